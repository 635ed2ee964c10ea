package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Stand-in for Glide, for its one use here: with(context).load("file://path").into(imageView)
 * decodes the local thumbnail file with BitmapFactory and shows it; a file that cannot be
 * decoded leaves the view as it is.
 */
public class Glide {
    private String path;

    public static Glide with(Context context) {
        return new Glide();
    }

    public Glide load(String uri) {
        path = uri != null && uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
        return this;
    }

    public void into(ImageView view) {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
