package com.huawei.playerinterface.parameter;

import com.huawei.PEPlayerInterface.PEFontStyle;
import com.huawei.ott.eop.OTTEop;

import java.util.HashMap;
import java.util.Map;

public class PlayerPara
{
    private int subtitleTrack = 0;
    /**
     * Audio track and error code start at -1, unlike the other ints, which start at 0; readers see
     * -1 until a setter runs.
     */
    private int audioTrack = -1;
    private int bufferTime = 0;
    private int mediaType = 0;
    
    private boolean live = false;            //是否是直播
    private int seekPosition;
    private int volume = 0;
    private boolean looping = false;         // 循环播放，默认为否
    private int streamType;
    private int initialDecodeType;
    private boolean autoPlay = false;
    /**
     * Cookie starts null but user agent starts empty, so only the cookie needs a null check until
     * a setter stores null.
     */
    private String cookie = null;
    private String userAgent = "";
    private boolean hardwareDecode = false;
    
    private String subtitleUrl="";
    private String url;
    private boolean encrypted=false;
    private int errorCode = -1;

    /**
     * Extra settings by key: a later put for the same key replaces the earlier value, and values
     * are untyped, so readers must cast.
     */
    private Map<HASetParam, Object> params = new HashMap<HASetParam, Object>();

	public int getSeekPosition() {
		return seekPosition;
	}

	public void setSeekPosition(int seekPosition) {
		this.seekPosition = seekPosition;
	}

	public boolean isAutoPlay() {
		return autoPlay;
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}
	
    public int getMediaType() {
		return mediaType;
	}

    public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public boolean isEncrypted() {
		return encrypted;
	}

	public String getUrl() {
		return url;
	}

    public void setUrl(String url)
    {
        if (null != url && url.startsWith("offline://"))
        {
        	OTTEop.eopInit();
            this.url = OTTEop.eopGetPlayUrl(url.substring("offline://".length()));
        }
        else
        {
            this.url = url;
        }
        return;
    }

	public int getSubtitleTrack() {
		return subtitleTrack;
	}

	public void setSubtitleTrack(int subtitleTrack) {
		this.subtitleTrack = subtitleTrack;
	}
	
    public int getStreamType() {
		return streamType;
	}

	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}

    /**
     * The decode type the player was created with; streamType may change while playing, this
     * stays.
     */
	public int getInitialDecodeType() {
		return initialDecodeType;
	}

	public void setInitialDecodeType(int initialDecodeType) {
		this.initialDecodeType = initialDecodeType;
	}

    public int getVideoType() {
        // A missing key gives 0. A non-Integer value stored under VIDEO_TYPE makes this cast throw
        // ClassCastException.
        Integer videoType = (Integer)getParam(HASetParam.VIDEO_TYPE);
        if(videoType == null) {
        	return 0;
        }
        return videoType;
    }

    public int getAudioTrack() {
		return audioTrack;
	}

	public void setAudioTrack(int audioTrack) {
		this.audioTrack = audioTrack;
	}
	
    public int getBufferTime() {
		return bufferTime;
	}

	public void setBufferTime(int bufferTime) {
		this.bufferTime = bufferTime;
	}    

	public boolean isLive() {
		return live;
	}

	public void setLive(boolean live) {
		this.live = live;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public boolean isLooping() {
		return looping;
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
	}

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    /**
     * @return the userAgent
     */
    public String getUserAgent() {
        return userAgent;
    }

    /**
     * @param userAgent the userAgent to set
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

	public boolean isHardwareDecode() {
		return hardwareDecode;
	}

	public void setHardwareDecode(boolean hardwareDecode) {
		this.hardwareDecode = hardwareDecode;
	}

	public void setSubtitleUrl(String subtitleUrl)
	{
		this.subtitleUrl=subtitleUrl;
	}
	
	public String getSubtitleUrl()
	{
		return subtitleUrl;
	}
   
    /**
     * Takes the text after the last '/' and drops its extension, so "/fonts/arial.ttf" gives name
     * "arial" with the full path as source. Returns null when there is no '/' past index 0, as in
     * "arial.ttf" or "/arial.ttf", and throws on a null path.
     */
    public PEFontStyle createFontStyle(String subtitleUrl)
    {
        PEFontStyle style = null;
        int i = subtitleUrl.lastIndexOf('/');
        if (i > 0)
        {
            String fontName = subtitleUrl.substring(i + 1);
            i = fontName.lastIndexOf('.');
            // A name that starts with its only dot, such as ".ttf", keeps its dot because index 0
            // fails the check.
            if(i > 0)
            {
                fontName = fontName.substring(0, i);
            }
            style = new PEFontStyle(fontName,
                                    subtitleUrl,
                                    6);
        }
        
        return style;
    }

    public void removeParam(HASetParam key)
    {
        params.remove(key);
    }
    
    public void putParam(HASetParam key, Object value)
    {
        // A null value is stored, and getParam then returns null just as it does for a missing
        // key.
        params.put(key, value);
    }
    
    public Object getParam(HASetParam key)
    {
        return params.get(key);
    }

}
