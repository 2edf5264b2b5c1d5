/*
 * Wraps a native media player behind a Java API. Each call goes either to a per-instance native PE
 * handle or, after init with mode 1, to a NativePlayer object. The static isLoad flag is shared by
 * all instances and records whether the native libraries are loaded. On the PE path, control calls
 * such as start, play and stop return -2 unless isLoad is 1. Callers init first, then set
 * parameters and the URL, start playback, and finish with pePlayer_Release. The protected *Func
 * methods pass events, subtitles and monitor reports on to the registered listeners.
 */
package com.huawei.PEPlayerInterface;

import android.graphics.Canvas;
import android.os.Build;
import android.view.SurfaceHolder;

import com.huawei.dmpbase.DmpBase;
import com.huawei.dmpbase.PlayerLog;

public class PEPlayer {
	/**
	 * 0 means no load has been attempted, 1 means loaded, and -2 means the last attempt threw
	 * UnsatisfiedLinkError.
	 */
	private static int isLoad = 0;
	// 库名称，支持通过DmpBase加载
	private static final String libPEPlayer = "PEPlayer"; 
	private static final String libCDNSelector = "CDNSelector";
	private static final String libOttCaInterface = "OttCaInterface";
	private static final String TAG = "PEPlayer";
	/**
	 * Handle returned by initNative for this instance. 0 means there is none; it is reset to 0
	 * once NativePlayer takes over playback.
	 */
	private long nativeHandle = 0;
	private NativePlayer nativePlayer = null;
	/**
	 * 1 while NativePlayer owns playback. It drops to 0 if NativePlayer rejects the URL, and later
	 * calls then fall through to the PE handle.
	 */
	private int nativePlayerMode = 0;
	@SuppressWarnings("unused") 
	private OnPEPlayerEventListener eventListener = null;
	@SuppressWarnings("unused") 
	private OnPEPlayerSubtitleListener subtitleListener = null;
	@SuppressWarnings("unused") 
	private OnPEPlayerHttpMonitorListener httpMonitorListener = null;
	@SuppressWarnings("unused") 
	private OnPEPlayerSegMonitorListener segMonitorListener = null;
	@SuppressWarnings("unused") 
	private OnPEPlayerBWSwitchMonitorListener bwSwitchMonitorListener = null;

	/**
	 * Call this only after a successful init. Every setting goes through pePlayer_SetParam, which
	 * does nothing without a loaded library and a non-zero handle. The audio output is chosen from
	 * the SDK level first. autoFlag 1 and 2 set the same renderer and flag but pass 1 or 2 as the
	 * last value; 0 selects OPENGLES and any other value selects SKIA, so autoFlag 3 gives SKIA.
	 */
	public void setPEPara(int autoFlag)
    {
		PlayerLog.d(TAG, "setPEPara decodeType:" + autoFlag);
		// audio output: AudioTrack below SDK 15, OpenSL ES otherwise
		if (android.os.Build.VERSION.SDK_INT < 15) {
			PlayerLog.d(TAG, "setPEPara() Android sdk:"
					+ Build.VERSION.SDK + " use AUDIOTRACK");
			pePlayer_SetParam(188318423,"AUDIOTRACK");
		} else {
			PlayerLog.d(TAG, "setPEPara() Android sdk:"
					+ Build.VERSION.SDK + " use OPENSLES");
			pePlayer_SetParam(188318423,"OPENSLES");
		}
    	if(1 == autoFlag){
    		pePlayer_SetParam(494715799, 1);
    		pePlayer_SetParam(540639959, "STAGEFRIGHT");
			pePlayer_SetParam(541725389, 1);
		} else if(2 == autoFlag) {
			PlayerLog.d(TAG, "setPEPara() Android sdk:"
					+ Build.VERSION.SDK + " use autoDecode");
			pePlayer_SetParam(540639959, "STAGEFRIGHT");
			pePlayer_SetParam(494715799, 1);
			pePlayer_SetParam(541725389, 2);
    	} else {
    		if(0 == autoFlag){
    			pePlayer_SetParam(540639959, "OPENGLES");
    		} else {
    			pePlayer_SetParam(540639959, "SKIA");
    		}
    	}
    }
	
