/*
 * Provides a horizontal "view more" refresh header: it inflates a layout containing an
 * EdgeDragView and a tip label, forwards the overscroll percent to the drag view, and slides the
 * label into place as the header is dragged. The label text switches to a release prompt at 100%
 * overscroll, or to a fixed "no more" text when disabled. createView must run before the other
 * callbacks because it assigns both views. The label's width and travel range are measured once,
 * on the first state change.
 */
package com.mobile.videonews.li.sciencevideo.widget.horrefresh.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.widget.horrefresh.RefreshViewCallback;
import com.mobile.videonews.li.sciencevideo.widget.horrefresh.widget.EdgeDragView;

public class TextRefreshHeader implements RefreshViewCallback {
  private EdgeDragView dragView;
  private TextView tipView;
  /**
   * Distance in px that the label travels: the measured label width plus 10 dp.
   */
  private int triggerOffset;
  /**
   * Lowest allowed label translation, equal to tipWidth - triggerOffset, which is always -10 dp in
   * px.
   */
  private int minTranslation;

  private int tipWidth;
  private boolean enabled = true;
  private final Context context;

  public TextRefreshHeader(Context context) {
    this.context = context;
  }

  private int[] measureView(View v) {
    if (null == v) {
      return new int[] { 0, 0 };
    }
    // UNSPECIFIED specs measure the view at its natural size, independent of the parent.
    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    v.measure(w, h);
    int[] rets = new int[2];
    rets[0] = v.getMeasuredWidth();
    rets[1] = v.getMeasuredHeight();
    return rets;
  }
  @NonNull
  @Override public View createView(ViewGroup parent) {
    View view = LayoutInflater.from(context).inflate(R.layout.text_refresh_header, parent, false);
    dragView =  view.findViewById(R.id.edge);
    tipView = view.findViewById(R.id.tv_refresh);
    return view;
  }

  @Override public void setEnable(boolean enabled) {
    this.enabled = enabled;
  }

  @Override public void onStateChanged(int newState, View headerView) {
    // Every state change flattens the curve back to progress 0.
    dragView.reset();
    if (!enabled) {
      tipView.setText("没有更多内容");
    } else {
      tipView.setText("查看更多");
    }
    // The geometry is computed only once, when tipWidth is still 0. Example at density 3 with a 60
    // px label: triggerOffset = 60 + 30 = 90, minTranslation = -30, and the label starts shifted
    // 60 px right.
    if (tipWidth <= 0) {
      tipWidth = measureView(tipView)[0];
      triggerOffset = tipWidth + dpToPx(10);
      minTranslation = tipWidth - triggerOffset;
      tipView.setTranslationX(tipWidth);
    }
  }

  @Override public void onReachThreshold(View headerView) {
    // do nothing.
  }

  @Override public void onPulling(float fraction, float oVerScrollPercent, View headerView) {
    dragView.setProgress(oVerScrollPercent);
    if (!enabled) {
      tipView.setText("没有更多内容");
    } else {
      // At or past full overscroll the label asks the user to release.
      if (oVerScrollPercent >= 1) {
        tipView.setText("松开查看");
      } else {
        tipView.setText("查看更多");
      }
    }

    if (oVerScrollPercent <= 0) {
      tipView.setVisibility(View.INVISIBLE);
    } else {
      tipView.setVisibility(View.VISIBLE);
      // The label follows the header, clamped to the range minTranslation..tipWidth. Example with
      // a 300 px header, triggerOffset 90 and tipWidth 60: translationX 250 gives 40, which is
      // used as is; translationX 150 gives -60, which is clamped to -30.
      float transX = headerView.getTranslationX() - headerView.getWidth() + triggerOffset;
      if (transX <= minTranslation) {
        tipView.setTranslationX(minTranslation);
      } else if (transX >= tipWidth) {
        tipView.setTranslationX(tipWidth);
      } else {
        tipView.setTranslationX(transX);
      }
    }
  }

  @Override public void onRefreshing(View headerView) {
    // do nothing.
  }

  @Override public int getContentId() {
    return R.id.layout_frame;
  }

  private int dpToPx(float dp) {
    if (context == null) {
      return (int) dp;
    } else {
      final float scale = context.getResources().getDisplayMetrics().density;
      // Adding 0.5 rounds to the nearest pixel. Example: 10 dp at density 2.75 gives (int)(28.0) =
      // 28.
      return (int) (dp * scale + 0.5f);
    }
  }
}
