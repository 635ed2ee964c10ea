/*
 * Renders an idea card whose pictures sit in a fixed 3x3 grid of image views instead of a nested
 * list. bindContentLayout collects the nine cells in row-major order and gives each a click
 * handler. bindData picks the picture size and column mode from the image count, then layoutPics
 * shows, sizes and loads the cells from the images field. Each cell's tag holds the image index it
 * currently shows. layoutPics rewrites the tags to suit each mode, so picture clicks report event
 * 74 with the right image index. Title and card taps report event 16 for viewType 0.
 */
package com.mobile.videonews.li.sciencevideo.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ImageInfo;
import com.mobile.videonews.li.sciencevideo.util.CommonUtils;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sdk.util.ClickUtil;
import com.mobile.videonews.li.sdk.util.ScreenUtils;
import com.mobile.videonews.li.sdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 纯图或纯文本
 */
public class MainIdeaNormalHolder2 extends MainIdeaHolder {

    private TextView titleView;
    private View webLayout;
    private TextView webText;
    private TextView timeText;
    private List<ImageInfo> images;

    private int twoPicSize;
    private int picWidth, picHeight;
    /**
     * 最大图片数量 9
     */
    private final int maxPicCount = 9;
    /**
     * 多图模式下按照3*N布局
     */
    private final int columnCount = 3;

    private int manyPicSize;

    @Override
    public void onClick(View v) {
        // A title tap while expanded only collapses the flag. Title and main-card taps otherwise
        // send event 16, only for viewType 0.
        super.onClick(v);
        if (v.getId() == R.id.tv_title) {
            if (expanded) {
                expanded = false;
            } else {
                if (viewType == 0 && callback != null) {
                    callback.onItemEvent(16, getBindingAdapterPosition(), -1, v);
                }
            }
        } else if (v.getId() == R.id.layout_main_card) {
            if (viewType == 0 && callback != null) {
                callback.onItemEvent(16, getBindingAdapterPosition(), -1, v);
            }
        }
    }