	/**
	 * Loads the three libraries in a fixed order through DmpBase. An UnsatisfiedLinkError from any
	 * of them sets isLoad to -2 and skips the rest. Because the guard is 1 != isLoad, a failed
	 * load is retried on the next call, while a successful one is not repeated.
	 */
	public static void loadPELibrary(){
		if(1 != isLoad){
			try{
				PlayerLog.i(TAG,"try to load lib"+libOttCaInterface);
				DmpBase.loadLibrary(libOttCaInterface);
				PlayerLog.i(TAG,"try to load lib"+libCDNSelector);
				DmpBase.loadLibrary(libCDNSelector);
				PlayerLog.i(TAG,"try to load lib"+libPEPlayer);
				DmpBase.loadLibrary(libPEPlayer);
				isLoad = 1;
			}catch(UnsatisfiedLinkError error){
				isLoad = -2;
				PlayerLog.e(TAG,"load library failed!"+error);
			}
		}// isLoad
	}
	
	/**
	 * Loads from a directory instead, building lib<name>.so under it: both "/data/app" and
	 * "/data/app/" yield "/data/app/libCDNSelector.so". This form does not check isLoad, so every
	 * call with a non-null path loads again; a null path leaves isLoad unchanged.
	 */
	public static void loadPELibrary(String path){
		if(null != path){
			try{
				String tempPath = "";
				if (path.endsWith("/")) {
					tempPath = path + "lib";
				} else {
					tempPath = path + "/lib";
				}
				PlayerLog.i(TAG,"try to load lib"+libCDNSelector);
				System.load(tempPath + libCDNSelector + ".so");
				PlayerLog.i(TAG,"try to load "+libPEPlayer);
				System.load(tempPath+libPEPlayer+".so");
				isLoad = 1;
			}catch(UnsatisfiedLinkError error){
				isLoad = -2;
				PlayerLog.e(TAG,"load library failed!"+error);
			}
		}// path
	}
	
	/**
	 * Returns 0 only when the libraries are loaded and initNative returns a handle other than -2.
	 * Listeners are stored only on success, so after a failure the instance keeps any listeners it
	 * had before.
	 */
	public int pePlayer_Init(OnPEPlayerEventListener eventListener, OnPEPlayerSubtitleListener subtitleListener){
		int result = -2;
		loadPELibrary();
		if(-2!= isLoad){
			nativeHandle = initNative();
			if(-2 != nativeHandle){
				result = 0;
				this.eventListener = eventListener;
				this.subtitleListener = subtitleListener;
			}
		}
		return result;
	}
	
	public int pePlayer_Init(OnPEPlayerEventListener eventListener, OnPEPlayerSubtitleListener subtitleListener, String path){
		int result = -2;
		if(null==path){
			loadPELibrary();
		}else{
			loadPELibrary(path);
		}
		if(-2!= isLoad){
			nativeHandle = initNative();
			if(-2 != nativeHandle){
				result = 0;
				this.eventListener = eventListener;
				this.subtitleListener = subtitleListener;
			}
		}
		return result;
	}

	/**
	 * @param mode 1 also creates a NativePlayer that takes over playback; other values use only the PE library
	 * @return 0 on success, -2 on failure
	 */
	public int pePlayer_Init(OnPEPlayerEventListener eventListener, OnPEPlayerSubtitleListener subtitleListener, int mode){
		// NativePlayer is created and given the event listener before the library load. It
		// therefore stays in place even if this method then returns -2.
		int result = -2;
		if(1 == mode){
			nativePlayer = new NativePlayer();
			nativePlayer.init(eventListener);
			nativePlayerMode = 1;
		}
		
		loadPELibrary();
		if(-2!= isLoad){
			nativeHandle = initNative();
			if(-2 != nativeHandle){
				result = 0;
				this.eventListener = eventListener;
				this.subtitleListener = subtitleListener;
			}
		}
		return result;
	}
	
