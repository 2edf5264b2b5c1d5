/*
 * Describes a genre by id, numeric type and name, mapped from a "genre" XML element. Its genreId,
 * genreType and genreName children are all optional, and unknown children are ignored. newInstance
 * builds a genre from an id and a name. The object is Parcelable and also serves as a Followable
 * whose description is its name.
 */
package com.huawei.videocloud.sdk.mem.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "genre", strict = false)
public class Genre implements Parcelable, Followable {

    @Element(name = "genreId", required = false)
    private String id;

    @Element(name = "genreType", required = false)
    private int type;

    @Element(name = "genreName", required = false)
    private String name;

    public static final Parcelable.Creator<Genre> CREATOR = new Parcelable.Creator<Genre>() {

        @Override
        public Genre[] newArray(int size) {
            return new Genre[size];
        }

        @Override
        public Genre createFromParcel(Parcel source) {
            return new Genre(source);
        }
    };

    public Genre() {
        super();
    }

    /**
     * Reads id, type and name in the order writeToParcel writes them.
     */
    public Genre(Parcel source) {
        id = source.readString();
        type = source.readInt();
        name = source.readString();
    }

    /**
     * Only name and id are set, so type stays 0.
     */
    public static Genre newInstance(String genreID, String genreName) {
        Genre returnGenre = new Genre();
        returnGenre.setGenreName(genreName);
        returnGenre.setGenreID(genreID);
        return returnGenre;
    }

    public String getGenreId() {
        return id;
    }

    public int getGenreType() {
        return type;
    }

    /**
     * Returns a fixed placeholder string when name is null or empty, so callers showing the name
     * never get null. toString and getFollowableDescription return the raw name instead and can
     * yield null.
     */
    public String getGenreName() {
        if (TextUtils.isEmpty(name)) {
            return "\u0130simGirilmemi\u015f";
        }
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    public void setGenreType(int type) {
        this.type = type;
    }

    public void setGenreID(String id) {
        this.id = id;
    }

    public void setGenreName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeString(name);
    }

    @Override
    public String getFollowableDescription() {
        return name;
    }

}
