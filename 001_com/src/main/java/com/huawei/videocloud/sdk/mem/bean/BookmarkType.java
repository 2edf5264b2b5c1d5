/*
 * Lists the kinds of bookmark, each with the int code that Bookmark stores as its type.
 * typeForValue turns a code back into a constant, but parceling uses the ordinal instead of the
 * code.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <h1>书签类型</h1>
 */
public enum BookmarkType implements Parcelable {
    /**
     * 普通媒资
     */
    VOD_BOOKMARK(0),
    /**
     * CPVR书签
     */
    CPVR_BOOKMARK(1),
    /**
     * NPVR书签
     */
    NPVR_BOOKMARK(2),

    /**
     * 补看媒资
     */
    CATCHUP_TV_BOOKMARK(3),
    /**
     * 所有媒资
     */
    ALL(-1);

    private final int bookmarkValue;

    private BookmarkType(int value) {
        this.bookmarkValue = value;
    }

    /**
     * Returns null for any code other than 0, 1, 2, 3 or -1, so a call with an unknown code such
     * as 5 gives null.
     */
    public static BookmarkType typeForValue(int value) {
        BookmarkType result = null;

        switch (value) {
            case 0:
                result = VOD_BOOKMARK;
                break;
            case 1:
                result = CPVR_BOOKMARK;
                break;
            case 2:
                result = NPVR_BOOKMARK;
                break;
            case 3:
                result = CATCHUP_TV_BOOKMARK;
                break;
            case -1:
                result = ALL;
                break;
        }

        return result;
    }

    public final int getValue() {
        return bookmarkValue;
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel out, final int i) {
        // Writes the ordinal, not the code. ALL goes out as 4 although its code is -1, and
        // reordering the constants would change what existing parcels decode to.
        out.writeInt(ordinal());
    }

    public static final Creator<BookmarkType> CREATOR = new Creator<BookmarkType>() {

        public final BookmarkType[] newArray(int size) {
            return new BookmarkType[size];
        }

        public final BookmarkType createFromParcel(Parcel parcel) {
            // Indexes values() by the stored ordinal. An int outside 0 to 4 throws
            // ArrayIndexOutOfBoundsException.
            return BookmarkType.values()[parcel.readInt()];
        }
    };

}
