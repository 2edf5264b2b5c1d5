/*
 * Records the results of a series of play checks and whether playback may go ahead, and lets that
 * record travel through an Android Parcel. The parcel constructor reads fields in exactly the
 * order writeToParcel writes them: checkPassed, the nine check results, then canPlay and
 * isPlayable. enabled and isRetry are not written, so a copy rebuilt from a parcel holds their
 * defaults, true and false.
 */
package com.huawei.videocloud.logic.impl.player.right.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayCheckStatus implements Parcelable
{
    public boolean checkPassed = false;

    /* 9个结果分别表示本条校验是否通过 */
    CheckStatusResult accountStatus = CheckStatusResult.FAILED;

    /**
     * Starts as SUCCESS while every other check result starts as FAILED.
     */
    CheckStatusResult subscriptionStatus = CheckStatusResult.SUCCESS;

    CheckStatusResult productStatus = CheckStatusResult.FAILED;

    CheckStatusResult playRightStatus = CheckStatusResult.FAILED;

    public CheckStatusResult drmStatus = CheckStatusResult.FAILED;

    public CheckStatusResult deviceStatus = CheckStatusResult.FAILED;

    public CheckStatusResult networkStatus = CheckStatusResult.FAILED;

    CheckStatusResult regionStatus = CheckStatusResult.FAILED;

    CheckStatusResult timeWindowStatus = CheckStatusResult.FAILED;

    public boolean canPlay = true;

    boolean enabled = true;

    public boolean isPlayable = false;

    public boolean isRetry = false;

    public PlayCheckStatus()
    {

    }

    /**
     * Must mirror writeToParcel step for step; adding, removing or reordering a field in one
     * without the other shifts every later read onto the wrong value.
     */
    public PlayCheckStatus(Parcel in)
    {
        // readValue returns an Object and the cast unboxes it; writeValue of a primitive boolean
        // writes a Boolean, so the value read back here is not null.
        checkPassed = (Boolean) in.readValue(Boolean.class.getClassLoader());
        accountStatus = in.readParcelable(CheckStatusResult.class.getClassLoader());
        subscriptionStatus = in.readParcelable(CheckStatusResult.class.getClassLoader());
        productStatus = in.readParcelable(CheckStatusResult.class.getClassLoader());
        playRightStatus = in.readParcelable(CheckStatusResult.class.getClassLoader());
        drmStatus = in.readParcelable(CheckStatusResult.class.getClassLoader());
        deviceStatus = in.readParcelable(CheckStatusResult.class.getClassLoader());
        networkStatus = in.readParcelable(CheckStatusResult.class.getClassLoader());
        regionStatus = in.readParcelable(CheckStatusResult.class.getClassLoader());
        timeWindowStatus = in.readParcelable(CheckStatusResult.class.getClassLoader());
        canPlay = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isPlayable = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(checkPassed);
        dest.writeParcelable(accountStatus, flags);
        dest.writeParcelable(subscriptionStatus, flags);
        dest.writeParcelable(productStatus, flags);
        dest.writeParcelable(playRightStatus, flags);
        dest.writeParcelable(drmStatus, flags);
        dest.writeParcelable(deviceStatus, flags);
        dest.writeParcelable(networkStatus, flags);
        dest.writeParcelable(regionStatus, flags);
        dest.writeParcelable(timeWindowStatus, flags);
        dest.writeValue(canPlay);
        dest.writeValue(isPlayable);
    }

    /**
     * Lets Parcel readers rebuild instances through the parcel constructor and create typed arrays
     * of the requested size.
     */
    public static final Parcelable.Creator<PlayCheckStatus> CREATOR = new Parcelable.Creator()
    {
        @Override
        public PlayCheckStatus createFromParcel(Parcel in)
        {
            return new PlayCheckStatus(in);
        }

        @Override
        public PlayCheckStatus[] newArray(int size)
        {
            return new PlayCheckStatus[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

}
