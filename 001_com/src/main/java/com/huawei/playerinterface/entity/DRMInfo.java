/*
 * Holds the settings for one of four DRM types, chosen by drmType, and applies them to a PEPlayer.
 * The constructors fill only the fields that belong to their type. setDRMInfo checks them with
 * isConfigValid, then registers them with OTTCA and/or passes the player a mode number and a
 * PEOttCaConfig, and returns the status codes it collects. toString masks the license data, the
 * novel data and the custom data. The Parcelable members write every field, and read it back, in
 * one fixed order.
 */
package com.huawei.playerinterface.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.PEPlayerInterface.PEOttCaConfig;
import com.huawei.PEPlayerInterface.PEPlayer;
import com.huawei.PEPlayerInterface.VeriMatrixCaInfo;
import com.huawei.stringify.ObjectFormatter;
import com.huawei.ca.OTTCA;
import com.huawei.dmpbase.PlayerLog;

/**
 * DRM configuration information
 */
public class DRMInfo implements Parcelable
{
    /**
     * The vmx mode fot drm info.
     */
    // DRM type
    public static final String DRM_VMX = "Verimatrix";
    /**
     * Sent with parameter 244181210 when drmType is DRM_VMX; the mode fields below do the same for
     * their own types.
     */
    private int vmxMode = 0;
    
    /**
     * The playready mode fot drm info.
     */
    public static final String DRM_PLAYREADY = "PlayReady";
    private int playReadyMode = 1;
    
    /**
     * The novelMode mode fot drm info.
     */
    public static final String DRM_NOVEL = "Novel";
    private int novelMode = 2;
    
    /**
     * The wideVineMode mode fot drm info.
     */
    public static final String WIDE_VINE = "WideVine";
    /**
     * Mode sent for WIDE_VINE.
     */
    private int wideVineMode = 3;
    
    /**
     * The otherMode mode fot drm info.
     */
    private int otherMode = 4;
    
    /**
     * The TAG.
     */
    private static final String TAG = "DRMInfo";
    
    /**
     * The drmType.
     */
    private String drmType;
    
    /**
     * Address of the VeriMatrix server
     */
    private String server;
    
    /**
     * Terminal ID
     */
    private String deviceId;
    
    /**
     * Enterprise name
     */
    private String companyName;
    
    /**
     * Address of log storage location
     */
    private String logPath;
    
    /**
     * The playReadyLicenseHeader.
     */
    private String playReadyLicenseHeader;
    
    /**
     * The playReadyLicenseCData.
     */
    private String playReadyLicenseCData;
    
    /**
     * The playReadyServer.
     */
    private String playReadyServer;

    /**
     * The playReadyWhiteList.
     */
    private String playReadyWhiteList;

    /**
     * The novelServer.
     */
    private String novelServer;

    /**
     * The novelData.
     */
    private byte[] novelData;

    /**
     * The novelMediaId.
     */
    private String novelMediaId;
    
    /**
     * The wideVineUrl.
     */
    private String wideVineUrl;
    
    /**
     * The wideVineHeader.
     */
    private String wideVineHeader;
    
    /**
     * The wideVineCustomData.
     */
    private String wideVineCustomData;

	/**
	 * 
	 * Create and init
	 */
    public DRMInfo()
    {
		// drmType stays null here; toString shows it as null and isConfigValid returns false for it.
		super();
	}

    /**
     * The constructor.
     * 
     * @param server
     * @param companyName
     * @param deviceId
     * @param logPath
     */
    public DRMInfo(String server, String companyName, String deviceId, String logPath)
    {
        // This constructor always builds a DRM_VMX config; isConfigValid later requires all four
        // strings to be non-empty.
        drmType = DRM_VMX;
        this.server = server;
        this.deviceId = deviceId;
        this.companyName = companyName;
        this.logPath = logPath;
    }

