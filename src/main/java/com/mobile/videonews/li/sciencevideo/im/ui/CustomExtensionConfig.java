/*
 * Adjusts the chat input extension. The emoticon area gets a single group holding only the emoji
 * tab, and the plugin list is the default one with the file plugin taken out and the sight plugin
 * added at the end.
 */
package com.mobile.videonews.li.sciencevideo.im.ui;

import io.rong.imkit.conversation.extension.DefaultExtensionConfig;
import io.rong.imkit.conversation.extension.component.emoticon.EmojiTab;
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.conversation.extension.component.plugin.FilePlugin;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.sight.SightPlugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomExtensionConfig extends DefaultExtensionConfig {

  @Override
  public Map<String, List<IEmoticonTab>> getEmoticonTabs(Conversation.ConversationType conversationType, String targetId) {
    Map<String, List<IEmoticonTab>> tabsMap = new LinkedHashMap<>();
    List<IEmoticonTab> tabs = new ArrayList<>();
    tabs.add(new EmojiTab());
    tabsMap.put("DefaultExtensionModule", tabs);
    return tabsMap;
  }

  @Override
  public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String targetId) {
    List<IPluginModule> pluginModules = super.getPluginModules(conversationType, targetId);

    // Only the first FilePlugin is removed. The break ends the loop right after the removal, so
    // the for-each iterator never steps over the changed list.
    for (final IPluginModule pluginModule : pluginModules) {
      // 移除文件插件
      if (pluginModule instanceof FilePlugin) {
        pluginModules.remove(pluginModule);
        break;
      }
    }

    // Added last, so it shows after the remaining default plugins.
    pluginModules.add(new SightPlugin());

    return pluginModules;
  }
}
