package io.rong.imkit.conversation;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.rong.imkit.conversation.extension.DefaultExtensionConfig;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.conversation.extension.RongExtensionViewModel;
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for RongCloud IMKit's conversation screen (an IM service, not rebuilt): the messages of
 * one conversation held on the device, an input with a send button, and an extension board
 * (emoticons and plugins from the extension config) opened by "+". The conversation is the one
 * the hosting activity was started for ("ConversationType", "targetId").
 */
public class ConversationFragment extends Fragment implements RongIMClient.OnMessagesChangedListener {
    protected RongExtensionViewModel mRongExtensionViewModel;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private ArrayAdapter<String> messageAdapter;
    private EditText input;
    private LinearLayout board;

    /**
     * Unlike the IMKit conversation screen, which draws messages as bubbles with avatars through
     * its message providers, this stub shows each message as one plain text row of send time,
     * content and a failure mark, and offers only a text input, send button and the extension
     * board.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        conversationType = Conversation.ConversationType.fromName(requireActivity().getIntent().getStringExtra("ConversationType"));
        targetId = requireActivity().getIntent().getStringExtra("targetId");
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(getContext());
        list.setStackFromBottom(true);
        messageAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(messageAdapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputRow = new LinearLayout(getContext());
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(getContext());
        Button plus = new Button(getContext());
        plus.setText("+");
        Button send = new Button(getContext());
        send.setText("发送");
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputRow.addView(plus);
        inputRow.addView(send);
        root.addView(inputRow);

        board = new LinearLayout(getContext());
        board.setOrientation(LinearLayout.VERTICAL);
        board.setVisibility(View.GONE);
        root.addView(board);

        plus.setOnClickListener(v -> mRongExtensionViewModel.toggleExtensionBoard());
        send.setOnClickListener(v -> sendInput());
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRongExtensionViewModel = new ViewModelProvider(this).get(RongExtensionViewModel.class);
        mRongExtensionViewModel.getExtensionBoardState().observe(getViewLifecycleOwner(), open -> {
            if (Boolean.TRUE.equals(open)) {
                fillBoard();
                board.setVisibility(View.VISIBLE);
            } else {
                board.setVisibility(View.GONE);
            }
        });
        RongIMClient.getInstance().addOnMessagesChangedListener(this);
        loadMessages();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeOnMessagesChangedListener(this);
        super.onDestroyView();
    }

    private void fillBoard() {
        board.removeAllViews();
        DefaultExtensionConfig config = RongExtensionManager.getInstance().getExtensionConfig();
        for (List<IEmoticonTab> tabs : config.getEmoticonTabs(conversationType, targetId).values()) {
            for (IEmoticonTab tab : tabs) {
                board.addView(tab.obtainTabPager(getContext(), input));
            }
        }
        LinearLayout plugins = new LinearLayout(getContext());
        final List<IPluginModule> modules = config.getPluginModules(conversationType, targetId);
        for (int i = 0; i < modules.size(); i++) {
            final int index = i;
            Button entry = new Button(getContext());
            entry.setText(modules.get(i).obtainTitle(getContext()));
            entry.setOnClickListener(v -> modules.get(index).onClick(this, index));
            plugins.addView(entry);
        }
        board.addView(plugins);
    }

    private void sendInput() {
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(targetId)) {
            return;
        }
        input.setText("");
        RongIMClient.getInstance().sendMessage(conversationType, targetId, text, null);
    }

    private void loadMessages() {
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, -1, Integer.MAX_VALUE,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        if (messageAdapter == null || getView() == null) {
                            return;
                        }
                        List<Message> ordered = new ArrayList<>(messages);
                        Collections.reverse(ordered);
                        messageAdapter.clear();
                        for (Message message : ordered) {
                            String failed = message.getSentStatus() == Message.SentStatus.FAILED ? "  (!)" : "";
                            messageAdapter.add(DateFormat.format("HH:mm", message.getSentTime()) + "  " + message.getContent() + failed);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    @Override
    public void onMessagesChanged(Message message) {
        if (message.getConversationType() == conversationType && message.getTargetId().equals(targetId)) {
            loadMessages();
        }
    }
}