    /**
     * The constructor.
     * 
     * @param drmType
     * @param server
     * @param companyName
     * @param deviceId
     * @param logPath
     */
    public DRMInfo(String drmType, String server, String companyName, String deviceId, String logPath)
    {
        // A null drmType throws NullPointerException here. A type other than DRM_VMX,
        // DRM_PLAYREADY or WIDE_VINE keeps only drmType, and every other field stays null.
        this.drmType = drmType;
        if(drmType.equals(DRM_VMX))
        {
            this.server = server;
            this.companyName = companyName;
            this.deviceId = deviceId;
            this.logPath = logPath;
        }
        else if(drmType.equals(DRM_PLAYREADY))
        {
            // The parameters are reused by position: server is the license server, companyName the
            // license header, deviceId the custom data and logPath the white list.
            this.playReadyServer = server;
            this.playReadyLicenseHeader = companyName;
            this.playReadyLicenseCData = deviceId;
            this.playReadyWhiteList = logPath;
        }
        else if(drmType.equals(WIDE_VINE))
        {
            // Same reuse for WIDE_VINE: server is the URL, companyName the header and deviceId the
            // custom data; logPath is ignored.
            this.wideVineUrl = server;
            this.wideVineHeader = companyName;
            this.wideVineCustomData = deviceId;
        }
    }

    /**
     * The constructor.
     * 
     * @param drmType
     * @param novelServer
     * @param novelData
     * @param novelMediaId
     */
    public DRMInfo(String drmType, String novelServer, byte[] novelData, String novelMediaId)
    {
        // The drmType argument is not read; this constructor always sets DRM_NOVEL.
        this.drmType = DRM_NOVEL;
        this.novelServer = novelServer;
        if (novelData != null)
        {
            // The clone keeps later changes to the caller's array away from this object; a null
            // array leaves novelData null.
            this.novelData = novelData.clone();
        }
        this.novelMediaId = novelMediaId;
    }

    /**
     * The isConfigValid Information.
     * 
     * @return
     */
    private boolean isConfigValid()
    {
        // Only DRM_VMX checks its fields. The other three known types pass with any field values,
        // and a null or unknown drmType fails.
        boolean result = false;
        
        if(DRM_VMX.equals(drmType))
        {
            result = isVerimatrixConfigValid();
        }
        else if(DRM_PLAYREADY.equals(drmType))
        {
            result = true;
        }
        else if (DRM_NOVEL.equals(drmType))
        {
            result = true;
        }
        else if(WIDE_VINE.equals(drmType))
        {
            result = true;
        }
        
        return result;
    }

    /**
     * The isVerimatrixConfigValid Information.
     * 
     * @return
     */
    private boolean isVerimatrixConfigValid()
    {
        // TextUtils.isEmpty treats null and "" alike, so either one fails the check.
        return !TextUtils.isEmpty(server) &&
               !TextUtils.isEmpty(companyName) &&
               !TextUtils.isEmpty(deviceId) &&
               !TextUtils.isEmpty(logPath);
    }

    /**
     * The toString.
     * 
     * @return
     */
    @Override
    public String toString()
    {
        // Shows only the fields of the current type, and prints the license data, the novel data
        // and the custom data as asterisks.
        StringBuilder result = new StringBuilder("DRMInfo:");
        result.append("    DRMType=" + drmType);
        if(DRM_VMX.equals(drmType))
        {
            result.append("    server=" + server);
            result.append("    deviceId=" + deviceId);
            result.append("    companyName=" + companyName);
            result.append("    logPath=" + logPath);
        }
        else if(DRM_PLAYREADY.equals(drmType))
        {
            result.append("    server=" + playReadyServer);
            result.append("    header=" + playReadyLicenseHeader);
            result.append("    licenseCData=*****");
            result.append("    whilelist=" + playReadyWhiteList);
        }
        else if (DRM_NOVEL.equals(drmType))
        {
            // novelServer goes through ObjectFormatter.toDisplayString instead of being printed as
            // it is.
            result.append("    server=" + ObjectFormatter.toDisplayString(novelServer));
            result.append("    data=*******");
        }
        else if(WIDE_VINE.equals(drmType))
        {
            result.append("    widevine_url=" + wideVineUrl);
            result.append("    widevine_header=" + wideVineHeader);
            result.append("    widevine_customData:*****");
        }

        return result.toString();
    }

    /**
     * The creator.
     */
    public static final Creator<DRMInfo> CREATOR = new Creator<DRMInfo>() {
        @Override
        public DRMInfo createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads the fields in writeToParcel's
            // order.
            return new DRMInfo(source);
        }

