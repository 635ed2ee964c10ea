/*
 * Conversation list adapter that lets callers register an extra view provider under a key with the
 * inherited provider manager, and does nothing while that manager is null.
 */
package com.mobile.videonews.li.sciencevideo.im.ui;

import io.rong.imkit.conversationlist.ConversationListAdapter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.widget.adapter.IViewProvider;
import io.rong.imkit.widget.adapter.ProviderManager;

public class MsgAdapter extends ConversationListAdapter {

  public void addViewProvider(int provierKey, IViewProvider provider) {
    ProviderManager<BaseUiConversation> mProviderManager = this.mProviderManager;
    if (mProviderManager != null) {
      mProviderManager.addProvider(provierKey, provider);
    }
  }

}
