/*
 * Holds two spectrum-analyzer settings, an attenuation and a cutoff frequency, and carries them
 * between processes as an Android Parcelable. writeToParcel writes the double and then the int.
 * The Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PESpecAnalyzerConfig implements Parcelable {
    public double attenuation;

    public int cutoffFreq;

    public double getAttenuation() {
        return attenuation;
    }

    /**
     * set the spectrum attenuation
     * @param attenuation  the attenuation value
     */
    public void setAttenuation(double attenuation) {
        this.attenuation = attenuation;
    }

    public int getCutoffFreq() {
        return cutoffFreq;
    }

    /**
     *  Setting the cutoff frequency
     * @param cutoffFreq  the cutoff frequency
     */
    public void setCutoffFreq(int cutoffFreq) {
        this.cutoffFreq = cutoffFreq;
    }

    public PESpecAnalyzerConfig() {
    }

    /**
     * Fields are read by position, not by name. Any new field must be added at the same place here
     * and in writeToParcel, or later values are read from the wrong bytes.
     */
    public PESpecAnalyzerConfig(Parcel in) {
        attenuation = in.readDouble();
        cutoffFreq = in.readInt();
    }

    public static final Creator<PESpecAnalyzerConfig> CREATOR
            = new Creator<PESpecAnalyzerConfig>() {
        @Override
        public PESpecAnalyzerConfig createFromParcel(Parcel in) {
            return new PESpecAnalyzerConfig(in);
        }

        @Override
        public PESpecAnalyzerConfig[] newArray(int size) {
            return new PESpecAnalyzerConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(attenuation);
        dest.writeInt(cutoffFreq);
    }
}