        @Override
        public DRMInfo[] newArray(int size) {
            return new DRMInfo[size];
        }
    };

    /**
     * The describeContents Information.
     * 
     * @return
     */
    @Override
    public int describeContents()
    {
        // 0 means no file descriptors are among the written contents.
        return 0;
    }

    /**
     * The getWideVineHeader Information.
     * 
     * @return
     */
    public String getWideVineHeader()
    {
        return wideVineHeader;
    }
    
    /**
     * The setWideVineHeader Information.
     * 
     * @param wideVineHeader
     */
    public void setWideVineHeader(String wideVineHeader)
    {
        this.wideVineHeader = wideVineHeader;
    }
    
    /**
     * The getNovelServer Information.
     * 
     * @return
     */
    public String getNovelServer()
    {
        return novelServer;
    }
    
    /**
     * The getNovelMediaId Information.
     * 
     * @return
     */
    public String getNovelMediaId()
    {
        return novelMediaId;
    }
    
    /**
     * The setNovelMediaId Information.
     * 
     * @param novelMediaId
     */
    public void setNovelMediaId(String novelMediaId)
    {
        this.novelMediaId = novelMediaId;
    }
    
    /**
     * The getNovelData Information.
     * 
     * @return
     */
    public byte[] getNovelData()
    {
        // Returns a copy, or an empty array instead of null, so callers can't change the stored
        // bytes.
        return novelData != null ? novelData.clone() : new byte[0];
    }

    /**
     * The getPlayReadyLicenseHeader.
     * 
     * @return
     */
    public String getPlayReadyLicenseHeader()
    {
        return playReadyLicenseHeader;
    }
    
    /**
     * The setPlayReadyLicenseHeader.
     * 
     * @param playReadyLicenseHeader
     */
    public void setPlayReadyLicenseHeader(String playReadyLicenseHeader)
    {
        this.playReadyLicenseHeader = playReadyLicenseHeader;
    }

    /**
     * The getPlayReadyLicenseCData.
     * 
     * @return
     */
    public String getPlayReadyLicenseCData()
    {
        return playReadyLicenseCData;
    }

    /**
     * The setPlayReadyLicenseCData.
     * 
     * @param playReadyLicenseCData
     */
    public void setPlayReadyLicenseCData(String playReadyLicenseCData)
    {
        this.playReadyLicenseCData = playReadyLicenseCData;
    }

    /**
     * The getPlayReadyServer.
     * 
     * @return
     */
    public String getPlayReadyServer()
    {
        return playReadyServer;
    }

    /**
     * The setPlayReadyServer.
     * 
     * @param playReadyServer
     */
    public void setPlayReadyServer(String playReadyServer)
    {
        this.playReadyServer = playReadyServer;
    }

    /**
     * The getPlayReadyWhiteList.
     * 
     * @return
     */
    public String getPlayReadyWhiteList()
    {
        return playReadyWhiteList;
    }

    /**
     * The setPlayReadyWhiteList.
     * 
     * @param playReadyWhiteList
     */
    public void setPlayReadyWhiteList(String playReadyWhiteList)
    {
        this.playReadyWhiteList = playReadyWhiteList;
    }

    /**
     * The getDRMType.
     * 
     * @return
     */
    public String getDRMType()
    {
        return drmType;
    }

    /**
     * The getServer.
     * 
     * @return
     */
    public String getServer()
    {
        return server;
    }

    /**
     * The setServer.
     * 
     * @param server
     */
    public void setServer(String server)
    {
        this.server = server;
    }

    /**
     * The getDeviceId.
     * 
     * @return
     */
    public String getDeviceId()
    {
        return deviceId;
    }

    /**
     * The setDeviceId.
     * 
     * @param deviceId
     */
    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    /**
     * The getLogPath.
     * 
     * @return
     */
    public String getLogPath()
    {
        return logPath;
    }

    /**
     * The setLogPath.
     * 
     * @param logPath
     */
    public void setLogPath(String logPath)
    {
        this.logPath = logPath;
    }

    /**
     * The getCompanyName.
     * 
     * @return
     */
    public String getCompanyName()
    {
        return companyName;
    }
    
    /**
     * The setCompanyName.
     * 
     * @param companyName
     */
    public void setCompanyName(String companyName)
    {
        this.companyName = companyName;
    }

    /**
     * The setDRMInfo.
     * 
     * @param player
     * @return
     */
    public int setDRMInfo(PEPlayer player)
    {
        // Stays 0 when the config is invalid and for DRM_PLAYREADY, where no status is collected.
        int result = 0;
        PlayerLog.d(TAG,"setDRMInfo()");
        // Nothing reaches OTTCA or the player unless isConfigValid passes.
        if (!isConfigValid())
        {
            PlayerLog.e(TAG,"setDRMInfo(): fail,DRMConfig is:" + this);
            return result;
        }
        // 244181210 selects the CA mode, 244163292 passes the protection config
        if(drmType.equals(DRM_VMX))
        {
             VeriMatrixCaInfo caInfo = new VeriMatrixCaInfo(server, companyName, deviceId, logPath);
             PlayerLog.d(TAG,"setDRMInfo():" + caInfo);
             
             // The registration status becomes the result, and the mode is set on the player only
             // after registration.
             result = OTTCA.vmxRegister(caInfo);
             player.pePlayer_SetParam(244181210, vmxMode);
        }
        else if(drmType.equals(DRM_PLAYREADY))
        {
            PEOttCaConfig caInfo = new PEOttCaConfig(playReadyLicenseHeader, playReadyLicenseCData, playReadyServer, playReadyWhiteList);
            // For each type that sends one, the mode is set before the config object.
            player.pePlayer_SetParam(244181210, playReadyMode);
            player.pePlayer_SetParam(244163292, caInfo);
            
            PlayerLog.d(TAG,"setDRMInfo():" + caInfo);
        }
        else if (drmType.equals(DRM_NOVEL))
        {
            // Server and data are registered only when present, and their statuses are added into
            // result.
            if (novelServer != null)
            {
                result += OTTCA.setNovelServer(novelServer);
            }

            if (novelData != null && novelData.length > 0)
            {
                result += OTTCA.setNovelData(novelData);
            }
            // Without a media ID no mode or config reaches the player, even when the server or
            // data were registered.
            if (novelMediaId != null)
            {
                player.pePlayer_SetParam(244181210, novelMode);
                PEOttCaConfig caConfig = new PEOttCaConfig(novelMediaId);
                player.pePlayer_SetParam(244163292, caConfig);
                PlayerLog.d(TAG,"setDRMInfo():"+caConfig);
            }
            
        }
        else if(drmType.equals(WIDE_VINE))
        {
            player.pePlayer_SetParam(244181210, wideVineMode);
            PEOttCaConfig caInfo = new PEOttCaConfig(wideVineUrl,wideVineHeader,wideVineCustomData);
            // Logs the URL but masks the custom data.
            PlayerLog.d(TAG,"setDRMInfo widVine url:" + wideVineUrl + " customData:*****");
            // Only the status of the config call counts; the return of the mode call is not kept.
            result += player.pePlayer_SetParam(244163292, caInfo);
            PlayerLog.d(TAG,"setDRMInfo():" + caInfo);
        }
        
        return result;
    }

    /**
     * The writeToParcel.
     * 
     * @param dest
     * @param flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor, because Parcel values are read back by
        // position.
        dest.writeString(drmType);
        dest.writeString(server);
        dest.writeString(deviceId);
        dest.writeString(companyName);
        dest.writeString(logPath);
        dest.writeString(playReadyLicenseHeader);
        dest.writeString(playReadyLicenseCData);
        dest.writeString(playReadyServer);
        dest.writeString(playReadyWhiteList);
        dest.writeString(novelServer);
        // writeValue records a type tag, so a null array is written as null and comes back as null
        // from readValue.
        dest.writeValue(novelData);
        dest.writeString(novelMediaId);
        dest.writeString(wideVineUrl);
        dest.writeString(wideVineHeader);
        dest.writeString(wideVineCustomData);
    }

    /**
     * The constructor.
     * 
     * @param in
     */
    public DRMInfo(Parcel in) {
        // Reads in the same order as writeToParcel, so a new field must go in the same place in
        // both.
        drmType = in.readString();
        server = in.readString();
        deviceId = in.readString();
        companyName = in.readString();
        logPath = in.readString();
        playReadyLicenseHeader = in.readString();
        playReadyLicenseCData = in.readString();
        playReadyServer = in.readString();
        playReadyWhiteList = in.readString();
        novelServer = in.readString();
        novelData = (byte[]) in.readValue(Byte.class.getClassLoader());
        novelMediaId = in.readString();
        wideVineUrl = in.readString();
        wideVineHeader = in.readString();
        wideVineCustomData = in.readString();
    }
}
