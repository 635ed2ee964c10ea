/*
 * Conversation fragment that, once its view exists, logs each change of the extension board state,
 * and lets the hosting activity collapse that board when asked.
 */
package com.mobile.videonews.li.sciencevideo.im.ui.letter;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.mobile.videonews.li.sdk.log.Logger;

import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.conversation.extension.RongExtensionViewModel;

public class PrivateConversationFragment extends ConversationFragment {


    /**
     * 监听（软）键盘状态
     */
    private void observeKeyboardState() {
        // Observing with the view lifecycle owner removes the observer when the view is destroyed.
        // That owner exists only after the view has been created, which is why this runs from
        // onViewCreated.
        mRongExtensionViewModel.getExtensionBoardState().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                Logger.debug("******", "键盘状态: " + aBoolean);
            }
        });
    }

    /**
     * 收起输入扩展面板
     */
    public void collapseExtensionBoard() {
        // Does nothing while the inherited view model is null.
        RongExtensionViewModel mRongExtensionViewModel = this.mRongExtensionViewModel;
        if (mRongExtensionViewModel != null) {
            mRongExtensionViewModel.collapseExtensionBoard();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observeKeyboardState();
    }
}