    public static MainIdeaNormalHolder2 create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_idea, null, false);
        MainIdeaNormalHolder2 holder = new MainIdeaNormalHolder2(context, view);
        return holder;
    }

    public MainIdeaNormalHolder2(Context context, View itemView) {
        super(context, itemView);
    }

    public MainIdeaNormalHolder2(Context context, View itemView, int type) {
        super(context, itemView, type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.merge_idea_normal2;
    }

    @Override
    protected void bindContentLayout(RelativeLayout parent) {
        titleView = parent.findViewById(R.id.tv_title);
        webLayout = parent.findViewById(R.id.layout_web);
        webText = parent.findViewById(R.id.tv_web);
        timeText = parent.findViewById(R.id.tv_time);

        picLayout = parent.findViewById(R.id.layout_pic_gird);
        pic11 = parent.findViewById(R.id.sd_rank1_c1);
        pic12 = parent.findViewById(R.id.sd_rank1_c2);
        pic13 = parent.findViewById(R.id.sd_rank1_c3);
        pic21 = parent.findViewById(R.id.sd_rank2_c1);
        pic22 = parent.findViewById(R.id.sd_rank2_c2);
        pic23 = parent.findViewById(R.id.sd_rank2_c3);
        pic31 = parent.findViewById(R.id.sd_rank3_c1);
        pic32 = parent.findViewById(R.id.sd_rank3_c2);
        pic33 = parent.findViewById(R.id.sd_rank3_c3);

        // Row-major order: the cell at row r and column c (from 0) is at index r*3 + c. layoutPics
        // depends on this to pick columns.
        picViews = new ArrayList<>(9);
        picViews.add(pic11);
        picViews.add(pic12);
        picViews.add(pic13);
        picViews.add(pic21);
        picViews.add(pic22);
        picViews.add(pic23);
        picViews.add(pic31);
        picViews.add(pic32);
        picViews.add(pic33);

        // Same sizes as the list-based holder: a third of (screen − 30dp) for 2–4 pictures,
        // 102/345 of it for five or more.
        twoPicSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30)) * 115 / 345;
        manyPicSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30)) * 102 / 345;

        // Only viewType 0 switches the title to the assist text colour.
        if (viewType == 0) {
            titleView.setTextColor(CommonUtils.getColor2(R.color.li_assist_text_color));
        }

        titleView.setOnClickListener(this);
        webLayout.setOnClickListener(this);

        // The starting tags are plain cell indexes. The handler reads the tag at click time, so it
        // reports whatever layoutPics last set.
        for (int i = 0; i < picViews.size(); i++) {
            picViews.get(i).setTag(i);
            picViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // preventDoubleClick runs before the event is sent.
                    ClickUtil.preventDoubleClick(v);

                    if (callback != null) {

                        // The tag is the image index set in layoutPics, not the adapter position.
                        callback.onItemEvent(74, getBindingAdapterPosition(), (Integer) v.getTag(), v);
                    }
                }
            });
        }

    }

    @Override
    public void bindData(ItemDataBean data) {
        super.bindData(data);

        if (contInfo == null) {
            return;
        }

        bindText(titleView, data);
        bindLink(webLayout, webText);

        if (viewType == 1) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(contInfo.getPubTime());
        } else {
            timeText.setVisibility(View.GONE);
        }

        images = contInfo.getImages();
        if (images != null && !images.isEmpty()) {

            // Despite its name, this holds the number of columns, 1, 2 or 3, and layoutPics uses
            // it as such.
            int columnWidth = 1;
            // picture decision
            if (images.size() > 4) { // 超过4张
                picWidth = manyPicSize;
                picHeight = manyPicSize;
                columnWidth = 3;
            } else if (images.size() > 1) { // 2-4
                picWidth = twoPicSize;
                picHeight = twoPicSize;
                columnWidth = 2;
            } else { // 1
                // A single picture uses the bean's size.
                picWidth = data.getWidth();
                picHeight = data.getHeight();
                columnWidth = 1;
                // A zero width falls back to screen width minus 70dp at 16:9. On a 1080px screen
                // at density 3 that is 870 by 870*9/16 = 489.
                if (picWidth == 0) {
                    picWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(70);
                    picHeight = picWidth * 9 / 16;
                } else {
                    // Height-to-width is capped at 16:9 and the width is kept. A 600x1800 image
                    // has ratio 3, is capped to 1.7777778, and gets height 1066.
                    float ratio = (float) picHeight / picWidth;
                    if (ratio > 1.7777778F) {
                        ratio = 1.7777778F;
                    }
                    picHeight = (int) (picWidth * ratio);
                }
            }
            // The grid is shown before layoutPics fills it; layoutPics reads the images field set
            // above.
            picLayout.setVisibility(View.VISIBLE);

            layoutPics(columnWidth, picWidth, picHeight);
        } else {
            // With no pictures the field becomes an empty list and the whole grid is hidden,
            // without touching its cells.
            images = new ArrayList<>();
            picLayout.setVisibility(View.GONE);
        }
        // The listener is set on every bind so whole-card taps reach onClick.
        this.itemView.setOnClickListener(this);
    }

    /**
     * 布局Pic
     */
    private void layoutPics(int columnWidth, int picWidth, int picHeight) {

        // Single picture: only cell 0 is shown at the computed size with 5dp rounded corners. The
        // other eight are hidden. Cell 0's tag is 0 in every mode.
        if (columnWidth == 1) {
            for (int i = 0; i < picViews.size(); i++) {

                if (i == 0) {
                    picViews.get(i).setVisibility(View.VISIBLE);
                    ViewUtils.setSize(picViews.get(i), picWidth, picHeight);
                    FrescoImageLoader.loadRoundedImage(picViews.get(i), images.get(i).getUrl(),
                            ScreenUtils.dp2px(5), ScreenUtils.dp2px(5), ScreenUtils.dp2px(5), ScreenUtils.dp2px(5));
                } else {
                    picViews.get(i).setVisibility(View.GONE);
                }
            }
        } else if (columnWidth == 2) {
            // (i+1)%3 is 0 only for the third column (indices 2, 5, 8). This keeps cells 0, 1, 3,
            // 4, 6, 7 and retags them 0–5, so a tag matches the image index it shows.
            ArrayList<SimpleDraweeView> visibleList = new ArrayList<>();
            for (int i = 0; i < picViews.size(); i++) {
                if ((i + 1) % 3 > 0) {
                    picViews.get(i).setTag(visibleList.size());
                    visibleList.add(picViews.get(i));
                } else {
                    picViews.get(i).setVisibility(View.GONE);
                }
            }

            // At most 4 images reach this branch, so of the six kept cells the extras are hidden.
            // With 3 images, cells 0 and 1 fill the first row and cell 3 starts the second.
            for (int i = 0; i < visibleList.size(); i++) {
                if (i < images.size()) {
                    visibleList.get(i).setVisibility(View.VISIBLE);
                    ViewUtils.setSize(visibleList.get(i), picWidth, picHeight);
                    FrescoImageLoader.loadRoundedImage(visibleList.get(i), images.get(i).getUrl(),
                            ScreenUtils.dp2px(5), ScreenUtils.dp2px(5), ScreenUtils.dp2px(5), ScreenUtils.dp2px(5));
                } else {
                    visibleList.get(i).setVisibility(View.GONE);
                }
            }
        } else {
            // Tags go back to the cell index because the two-column branch may have renumbered
            // them on an earlier bind. Cells past images.size() are hidden, and images beyond the
            // ninth are never shown. With 5 images, row one is full and row two has two cells.
            for (int i = 0; i < picViews.size(); i++) {
                picViews.get(i).setTag(i);

                if (i < images.size()) {
                    picViews.get(i).setVisibility(View.VISIBLE);
                    ViewUtils.setSize(picViews.get(i), picWidth, picHeight);
                    FrescoImageLoader.loadRoundedImage(picViews.get(i), images.get(i).getUrl(),
                            ScreenUtils.dp2px(5), ScreenUtils.dp2px(5), ScreenUtils.dp2px(5), ScreenUtils.dp2px(5));
                } else {
                    picViews.get(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The grid container and its nine cells are set in bindContentLayout. picViews holds them in
     * row-major order.
     */
    private RelativeLayout picLayout;
    private SimpleDraweeView pic11, pic12, pic13, pic21, pic22, pic23, pic31, pic32, pic33;
    private ArrayList<SimpleDraweeView> picViews;
}
