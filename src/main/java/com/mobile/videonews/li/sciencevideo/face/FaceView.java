/*
 * Emoji input panel made of a ViewPager of emoji grid pages, a page indicator and an optional send
 * button. The constructor inflates the layout, then splits EmojiconHelper.emojicons into pages of
 * twenty plus a delete key. Each page is an EmojiconGridFragment wired to the given click
 * listener, and the pages go to EmojisPagerAdapter on the supplied FragmentManager. attachTo adds
 * the panel to a parent at a height scaled from the screen width. setSendButton must be called
 * with a target before the send button shows or forwards clicks.
 */
package com.mobile.videonews.li.sciencevideo.face;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.mobile.videonews.li.sciencevideo.R;
import com.mobile.videonews.li.sciencevideo.widget.CircleIndicator;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class FaceView extends FrameLayout implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private Context context;
	private int emojisPerPage, screenWidth, height;

	private ViewPager viewPager;

	private View sendTarget;

	private View contentView;

	private CircleIndicator indicator;

	private TextView sendButton;
	private boolean sendEnabled;
	private EmojiconGridFragment.OnEmojiconClickedListener listener;

	private FragmentManager fragmentManager;

	public FaceView(Context context, FragmentManager fm) {
		this(context, fm, null);
	}

	public FaceView(Context context, FragmentManager pFragmentManager,
			EmojiconGridFragment.OnEmojiconClickedListener l) {
		super(context);
		this.emojisPerPage = 20;
		this.sendEnabled = false;
		this.context = context;
		this.fragmentManager = pFragmentManager;
		this.listener = l;
		screenWidth = ScreenUtils.getScreenWidth();
		// Keeps a 375:207 aspect; for example, a 1080px-wide screen gives 1080/375*207 = 596.16,
		// stored as 596.
		height = (int) ((float) screenWidth / 375f * 207);
		initViews();
		setupPages();
	}

	private void initViews() {
		this.contentView = View.inflate(context, R.layout.view_input_face, null);
		this.viewPager = contentView.findViewById(R.id.emojis_pager);
		this.indicator = contentView.findViewById(R.id.indicator);
		this.sendButton = contentView.findViewById(R.id.tv_submite);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(contentView, params);
	}

	private void setupPages() {

		sendButton.setOnClickListener(this);
		viewPager.addOnPageChangeListener(this);
		List<EmojiconGridFragment> framents = new ArrayList<EmojiconGridFragment>();
		// The page count rounds up: 45 emojis give 2 full pages plus 1, so 3 pages.
		int totalNum = EmojiconHelper.emojicons.size();
		int mod = totalNum % emojisPerPage;
		int page = totalNum / emojisPerPage;
		if (mod != 0) {
			page++;
		}
		// All pages stay alive in the pager, so none are recreated while swiping.
		viewPager.setOffscreenPageLimit(page);
		Emojicon[] emojicons;
		for (int i = 0; i < page; i++) {
			// Every page but the last holds exactly emojisPerPage emojis plus the delete key, 21
			// cells in all.
			if (i < page - 1) {
				emojicons = new Emojicon[emojisPerPage + 1];
				for (int j = 0; j < emojisPerPage; j++) {
					emojicons[j] = EmojiconHelper.emojicons
							.get(emojisPerPage * i + j);
				}
				emojicons[emojisPerPage] = Emojicon.createDelete();
				framents.add(EmojiconGridFragment.newInstance(emojicons)
						.setOnEmojiconClickedListener(listener));
			} else {
				// The last page takes the remainder: with 45 emojis and i = 2 that is 5 emojis
				// plus delete. When the total divides evenly it is a full 20, and an empty list
				// yields no pages.
				int pageNum = totalNum - emojisPerPage * (i);
				emojicons = new Emojicon[pageNum + 1];
				for (int j = 0; j < pageNum; j++) {
					emojicons[j] = EmojiconHelper.emojicons
							.get(emojisPerPage * i + j);
				}
				emojicons[pageNum] = Emojicon.createDelete();
				framents.add(EmojiconGridFragment.newInstance(emojicons)
						.setOnEmojiconClickedListener(listener));
			}
		}
		EmojisPagerAdapter adapter = new EmojisPagerAdapter(this.fragmentManager,
                framents);
		viewPager.setAdapter(adapter);
		indicator.setPageCount(page);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the indicator's highlighted dot in step with the pager.
		indicator.setCurrentIndex(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Adds this view to the given ViewGroup, full width and a height scaled
	 * from the screen width.
	 * 
	 * @param pViewGroup
	 *            the parent to attach to
	 */
	public void attachTo(ViewGroup pViewGroup) {

		pViewGroup.addView(this, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_submite) {
			// The button is visible only after setSendButton(true, target) has stored a non-null
			// target, and clicks are forwarded to that view.
			sendTarget.performClick();
		}
	}

	public void setSendButtonActive(boolean pAble) {
		// Does nothing unless sending is enabled; the button background must be a GradientDrawable
		// for the recolouring cast to work.
		if (!isSendEnabled())
			return;

		if (pAble) {
			((GradientDrawable) sendButton.getBackground())
					.setColor(getContext().getResources().getColor(
							R.color.li_common_yellow_color));
		} else {
			((GradientDrawable) sendButton.getBackground())
					.setColor(getContext().getResources().getColor(
							R.color.li_common_line_color));
		}

	}

	public boolean isSendEnabled() {
		return sendEnabled;
	}

	public void setSendButton(boolean pEnabled, View pTarget) {

		this.sendEnabled = pEnabled;

		if (sendButton != null) {
			// Disabling, or passing a null target, hides the button but keeps any previously
			// stored target.
			if (pEnabled && pTarget != null) {
				sendButton.setVisibility(View.VISIBLE);
				this.sendTarget = pTarget;
			} else {
				sendButton.setVisibility(View.GONE);
			}
		}
	}


}