	/**
	 * After NativePlayer accepts a URL the PE handle is already 0, so it is not released a second
	 * time here.
	 */
	public void pePlayer_Release(){
		if(1 == nativePlayerMode && null != nativePlayer) {
			nativePlayer.release();
		}
		if(1 == isLoad && 0 != nativeHandle){
			releaseNative(nativeHandle);
		}
	}
	
	/**
	 * Loads only while isLoad is still 0. After a failed load (-2) it returns "not support"
	 * without trying again.
	 */
	public static String pePlayer_GetVersion(){
		String result = "not support";
		if(1 == isLoad){
			result = getVersion();
		}else if(0 == isLoad){
			loadPELibrary();
			if(1 == isLoad){
				result = getVersion();
			}
		}
		return result;
	}
	
	public static String pePlayer_GetVersion(String path){
		String result = "not support";
		if(1 == isLoad){
			result = getVersion();
		}else if(0 == isLoad){
			loadPELibrary(path);
			if(1 == isLoad){
				result = getVersion();
			}
		}
		return result;
	}
	
	/**
	 * In NativePlayer mode, a 0 from setDataSource makes NativePlayer the only player. Any other
	 * value releases NativePlayer, switches to PE mode and falls through so the URL is set on the
	 * PE handle. On the PE path a null url returns -2.
	 */
	public int pePlayer_SetUrl(String url){
		int result = -2;
		if (1 == nativePlayerMode && null != nativePlayer) {
			int sdkOrDmp = nativePlayer.setDataSource(url);
			if (sdkOrDmp != 0) {
				nativePlayerMode = 0;
				nativePlayer.release();
			} else {
				result = 0;
				// After this the PE handle is released and cleared.
				releaseNative(nativeHandle);
				nativeHandle = 0;
				return result;
			}
		}

		if(1 == isLoad){
			if(null != url){
				result = setUrlNative(nativeHandle, url);
			}// url
		}// isLoad
		return result;
	}
	
	/**
	 * Start, play, pause, seek and stop follow one pattern: NativePlayer answers when it owns
	 * playback, otherwise the PE handle answers if the library is loaded, and otherwise the result
	 * is -2.
	 */
	public int pePlayer_Start(){
		int result = -2;
		if (1 == nativePlayerMode && null != nativePlayer) {
			result = nativePlayer.start();
			return result;
		}
		if(1 == isLoad){
			result = startNative(nativeHandle);
		}// isLoad
		return result;
	}
	
	public int pePlayer_Play(){
		int result = -2;
		if (1 == nativePlayerMode && null != nativePlayer) {
			result = nativePlayer.play();
			return result;
		}
		if(1 == isLoad){
			result = playNative(nativeHandle);
		}// isLoad
		return result;
	}
	
	public int pePlayer_Pause(){
		int result = -2;
		if (1 == nativePlayerMode && null != nativePlayer) {
			result = nativePlayer.pause();
			return result;
		}
		if(1 == isLoad){
			result = pauseNative(nativeHandle);
		}// isLoad
		return result;
	}
	
	public int pePlayer_SeekTo(int msec){
		int result = -2;
		if (1 == nativePlayerMode && null != nativePlayer) {
			result = nativePlayer.seekTo(msec);
			return result;
		}
		if(1 == isLoad){
			result = seekToNative(nativeHandle, msec);
		}// isLoad
		return result;
	}
	
	/**
	 * Only the PE path supports this. In NativePlayer mode, or when the native call throws, the
	 * result stays -2.
	 */
	public int pePlayer_Switch(int key, Object obj) throws IllegalArgumentException{
		int result = -2;
		if(1!= nativePlayerMode){
			if(1 == isLoad){
				try{
					result = switchNative(nativeHandle, key, obj);
				} catch(Exception e){
					PlayerLog.e(TAG,e);
				}
			}// isLoad
		}// nativePlayerMode
		return result;
	}
	
