package io.rong.imlib.model;

/**
 * Stand-in for RongCloud's message (an IM service, not rebuilt): a text sent in a conversation,
 * held on the device.
 */
public class Message {
    public enum MessageDirection {
        SEND, RECEIVE
    }

    public enum SentStatus {
        SENDING, FAILED, SENT, RECEIVED, READ
    }

    private final int messageId;
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String senderUserId;
    private final String content;
    private final MessageDirection messageDirection;
    private final long sentTime;
    private SentStatus sentStatus;

    public Message(int messageId, Conversation.ConversationType conversationType, String targetId, String senderUserId,
                   String content, MessageDirection messageDirection, SentStatus sentStatus, long sentTime) {
        this.messageId = messageId;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.content = content;
        this.messageDirection = messageDirection;
        this.sentStatus = sentStatus;
        this.sentTime = sentTime;
    }

    public int getMessageId() {
        return messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    /** The message text. */
    public String getContent() {
        // This returns a String here, whereas the real Message's getContent returns a
        // MessageContent object.
        return content;
    }

    public MessageDirection getMessageDirection() {
        return messageDirection;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public long getSentTime() {
        return sentTime;
    }
}
