/*
 * Converts between a 0–100 volume scale and the device's music-stream volume index. Each method
 * fetches the AudioManager from the application context when the constructor was given none.
 */
package com.huawei.videocloud.logic.impl.player.audio;

import android.content.Context;
import android.media.AudioManager;

import com.huawei.videocloud.framework.utils.MathUtils;
import com.huawei.videocloud.ui.App;

public class AudioService {

    private static final String TAG = "AudioService";

    private static final float MAX_VOLUME_VALUE = 100.0f;

    private AudioManager audioManager;

    private double volume = 50;

    public AudioService(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    public void setStreamVolume(String volume) {
        if(audioManager == null){
            audioManager = (AudioManager) App.getContext()
                    .getSystemService(Context.AUDIO_SERVICE);
        }

        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int requiredVolume = MathUtils.parseInt(volume);
        // Scales the percentage to the stream's range before rounding; for example, a maximum of
        // 15 and "60" give 15*60/100 = 9.0, which sets index 9.
        this.volume = maxVolume * requiredVolume / MAX_VOLUME_VALUE;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) Math.round(this.volume), 0);
    }

    public int getAjusetVoice() {
        if(audioManager == null){
            audioManager = (AudioManager) App.getContext()
                    .getSystemService(Context.AUDIO_SERVICE);
        }

        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int nowVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // The inverse scaling truncates: index 7 of 15 gives 700/15 = 46.67, returned as 46, so
        // setting and then reading a value can differ by one point.
        int currentVolume = (int) (nowVolume * MAX_VOLUME_VALUE / maxVolume);
        return currentVolume;
    }

}
