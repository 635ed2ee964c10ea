/*
 * Holds one picture's or video's fields so it can travel in intents. Its selected flag also drives
 * the gallery's selection state. writeToParcel and the Parcel constructor must write and read the
 * same fields in the same order.
 */
package com.mobile.videonews.li.sciencevideo.qupai.quimports.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture or video of the device's media store. Parcelable, so it travels in intents.
 */
public class MediaInfo implements Parcelable {

    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_IMAGE = 1;

    public String filePath;
    /**
     * The content URI, which from API 29 is read instead of the file path.
     */
    public String fileUri;
    public String thumbnailPath;
    public String mimeType;
    public String title;
    public int id;
    /**
     * TYPE_IMAGE or TYPE_VIDEO.
     */
    public int type;
    /**
     * Milliseconds; 0 for a picture.
     */
    public int duration;
    public long addTime;
    public boolean isSquare;
    /**
     * "0" portrait, "1" landscape; empty until known.
     */
    public String orientation;
    /**
     * Read by the gallery adapter to draw the card and decide pick changes. It travels in the
     * parcel too.
     */
    public boolean selected;

    public MediaInfo() {
    }

    /**
     * Each read mirrors writeToParcel. A new field must go in the same place in both, or every
     * later field is read wrong.
     */
    protected MediaInfo(Parcel in) {
        filePath = in.readString();
        fileUri = in.readString();
        thumbnailPath = in.readString();
        mimeType = in.readString();
        title = in.readString();
        id = in.readInt();
        type = in.readInt();
        duration = in.readInt();
        addTime = in.readLong();
        // Booleans travel as one byte: 1 for true, 0 for false.
        isSquare = in.readByte() != 0;
        orientation = in.readString();
        selected = in.readByte() != 0;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(fileUri);
        dest.writeString(thumbnailPath);
        dest.writeString(mimeType);
        dest.writeString(title);
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeInt(duration);
        dest.writeLong(addTime);
        dest.writeByte((byte) (isSquare ? 1 : 0));
        dest.writeString(orientation);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            return new MediaInfo(in);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };
}
