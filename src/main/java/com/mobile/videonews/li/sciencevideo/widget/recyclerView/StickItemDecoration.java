/*
 * Decoration that draws one bitmap in a band directly above each visible child. It is painted in
 * onDraw, so it appears beneath the children. The bitmap and its full source rectangle are
 * prepared once in the constructor and reused for every child on every frame.
 */
package com.mobile.videonews.li.sciencevideo.widget.recyclerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sdk.util.BitmapUtil;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

public class StickItemDecoration extends RecyclerView.ItemDecoration {


    private final Bitmap stickIcon;

    private final Paint paint;
    private final Rect iconBounds;
    /**
     * Height of the band above each child's top edge. The icon is scaled to fill it vertically.
     */
    private int headerHeight =  ScreenUtils.dp2px(40);

    private Context context;

    public StickItemDecoration(Context context){
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        stickIcon = BitmapUtil.drawableToBitmap(this.context.getResources().getDrawable(R.drawable.main_active_recommand));
        // Source rectangle covering the whole bitmap, so it is always drawn in full.
        iconBounds = new Rect(0, 0, stickIcon.getWidth(), stickIcon.getHeight());
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int childCount = parent.getChildCount();

        RectF iconRect2 = new RectF();
        for (int i = 0; i < childCount; i++) {

            View view =  parent.getChildAt(i);

            // The destination keeps the bitmap's own width, offset 15 dp from the left, but its
            // height is forced to headerHeight. For a 60×30 px bitmap and a headerHeight of 120
            // px, the icon is stretched to 60×120.
            iconRect2.left = ScreenUtils.dp2px(15);
            // Measured from the child's current top, so the icon moves with its item as the list
            // scrolls.
            iconRect2.top = view.getTop() - headerHeight;
            iconRect2.right = stickIcon.getWidth() + ScreenUtils.dp2px(15);
            iconRect2.bottom = view.getTop();
            c.drawBitmap(stickIcon, iconBounds, iconRect2, paint);

        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);



    }


}
