/*
 * Translates a PE engine error code plus its argument into a player error code in the
 * ErrorCodeMapping range. switchPEcode2Hacode first looks the code up in PEErrorCode; only when
 * that gives no positive code does it refine by error family and argument, logging both input and
 * result.
 */
package com.huawei.playerinterface;

import com.huawei.PEPlayerInterface.PEErrorCode;
import com.huawei.dmpbase.PlayerLog;

public class HSSPlayer {
    private static final String TAG = "HAPlayer_HSSPlayer";

    /**
     * An external PE error carrying this argument is reported as 111, MEDIA_ERROR_ROOTED, instead
     * of 109.
     */
    private static final int ROOT_DECRYPT_ERROR = 33583906;

    private HSSPlayer() {

    }

    public static int switchPEcode2Hacode(int peErrorcode, int peErrArg) {
        int haErrorCode = -1;

        PlayerLog.d(TAG, "switchPEcode2Hacode:peErrorcode = " + peErrorcode);
        // The loop does not stop at a match, so if several PEErrorCode members share the code, the
        // last one in declaration order wins.
        for (PEErrorCode enMem : PEErrorCode.values()) {
            if (enMem.getPeErroCode() == peErrorcode) {
                haErrorCode = enMem.getDmpPlayerCode();
            }
        }

        // no direct mapping: refine the code by the PE error argument
        if (haErrorCode <= 0) {
            // A result of 0 or less, including the -1 left when nothing matched, reaches this
            // step. Families not listed below keep that value, so callers can get -1 back.
            if (peErrorcode == PEErrorCode.PE_ERROR_EXTERNAL.getPeErroCode()) {
                if (peErrArg == ROOT_DECRYPT_ERROR) {
                    haErrorCode = 111;
                } else {
                    haErrorCode = 109;
                }
            } else if (peErrorcode == PEErrorCode.PE_ERROR_SEEK_FAILED.getPeErroCode()) {
                // Unknown seek arguments leave the code unchanged, so it stays at the value of 0
                // or less from the lookup.
                switch (peErrArg) {
                    case 490833501:
                        haErrorCode = 113;
                        break;
                    case 490841693:
                        haErrorCode = 114;
                        break;
                    case 490854283:
                        haErrorCode = 115;
                        break;
                    default:
                        break;
                }
            } else if (peErrorcode == PEErrorCode.PE_ERROR_IO_TIMEOUT.getPeErroCode()) {
                // Each argument picks a specific timeout code, e.g. 3001 gives 126
                // (MEDIA_ERROR_PLAYLIST_TIMEOUT); any other argument falls back to the generic
                // 104, MEDIA_ERROR_IO_TIMEOUT.
                switch (peErrArg) {
                    case 3000:
                        haErrorCode = 135;
                        break;
                    case 3001:
                        haErrorCode = 126;
                        break;
                    case 3002:
                        haErrorCode = 129;
                        break;
                    case 3003:
                        haErrorCode = 118;
                        break;
                    case 3004:
                        haErrorCode = 119;
                        break;
                    case 3005:
                        haErrorCode = 120;
                        break;
                    default:
                        haErrorCode = 104;
                        break;
                }
            } else if (peErrorcode == PEErrorCode.PE_ERROR_PROTOCOL_SPEC.getPeErroCode()) {
                // Same pattern for protocol errors: 4002 gives 117 (MEDIA_ERROR_RRS_ERROR),
                // unknown arguments give the generic 105.
                switch (peErrArg) {
                    case 4000:
                        haErrorCode = 134;
                        break;
                    case 4001:
                        haErrorCode = 127;
                        break;
                    case 4002:
                        haErrorCode = 117;
                        break;
                    case 4003:
                        haErrorCode = 121;
                        break;
                    case 4004:
                        haErrorCode = 122;
                        break;
                    default:
                        haErrorCode = 105;
                        break;
                }
            } else if (peErrorcode == PEErrorCode.PE_ERROR_INVALID_STREAM.getPeErroCode()) {
                // Unknown arguments give 132, MEDIA_ERROR_INVALID_STREAM.
                switch (peErrArg) {
                    case 206431262:
                        haErrorCode = 124;
                        break;
                    case 410887070:
                        haErrorCode = 128;
                        break;
                    default:
                        haErrorCode = 132;
                        break;
                }
            }
        }

        PlayerLog.d(TAG, "switchPEcode2Hacode:haErrorCode = " + haErrorCode);
        return haErrorCode;
    }
}
