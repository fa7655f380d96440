// Stand-in for Hyphenate IM (not available here): a text message between two users.
package com.hyphenate.chat;

public class EMMessage {
    public enum Direct {SEND, RECEIVE}

    private final long msgTime = System.currentTimeMillis();
    private final EMTextMessageBody body;
    private String from, to;

    private EMMessage(EMTextMessageBody body) {
        this.body = body;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage m = new EMMessage(new EMTextMessageBody(content));
        m.to = to;
        return m;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    /** SEND when the logged-in user sent it. */
    public Direct direct() {
        return from != null && from.equals(EMClient.getInstance().getCurrentUser()) ? Direct.SEND : Direct.RECEIVE;
    }
}
