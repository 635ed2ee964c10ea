/*
 * Shows feedback conversation entries as text bubbles, each with up to four attached images.
 * getItemViewType splits SuggestInfo items by their type string, but createItemViewHolder inflates
 * the same text layout for every type, so binding always takes one path: set the message, hide all
 * four image slots, then show and load as many slots as the item has images. prependData puts new
 * entries at the head of the backing list. Tapping an image reports its slot index through the
 * shared item listener, and long-pressing the text copies it to the clipboard.
 */
package com.mobile.videonews.li.sciencevideo.adapter.msg;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.ImageInfo;
import com.mobile.videonews.li.sciencevideo.net.http.protocol.common.SuggestInfo;
import com.mobile.videonews.li.sciencevideo.util.FrescoImageLoader;
import com.mobile.videonews.li.sdk.adapter.base.BasePlayRecyclerAdapter;

import java.util.List;

/**
 * 帮助反馈适配器
 */
public class SuggestAdapter extends BasePlayRecyclerAdapter {

    /**
     * View type for items whose type string is "1"; TYPE_RICH below covers every other SuggestInfo
     * type.
     */
    private final static int TYPE_PLAIN = 1;
    private final static int TYPE_RICH = 2;
    /**
     * Kept from construction; the long-press handler uses it to get the clipboard service and to
     * show the toast.
     */
    private final Context context;

    public SuggestAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof SuggestInfo) {
            // Type "1" gives TYPE_PLAIN and any other string gives TYPE_RICH, so "2" is rich;
            // items that are not SuggestInfo default to TYPE_PLAIN below.
            if (((SuggestInfo)getItem(position)).getType().equals("1")) {
                return TYPE_PLAIN;
            } else {
                return TYPE_RICH;
            }
        }
        return TYPE_PLAIN;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Both view types get this same layout and holder, so the type only separates them into
        // different RecyclerView recycling pools.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help_feed_text, parent, false);
        return new SuggestTextHolder(view);
    }

    /**
     * Inserts the given items before all existing ones and keeps their order; no change
     * notification is sent here, so the caller must notify the adapter afterwards.
     */
    public void prependData(List<Object> datas){
        getData().addAll(0, datas);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is cast to SuggestInfo without a check, so every item in the data list is
        // expected to be one.
        final SuggestInfo item = (SuggestInfo) getItem(position);
        if (holder instanceof SuggestTextHolder) {
            SuggestTextHolder textHolder = (SuggestTextHolder) holder;
            textHolder.textView.setText(item.getMsg());

            // All four slots are hidden first because holders are recycled and may still show
            // images from a previous entry.
            textHolder.imageView1.setVisibility(View.GONE);
            textHolder.imageView2.setVisibility(View.GONE);
            textHolder.imageView3.setVisibility(View.GONE);
            textHolder.imageView4.setVisibility(View.GONE);
            // At most one of these four blocks runs, and it fills slots in order; three images
            // show slots 1 to 3 while slot 4 stays hidden. A list with no images or with more than
            // four leaves every slot hidden.
            if (item.getImages().size() == 1) {
                loadImage(textHolder.imageView1, item.getImages().get(0));
            }
            if (item.getImages().size() == 2) {
                loadImage(textHolder.imageView1, item.getImages().get(0));
                loadImage(textHolder.imageView2, item.getImages().get(1));
            }
            if (item.getImages().size() == 3) {
                loadImage(textHolder.imageView1, item.getImages().get(0));
                loadImage(textHolder.imageView2, item.getImages().get(1));
                loadImage(textHolder.imageView3, item.getImages().get(2));
            }
            if (item.getImages().size() == 4) {
                loadImage(textHolder.imageView1, item.getImages().get(0));
                loadImage(textHolder.imageView2, item.getImages().get(1));
                loadImage(textHolder.imageView3, item.getImages().get(2));
                loadImage(textHolder.imageView4, item.getImages().get(3));
            }
        }
    }

    /**
     * Makes the view visible before the load starts; any exception from either step is caught and
     * ignored, so the remaining slots still bind.
     */
    protected void loadImage(SimpleDraweeView imageView, ImageInfo imageInfo) {
        try {
            imageView.setVisibility(View.VISIBLE);
            FrescoImageLoader.loadImage(imageView, imageInfo.getUrl());
        } catch (Exception e) {
        }
    }

    /**
     * Holder for both view types; it wires the four image slots to its own click handler and the
     * message text to a copy-on-long-press handler.
     */
    class SuggestTextHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView textView;
        private SimpleDraweeView imageView1;
        private SimpleDraweeView imageView2;
        private SimpleDraweeView imageView3;
        private SimpleDraweeView imageView4;

        public SuggestTextHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_left_reply);

            imageView1 = (SimpleDraweeView) itemView.findViewById(R.id.iv_image_left1);
            imageView2 = (SimpleDraweeView) itemView.findViewById(R.id.iv_image_left2);
            imageView3 = (SimpleDraweeView) itemView.findViewById(R.id.iv_image_left3);
            imageView4 = (SimpleDraweeView) itemView.findViewById(R.id.iv_image_left4);
            imageView1.setOnClickListener(this);
            imageView2.setOnClickListener(this);
            imageView3.setOnClickListener(this);
            imageView4.setOnClickListener(this);

            // Long press copies the text currently shown as plain clip data and shows a toast;
            // returning false marks the long press as not consumed.
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("webCopyContent", textView.getText().toString());
                    clipboardManager.setPrimaryClip(mClipData);
                    Toast.makeText(context, context.getString(R.string.share_copy_tips), Toast.LENGTH_SHORT).show();
                    return false;
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Each slot sends event code 74 with the holder's current binding position and the
            // slot index 0 to 3 as extra, so the listener can tell which image of which entry was
            // tapped; nothing is sent when no listener is set.
            switch (v.getId()) {
                case R.id.iv_image_left1 :
                    if (itemClickListener != null) {
                        itemClickListener.onItemEvent(74, getBindingAdapterPosition(), 0, v);
                    }
                    break;
                case R.id.iv_image_left2 :
                    if (itemClickListener != null) {
                        itemClickListener.onItemEvent(74, getBindingAdapterPosition(), 1, v);
                    }
                    break;
                case R.id.iv_image_left3 :
                    if (itemClickListener != null) {
                        itemClickListener.onItemEvent(74, getBindingAdapterPosition(), 2, v);
                    }
                    break;
                case R.id.iv_image_left4 :
                    if (itemClickListener != null) {
                        itemClickListener.onItemEvent(74, getBindingAdapterPosition(), 3, v);
                    }
                    break;

            }
        }
    }
}
