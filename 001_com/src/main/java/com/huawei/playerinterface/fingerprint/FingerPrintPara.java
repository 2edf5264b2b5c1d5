package com.huawei.playerinterface.fingerprint;

/**
 * What the fingerprint shows and when: its text, for how many seconds at a time and how many
 * seconds pass between two showings.
 */
public class FingerPrintPara {
    private String content = "";
    /**
     * Seconds per showing; 0 or 1 hides on the first tick after showing.
     */
    private int duration = 5;
    /**
     * 0 and 1 both leave a one-second gap before the next showing.
     */
    private int interval = 0;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
