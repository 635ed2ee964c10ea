/*
 * Pull-to-refresh handler for the comment panel: when its callback runs it calls loadData(true) on
 * the owning fragment's presenter, and does nothing while that presenter is still null.
 */
package com.mobile.videonews.li.sciencevideo.frag.comment;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.li.libaseplayer.base.BasePlayRecyclerFragment;

class CommentRefreshListener extends BasePlayRecyclerFragment.PtrRefreshHandler {
	final NormalCommentFrag fragment;

	CommentRefreshListener(NormalCommentFrag frag) {
		frag.super();
		fragment = frag;
	}

	@Override
	public void a(PtrFrameLayout frame) {
		if(fragment.presenter != null){
			fragment.presenter.loadData(true);
		}

	}
}