	public int pePlayer_Stop(){
		int result = -2;
		if (1 == nativePlayerMode && null != nativePlayer) {
			result = nativePlayer.stop();
			return result;
		}
		if(1 == isLoad){
			result = stopNative(nativeHandle);
		}// isLoad
		return result;
	}
	
	/**
	 * In NativePlayer mode the value still goes to the PE handle as well, provided the library is
	 * loaded and the handle is non-zero. A null obj or a zero handle returns -2, and native
	 * exceptions are logged instead of rethrown.
	 */
	public int pePlayer_SetParam(int key, Object obj) throws IllegalArgumentException{
		int result = -2;
		if (1 == nativePlayerMode && null != nativePlayer) {
			// seek request is forwarded to the NativePlayer
			if (key == 208754334) {
				// obj is converted to text and parsed, so a value whose string is not an integer
				// throws NumberFormatException here, outside the try below.
				nativePlayer.seekTo(Integer.parseInt(String.valueOf(obj)));
			}
		}
		if(1 == isLoad){
			if(null != obj && 0 != nativeHandle){
				try{
					result = setParamNative(nativeHandle, key, obj);
				} catch(Exception e){
					PlayerLog.e(TAG, e);
				}
			}// obj
		}// isLoad
		return result;
	}
	
	/**
	 * In NativePlayer mode the holder goes to setWindow; otherwise its Surface is passed to the
	 * native side under the given key.
	 */
	public int pePlayer_SetParam(int key, SurfaceHolder holder){
		int result = -2;
		if (1 == nativePlayerMode && null != nativePlayer) {
			return nativePlayer.setWindow(holder);
		}
		result = setParamNative(nativeHandle, key, holder.getSurface());
		return result;
	}
	
	/**
	 * Like pePlayer_Switch, this works only on the PE path.
	 */
	public int pePlayer_Select(String plugin){
		int result = -2;
		if(1 != nativePlayerMode){
			if(1 == isLoad){
				result = selectNative(nativeHandle, plugin);
			}// isLoad
		}// nativePlayerMode
		return result;
	}
	
	/**
	 * Keys are grouped by the type the native side returns: int keys come back boxed as Integer,
	 * and the other groups use the double, long, String, String-array, int-array or object
	 * getters. In NativePlayer mode only the three int keys marked below get an answer, and every
	 * other key yields null. Unknown keys also yield null.
	 */
	public Object pePlayer_GetInfo(int key) throws IllegalArgumentException{
		Object result = null;
		if((0 != nativePlayerMode)||(1 == isLoad)){
			switch(key){
			case 192514007:
			case 209520269:
			case 209520535:
			case 210077655:
			case 240698255:
			case 240698265:
			case 240698330:
			case 240698827:
			case 240698841:
			case 240768654:
			case 243122910:
			case 288674646:
			case 288675664:
			case 288745119:
			case 292398111:
			case 292910744:
			case 292910928:
			case 323012696:
			case 442118945:
			case 442119182:
			case 442120087:
			case 494716439:
			case 495264545:
			case 540608279:
				
				if((1 == nativePlayerMode)&&(null != nativePlayer)){
					// duration
					if(key == 243122910){
						result = nativePlayer.getDuration();
					}
					// current position
					if(key == 442120087) {
						result = nativePlayer.getCurrentPosition();
					}
					// buffer time
					if(key == 209520535) {
						result = nativePlayer.getBufferTime();
					}
				} else {
					result = getInfoIntegerNative(nativeHandle, key);
				}// nativePlayerMode
				break;
				
			case 539821725:
			case 540346013:
			case 541918877:
				if (nativePlayerMode == 0) {
					result = getInfoDoubleNative(nativeHandle, key);
				}// nativePlayerMode
				break;
				
			case 240768228:
			case 442119204:
			case 442119822:
				if (nativePlayerMode == 0) {
				result = getInfoLongLongNative(nativeHandle, key);
				}// nativePlayerMode
				break;
				
			case 292910733:
			case 422945500:
			case 442118878:
			case 442120030:
				if (nativePlayerMode == 0) {
				result = getInfoStringNative(nativeHandle, key);
				}// nativePlayerMode
				break;
				
			case 192505694:
			case 292910742:
			case 494716318:
				if (nativePlayerMode == 0) {
					try{
						result = getInfoStringArrayNative(nativeHandle, key);
					} catch(Exception e){
						PlayerLog.e(TAG, e);
					}
				}// nativePlayerMode
				break;
				
			case 210069342:
			case 323012694:
				if (nativePlayerMode == 0) {
					result = getInfoIntArrayNative(nativeHandle, key);
				}// nativePlayerMode
				break;
				
			case 189629465:
			case 223183897:
			case 288675286:
			case 292942622:
			case 541951001:
				if (nativePlayerMode == 0) {
					try{
						result = getInfoClassNative(nativeHandle, key);
					} catch(Exception e){
						PlayerLog.e(TAG, e);
					}
				}// nativePlayerMode
				break;
			default:
				break;
			}
		}
		return result;
	}
	
