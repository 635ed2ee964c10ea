package com.microquation.linkedme.android.indexing;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Stand-in for LinkedME's shared-content object (a link service, not rebuilt): a title and
 * metadata passed to a screen as a Parcelable extra.
 */
public class LMUniversalObject implements Parcelable {
    private String title;
    private HashMap<String, String> metadata = new HashMap<>();

    public LMUniversalObject() {
    }

    protected LMUniversalObject(Parcel in) {
        title = in.readString();
        metadata = (HashMap<String, String>) in.readSerializable();
    }

    public String getTitle() {
        return title;
    }

    public LMUniversalObject setTitle(String title) {
        this.title = title;
        return this;
    }

    public HashMap<String, String> getMetadata() {
        return metadata;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeSerializable(metadata);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LMUniversalObject> CREATOR = new Creator<LMUniversalObject>() {
        @Override
        public LMUniversalObject createFromParcel(Parcel in) {
            return new LMUniversalObject(in);
        }

        @Override
        public LMUniversalObject[] newArray(int size) {
            return new LMUniversalObject[size];
        }
    };
}
