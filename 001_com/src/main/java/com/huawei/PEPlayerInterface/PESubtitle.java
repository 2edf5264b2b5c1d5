package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One subtitle cue from the engine: its text, the play time it covers (startTS inclusive, endTS
 * exclusive, in ms) and how to lay it out. A positive startFlag marks a reset of the shown cues
 * rather than a cue to add.
 */
public class PESubtitle implements Parcelable {

    public String subtitle;
    public long startTS;
    public long endTS;
    public int startFlag;
    public float fontSize;
    /** 0 left, 1 centre, 2 right. */
    public int horAlign;
    /** 2 bottom, any other value top. */
    public int verAlign;
    public int italic;
    public int bold;
    /** Fractions of the free width and of the height. */
    public float marginLeft;
    public float marginTop;

    /**
     * Fields are public and set directly; the getters only read them.
     */
    public PESubtitle() {
    }

    public String getSubtitle() {
        return subtitle;
    }

    public long getStartTS() {
        return startTS;
    }

    public long getEndTS() {
        return endTS;
    }

    public int getStartFlag() {
        return startFlag;
    }

    public float getFontSize() {
        return fontSize;
    }

    public int getHorAlign() {
        return horAlign;
    }

    public int getVerAlign() {
        return verAlign;
    }

    public int getItalic() {
        return italic;
    }

    public int getBold() {
        return bold;
    }

    public float getMarginLeft() {
        return marginLeft;
    }

    public float getMarginTop() {
        return marginTop;
    }

    /**
     * Must read in exactly the order writeToParcel writes: eleven values, the text first, then the
     * longs, ints and floats as declared. A field added to one side only misreads every field
     * after it.
     */
    public PESubtitle(Parcel in) {
        subtitle = in.readString();
        startTS = in.readLong();
        endTS = in.readLong();
        startFlag = in.readInt();
        fontSize = in.readFloat();
        horAlign = in.readInt();
        verAlign = in.readInt();
        italic = in.readInt();
        bold = in.readInt();
        marginLeft = in.readFloat();
        marginTop = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(subtitle);
        out.writeLong(startTS);
        out.writeLong(endTS);
        out.writeInt(startFlag);
        out.writeFloat(fontSize);
        out.writeInt(horAlign);
        out.writeInt(verAlign);
        out.writeInt(italic);
        out.writeInt(bold);
        out.writeFloat(marginLeft);
        out.writeFloat(marginTop);
    }

    public static final Parcelable.Creator<PESubtitle> CREATOR = new Parcelable.Creator<PESubtitle>() {

        @Override
        public PESubtitle createFromParcel(Parcel in) {
            return new PESubtitle(in);
        }

        @Override
        public PESubtitle[] newArray(int size) {
            return new PESubtitle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Shows only the times, the flag and the text; layout values are left out.
        return "PESubtitle[" + startTS + "-" + endTS + " flag:" + startFlag + "] " + subtitle;
    }
}
