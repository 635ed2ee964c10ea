/*
 * Serializable holder for one message-list entry: a title, a count kept as a string, a summary, an
 * int type, an int image value, and a flag for drawing a bottom line. Each field has a plain
 * getter and setter.
 */
package com.mobile.videonews.li.sciencevideo.bean;

import java.io.Serializable;

public class MsgMainBean implements Serializable {

    private String dotTitle;
    /**
     * Kept as text, so callers format or parse the count themselves.
     */
    private String dotNum;
    private String summary;
    private int dotType;
    private int img;
    private boolean bottomLine;

    public String getDotNum() {
        return dotNum;
    }

    public String getDotTitle() {
        return dotTitle;
    }

    public int getDotType() {
        return dotType;
    }

    public int getImg() {
        return img;
    }

    public String getSummary() {
        return summary;
    }

    public boolean isBottomLine() {
        return bottomLine;
    }


    public void setBottomLine(boolean bottomLine) {
        this.bottomLine = bottomLine;
    }

    public void setDotNum(String dotNum) {
        this.dotNum = dotNum;
    }

    public void setDotTitle(String dotTitle) {
        this.dotTitle = dotTitle;
    }

    public void setDotType(int dotType) {
        this.dotType = dotType;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
