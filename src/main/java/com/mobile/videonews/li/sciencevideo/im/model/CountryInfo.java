/*
 * Holds one country's display names, dialling code and initial letter as plain string fields, and
 * lets the object travel between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor work as a pair: the constructor reads the five strings back in exactly the order
 * they were written, so the two must change together. CREATOR is the entry point the platform uses
 * to rebuild instances from a Parcel.
 */
package com.mobile.videonews.li.sciencevideo.im.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  国家信息
 */

public class CountryInfo implements Parcelable {
    /**
     * Static factory that Parcelable requires; createFromParcel delegates to the protected Parcel
     * constructor, and newArray returns an array of the requested size whose slots are all null.
     */
    public static final Creator<CountryInfo> CREATOR = new Creator<CountryInfo>() {
        @Override
        public CountryInfo createFromParcel(Parcel in) {
            return new CountryInfo(in);
        }

        @Override
        public CountryInfo[] newArray(int size) {
            return new CountryInfo[size];
        }
    };
    /**
     * 国家名称
     */
    private String countryName;
    /**
     * 国家区号
     */
    private String zipCode;
    /**
     * 国家首字母
     */
    private String firstChar;
    /**
     * 国家中文名称
     */
    private String countryNameCN;
    /**
     * 国家英文名称
     */
    private String countryNameEN;

    public CountryInfo() {

    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryNameCN() {
        return countryNameCN;
    }

    public String getCountryNameEN() {
        return countryNameEN;
    }

    public String getFirstChar() {
        return firstChar;
    }

    public String getZipCode() {
        return zipCode;
    }

    @Override
    public String toString() {
        return "CountryInfo{" +
                "countryName='" + countryName + '\'' +
                ", zipCode='" + zipCode + '\'' +
                ", firstChar='" + firstChar + '\'' +
                ", countryNameCN='" + countryNameCN + '\'' +
                ", countryNameEN='" + countryNameEN + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is countryName, zipCode, firstChar, countryNameCN, countryNameEN. A new field
     * must be appended here and read at the same position in the Parcel constructor, or every
     * later field is read into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(countryName);
        dest.writeString(zipCode);
        dest.writeString(firstChar);
        dest.writeString(countryNameCN);
        dest.writeString(countryNameEN);
    }

    protected CountryInfo(Parcel in) {
        countryName = in.readString();
        zipCode = in.readString();
        firstChar = in.readString();
        countryNameCN = in.readString();
        countryNameEN = in.readString();
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCountryNameCN(String countryNameCN) {
        this.countryNameCN = countryNameCN;
    }

    public void setCountryNameEN(String countryNameEN) {
        this.countryNameEN = countryNameEN;
    }

    public void setFirstChar(String firstChar) {
        this.firstChar = firstChar;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
