/*
 * Base for wheel adapters whose rows are text: a subclass supplies the count and getItemText, and
 * getItemView builds, caches and fills a row view for each index. A row is either a plain TextView
 * or a view inflated from itemResource. The TextView inside is found through textViewResource,
 * where 0 means the row itself is the TextView. Each built row is kept in itemViews by index and
 * reused on later calls, and convertView is ignored. Only default rows are styled here: the index
 * set by setCurrentItem gets the selected color and size, and every other row gets the
 * configurable textColor and textSize.
 */
package com.mobile.videonews.li.sciencevideo.widget.wheelview.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

public abstract class AbstractTextWheelAdapter extends AbstractWheelAdapter {
	
	/**
	 * -1 makes createEmptyView build a plain TextView, and it turns on configureTextView styling
	 * for that kind of row.
	 */
	public static final int DEFAULT_RESOURCE = -1;

	/**
	 * 0 means no layout for createEmptyView, which then returns null; as a text view id it means
	 * the row view is itself the TextView.
	 */
	protected static final int EMPTY_RESOURCE = 0;

	protected Context context;

	protected LayoutInflater inflater;

	protected int itemResource;

	/**
	 * Starts at 0, so with no convertView getEmptyView returns null until a layout or
	 * DEFAULT_RESOURCE is set here.
	 */
	protected int emptyItemResource;

	protected int textViewResource;

	public static final int DEFAULT_TEXT_COLOR = 0xFF999999;

	public static final int SELECTED_TEXT_COLOR = 0xFF333333;

	public static final int ITEM_HEIGHT_DP = 30;

	public static final int ALT_TEXT_COLOR = 0xFF700070;

	public static final int DEFAULT_TEXT_SIZE = 14;

	public static final int SELECTED_TEXT_SIZE = 16;

	private int textColor = DEFAULT_TEXT_COLOR;

	private int textSize = DEFAULT_TEXT_SIZE;

	/**
	 * Row views keyed by index; getItemView fills it lazily and getTextView reads it, and entries
	 * are never removed here.
	 */
	protected HashMap<Integer, View> itemViews = new HashMap<Integer, View>();

	/**
	 * Index styled as selected; it starts at 0, so the first row is highlighted until
	 * setCurrentItem is called.
	 */
	private int currentItem;

	protected AbstractTextWheelAdapter(Context context) {
		this(context, DEFAULT_RESOURCE);
	}

	protected AbstractTextWheelAdapter(Context context, int itemResource) {
		this(context, itemResource, EMPTY_RESOURCE);
	}

	/**
	 * The one-argument constructor chains to itemResource -1 and textViewResource 0, which gives a
	 * bare TextView that is its own text view.
	 */
	protected AbstractTextWheelAdapter(Context context, int itemResource,
			int textViewResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.textViewResource = textViewResource;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getItemView(int index, View convertView, ViewGroup parent) {
		// An out-of-range index returns null and no view is created.
		if (index >= 0 && index < getItemsCount()) {
			View view = itemViews.get(index);
			// convertView is not used; the cached row for the same index is reused, so each index
			// builds its view once.
			if (view == null) {
				view = createEmptyView(itemResource, parent);
				itemViews.put(index, view);
			}
			TextView textView = findTextView(view, textViewResource);

			if (textView != null) {
				CharSequence text = getItemText(index);
				// Null text is shown as empty so a reused row does not keep an earlier string.
				if (text == null) {
					text = "";
				}
				textView.setText(text);

				// Styling is reapplied on every call, so a change made by setCurrentItem shows
				// only when getItemView runs again for the affected rows.
				if (itemResource == DEFAULT_RESOURCE) {
					configureTextView(textView, index);
				}
			}
			return view;
		}
		return null;
	}

	/**
	 * Reads only the cache, so an index not built yet gives a null view; with textViewResource 0
	 * the result is then null.
	 */
	public TextView getTextView(int index) {
		return findTextView(itemViews.get(index), textViewResource);
	}

	public void setCurrentItem(int index) {
		currentItem = index;
	}

	public int getEmptyItemResource() {
		return emptyItemResource;
	}

	public void setEmptyItemResource(int emptyItemResource) {
		this.emptyItemResource = emptyItemResource;
	}

	public int getItemResource() {
		return itemResource;
	}

	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	public int getTextViewResource() {
		return textViewResource;
	}

	public void setTextViewResource(int textViewResource) {
		this.textViewResource = textViewResource;
	}

	@Override
	public View getEmptyView(View convertView, ViewGroup parent) {
		// A view passed in by the caller is reused as it is; otherwise one is made from
		// emptyItemResource.
		if (convertView == null) {
			convertView = createEmptyView(emptyItemResource, parent);
		}
		if (emptyItemResource == DEFAULT_RESOURCE
				&& convertView instanceof TextView) {
			// -1 is passed as the index, so the filler matches currentItem only if that was set to
			// -1; otherwise it gets the normal color and size.
			configureTextView((TextView) convertView, -1);
		}
		return convertView;
	}

	protected void configureTextView(TextView view, int index) {
		// TextView.setTextSize(float) takes scaled pixels, so 16 and 14 are sp values.
		if (index == currentItem) {
			view.setTextColor(SELECTED_TEXT_COLOR);
			view.setTextSize(SELECTED_TEXT_SIZE);
		} else {
			view.setTextColor(textColor);
			view.setTextSize(textSize);
		}
		// Height is 30 dp converted to pixels and rounded: density 2.0 gives 60.5, cast to 60;
		// density 1.5 gives 45.5, cast to 45.
		float ratio = context.getResources().getDisplayMetrics().density;
		int height = (int) (ratio * ITEM_HEIGHT_DP + 0.5f);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				height));
		view.setGravity(Gravity.CENTER);
		view.setLines(1);
	}

	protected abstract CharSequence getItemText(int index);

	private TextView findTextView(View view, int textViewResource) {
		try {
			// With id 0, a row that is not a TextView gives null rather than an error; with a
			// nonzero id, a found view of another type raises the cast exception handled below.
			if (textViewResource == 0 && view instanceof TextView) {
				return (TextView) view;
			} else if (textViewResource != 0) {
				return (TextView) view.findViewById(textViewResource);
			} else {
				return null;
			}
		} catch (ClassCastException e) {
			Log.e("AbstractWheelAdapter",
					"You must supply a resource ID for a TextView");
			throw new IllegalStateException(
					"AbstractWheelAdapter requires the resource ID to be a TextView",
					e);
		}
	}

	private View createEmptyView(int resource, ViewGroup parent) {
		View view = null;
		// DEFAULT_RESOURCE builds a bare TextView, any other nonzero id is inflated without
		// attaching to parent, and 0 returns null.
		if (resource == DEFAULT_RESOURCE) {
			view = new TextView(context);
		} else if (resource != EMPTY_RESOURCE) {
			view = inflater.inflate(resource, parent, false);
		}
		return view;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
}
