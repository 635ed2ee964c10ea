/*
 * Binds an Emojicon array to emojicon_item cells for a grid. It reuses recycled views through a
 * ViewHolder2 kept as the view's tag, and shows one of two image views depending on whether the
 * item is the delete key.
 */
package com.mobile.videonews.li.sciencevideo.face;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.mobile.videonews.li.sciencevideo.R;

class EmojiconAdapter extends ArrayAdapter<Emojicon> {

	public EmojiconAdapter(Context context, Emojicon[] data) {
		super(context, R.layout.emojicon_item, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// Only a fresh inflation creates the holder; recycled views already carry it as their tag,
		// so findViewById runs once per cell view.
		if (v == null) {
			v = View.inflate(getContext(), R.layout.emojicon_item, null);
			ViewHolder2 holder = new ViewHolder2();
			holder.emojiView = (ImageView) v.findViewById(R.id.iv_emojicon);
			holder.deleteView = (ImageView) v.findViewById(R.id.iv_emojicon_delete);
			v.setTag(holder);
		}

		Emojicon emojicon = getItem(position);
		ViewHolder2 holder = (ViewHolder2) v.getTag();

		// Both views' visibility is set on every bind, because a recycled cell may last have shown
		// the other type.
		if (emojicon.getType() == Emojicon.TYPE_DELETE) {
			holder.deleteView.setVisibility(View.VISIBLE);
			holder.emojiView.setVisibility(View.GONE);
			holder.deleteView.setImageResource(emojicon.getResId());
		} else {
			holder.deleteView.setVisibility(View.GONE);
			holder.emojiView.setVisibility(View.VISIBLE);
			holder.emojiView.setImageResource(emojicon.getResId());
		}
		return v;
	}

	class ViewHolder2 {
		ImageView emojiView;
		ImageView deleteView;
	}
}
