package io.rong.imkit.conversation.extension;

import io.rong.imkit.conversation.extension.component.emoticon.EmojiTab;
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.conversation.extension.component.plugin.FilePlugin;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for RongCloud IMKit's extension board contents (an IM service, not rebuilt): the
 * plugins and emoticon tabs a conversation's input offers.
 */
public class DefaultExtensionConfig {
    /**
     * The kit's default config also offers other plugins, such as image sending, and adds those of
     * registered extension modules; this stub gives the file plugin alone, whatever the
     * conversation type or target.
     */
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String targetId) {
        List<IPluginModule> modules = new ArrayList<>();
        modules.add(new FilePlugin());
        return modules;
    }

    public Map<String, List<IEmoticonTab>> getEmoticonTabs(Conversation.ConversationType conversationType, String targetId) {
        Map<String, List<IEmoticonTab>> tabs = new LinkedHashMap<>();
        List<IEmoticonTab> list = new ArrayList<>();
        list.add(new EmojiTab());
        tabs.put("DefaultExtensionModule", list);
        return tabs;
    }
}
