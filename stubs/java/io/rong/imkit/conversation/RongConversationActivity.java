package io.rong.imkit.conversation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import io.rong.imkit.widget.TitleBar;
import io.rong.imlib.model.Conversation;

/**
 * Stand-in for RongCloud IMKit's conversation activity (an IM service, not rebuilt). Started with
 * "ConversationType" (the type's name), "targetId" and an optional "title". As in the kit, an app
 * may supply its own layout named rc_conversation_activity holding a TitleBar with id
 * rc_title_bar and the conversation fragment with id rc_conversation; without one, the screen is
 * built here with a plain ConversationFragment.
 */
public class RongConversationActivity extends AppCompatActivity {
    protected ConversationFragment mConversationFragment;
    protected Conversation.ConversationType mConversationType;
    protected String mTargetId;
    protected TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConversationType = Conversation.ConversationType.fromName(getIntent().getStringExtra("ConversationType"));
        mTargetId = getIntent().getStringExtra("targetId");
        int layout = getResources().getIdentifier("rc_conversation_activity", "layout", getPackageName());
        if (layout != 0) {
            setContentView(layout);
            mTitleBar = findViewById(getResources().getIdentifier("rc_title_bar", "id", getPackageName()));
            Fragment fragment = getSupportFragmentManager().findFragmentById(
                    getResources().getIdentifier("rc_conversation", "id", getPackageName()));
            if (fragment instanceof ConversationFragment) {
                mConversationFragment = (ConversationFragment) fragment;
            }
        } else {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            mTitleBar = new TitleBar(this);
            root.addView(mTitleBar);
            FrameLayout container = new FrameLayout(this);
            container.setId(View.generateViewId());
            root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(root);
            mConversationFragment = new ConversationFragment();
            getSupportFragmentManager().beginTransaction().add(container.getId(), mConversationFragment).commitNow();
        }
        if (mTitleBar != null) {
            String title = getIntent().getStringExtra("title");
            mTitleBar.setTitle(TextUtils.isEmpty(title) ? mTargetId : title);
        }
    }
}