	/**
	 * Passes the ordinal of the enum constant as the native key, so reordering the PEDataType
	 * constants changes which data is fetched. In NativePlayer mode the result is the Integer -2,
	 * not null.
	 */
	public Object pePlayer_GetData(PEDataType key) throws IllegalArgumentException{
		Object result = null;
		if (1 == nativePlayerMode){
			result = -2;
		} else {
			if(1 == isLoad){
				int value = key.ordinal();
				try{
					result = getDataClassNative(nativeHandle, value);
				} catch(Exception e){
					PlayerLog.e(TAG,e);
				}
			}// isLoad
		}// nativePlayer
		return result;
	}
	
	public Object pePlayer_GetLastError() throws IllegalArgumentException{
		Object result = null;
		if (1 == nativePlayerMode && null != nativePlayer){
			result = nativePlayer.getLastError();
		} else {
			if(1 == isLoad){
				try{
					result = getLastErrorNative(nativeHandle);
				} catch (Exception e) {
					PlayerLog.e(TAG,e);
				}
			} //isLoad
		}
		return result;
	}
	
	/**
	 * Only the PE path answers; in NativePlayer mode the result is -2.
	 */
	public int pePlayer_GetState(){
		int result = -2;
		if (1 != nativePlayerMode) {
			if (1 == isLoad) {
				result = getStateNative(nativeHandle);
			} // isLoad
		} // nativePlayerMode
		return result;
	}
	
	public int pePlayer_RedrawFrame(){
		int result = -2;
		if (1 != nativePlayerMode) {
			if (1 == isLoad) {
				result = redrawFrameNative(nativeHandle);
			} // isLoad
		} // nativePlayerMode
		return result;
	}
	
	/**
	 * Synchronized on the player, so only one thread at a time locks the canvas and draws through
	 * this instance. Only the one key below has any effect.
	 */
	public void pePlayer_Do(int key, Object obj) throws IllegalArgumentException{
		if (1 != nativePlayerMode) {
			if (1 == isLoad) {
				synchronized(this){
					Canvas canvas = null;
					switch (key) {
					case 492159960: {
						// draws into the canvas of the given SurfaceHolder
						if (null != obj) {
							// obj must be a SurfaceHolder; any other type throws
							// ClassCastException here, outside the try.
							SurfaceHolder holder = (SurfaceHolder) obj;
							canvas = holder.lockCanvas();
							if (null != canvas) {
								try {
									doNative(nativeHandle, key, canvas);
								} catch (Exception e) {
									PlayerLog.e(TAG, e);
									// The canvas is posted on the error path too, so the surface
									// is not left locked; the break then skips the second post.
									holder.unlockCanvasAndPost(canvas);
									break;
								}
								holder.unlockCanvasAndPost(canvas);
							}// Canvas
						}// obj
						break;
					}
					default:
						break;
					}// key
				}// synchronized	
			}// isLoad
		}// nativePlayerMode
	}
    
