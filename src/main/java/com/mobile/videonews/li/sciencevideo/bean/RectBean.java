/*
 * Records a view's position in its window and its size, plus two float name offsets that only
 * their setters change. initBean fills the rectangle from a view, or from a full-width 16:9
 * default when the view is null. Both constructors end with a usable object: the no-arg one leaves
 * every value at zero.
 */
package com.mobile.videonews.li.sciencevideo.bean;

import android.view.View;

import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.io.Serializable;

public class RectBean implements Serializable {
    /**
     * Passes the view to initBean, which accepts null.
     */
    public RectBean(View view) {
        initBean( view);
    }

    private int x;
    private int y;
    private int width;
    private int height;

    private float nameX;
    private float nameY;
    public RectBean(){

    }


    public int getHeight() {
        return height;
    }

    /**
     * Bottom edge from y plus height; y 200 and height 608 give 808.
     */
    public int getInitBottom() {
        return height+y;
    }

    public float getNameX() {
        return nameX;
    }

    public float getNameY() {
        return nameY;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

        public RectBean initTopicBean(View topicView){

            return this;
        }
    /**
     * Returns this so calls can be chained.
     */
    public RectBean initBean(View initView){
        // A null view gets a rectangle at the origin, screen-wide and 9/16 as tall, using integer
        // division. Example: width 1080 gives 9720/16, which truncates to 607.
        if(initView==null){
            setX(0);
            setY(0);
            setWidth(ScreenUtils.getScreenWidth());
            setHeight(ScreenUtils.getScreenWidth()*9/16);
        }else {
            int []location=new int[2];
            // Gives coordinates relative to the window, not the screen. A view that has not been
            // laid out yet reports zero width and height.
            initView.getLocationInWindow(location);
            setX(location[0]);
            setY(location[1]);
            setWidth(initView.getWidth());
            setHeight(initView.getHeight());
        }
        return this;
    }
    public void setHeight(int height) {
        this.height = height;
    }

    public void setNameX(float nameX) {
        this.nameX = nameX;
    }

    public void setNameY(float nameY) {
        this.nameY = nameY;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
