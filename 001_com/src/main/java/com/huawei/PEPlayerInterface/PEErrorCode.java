package com.huawei.PEPlayerInterface;

/**
 * The engine's error codes and the player error each stands for. A player code of 0 means the
 * code alone does not decide it: HSSPlayer.switchPEcode2Hacode then picks one from the error's
 * spec (see ErrorCodeMapping for the player codes).
 */
public enum PEErrorCode {
    /**
     * The first argument is the engine's code, the second the player code it maps to.
     */
    PE_ERROR_UNKNOWN(1, 108),
    PE_ERROR_IO_FAILED(4, 103),
    /** spec 3000 to 3005 name the request that timed out; any other gives 104. */
    PE_ERROR_IO_TIMEOUT(5, 0),
    /** spec 4000 to 4004 name the server that answered an error; any other (an HTTP status) gives 105. */
    PE_ERROR_PROTOCOL_SPEC(6, 0),
    /** spec 33583906 is a root decryption failure (111); any other gives 109. */
    PE_ERROR_EXTERNAL(9, 0),
    /** spec tells no segment, no file position or a wrong state (113, 114, 115). */
    PE_ERROR_SEEK_FAILED(10, 0),
    /** spec tells a filtered bitrate or a playlist not updated (124, 128); any other gives 132. */
    PE_ERROR_INVALID_STREAM(11, 0);

    private final int peErroCode;
    /**
     * A value of 0 marks mapping by spec; it is not a player code itself.
     */
    private final int dmpPlayerCode;

    PEErrorCode(int peErroCode, int dmpPlayerCode) {
        this.peErroCode = peErroCode;
        this.dmpPlayerCode = dmpPlayerCode;
    }

    public int getPeErroCode() {
        return peErroCode;
    }

    public int getDmpPlayerCode() {
        return dmpPlayerCode;
    }
}