	/**
	 * Stores the listener and sets the native reporting switch to 1 or 0. Like other settings, it
	 * has no native effect before a successful init.
	 */
	public void setPEPlayerSetHttpMonitorListener(OnPEPlayerHttpMonitorListener listener){
		httpMonitorListener = listener;
		if(null!=httpMonitorListener){
			pePlayer_SetParam(309978775, 1);
		}else{
			pePlayer_SetParam(309978775, 0);
		}
	}
	
	/**
	 * Same pattern, for segment download reports.
	 */
	public void setPEPlayerSetSegMonitorListener(OnPEPlayerSegMonitorListener listener){
		segMonitorListener = listener;
		if(null!=segMonitorListener){
			pePlayer_SetParam(490542999, 1);
		}else{
			pePlayer_SetParam(490542999, 0);
		}
	}
	
	/**
	 * Same pattern, for bandwidth switch reports.
	 */
	public void setPEPlayerSetBWSwitchMonitorListener(OnPEPlayerBWSwitchMonitorListener listener){
		bwSwitchMonitorListener = listener;
		if(null!=bwSwitchMonitorListener){
			pePlayer_SetParam(210098263, 1);
		}else{
			pePlayer_SetParam(210098263, 0);
		}
	}
        
	protected void pePlayerNotifyFunc(int event){
		eventListener.onPEPlayerEvent(event);
	}
	
	/**
	 * The array must really be a PESubtitle[]; casting a plain Object[] throws ClassCastException.
	 */
	protected void pePlayerSubtitleFunc(Object[] array, int size){
		if(null != subtitleListener){
			subtitleListener.onPEPlayerSubtitle((PESubtitle[])array, size);
		}
	}
	
	protected void pePlayerHttpMonitorFunc(Object obj){
		if(null != httpMonitorListener){
			httpMonitorListener.onPEPlayerHttpMonitor((PEHttpDownInfo)obj);
		}
	}
	
	/**
	 * The report arrives as a plain Object and is cast to PESegDownInfo before it reaches the
	 * listener. Nothing happens when no listener is set.
	 */
	protected void pePlayerSegMonitorFunc(Object obj){
		if(null != segMonitorListener){
			segMonitorListener.onPEPlayerSegMonitor((PESegDownInfo)obj);
		}
	}
	
	protected void pePlayerBWSwitchMonitorFunc(Object obj){
		if(null != bwSwitchMonitorListener){
			bwSwitchMonitorListener.onPEPlayerBWSwitchMonitor((PEBWSwitchInfo)obj);
		}
	}
	
	/***********************************NDK**********************************/
        private native Object getInfoClassNative(long handle, int key) throws IllegalArgumentException;
        private native Object[] getInfoStringArrayNative(long handle, int key) throws IllegalArgumentException;
        private native int getInfoIntegerNative(long handle, int key);
        private native int[] getInfoIntArrayNative(long handle, int key);
        private native Object getDataClassNative(long handle, int key) throws IllegalArgumentException;
        private native long getInfoLongLongNative(long handle, int key);
        private native double getInfoDoubleNative(long handle, int key);
        private native String getInfoStringNative(long handle, int key);
		private native Object getLastErrorNative(long handle) throws IllegalArgumentException;
		private native int getStateNative(long handle);
		private native int setParamNative(long handle, int key, Object obj) throws IllegalArgumentException;
		private native int switchNative(long handle, int key, Object obj) throws IllegalArgumentException;
		private native void doNative(long handle, int key, Object obj) throws IllegalArgumentException;
        
        private static native String getVersion();
        private native long initNative();
        private native void releaseNative(long handle);
        private native int setUrlNative(long handle, String url);
        private native int startNative(long handle);
        private native int playNative(long handle);
        private native int pauseNative(long handle);
        private native int seekToNative(long handle, int msec);
        private native int stopNative(long handle);       
        private native int selectNative(long handle, String plugin);
        private native int redrawFrameNative(long handle);
}
