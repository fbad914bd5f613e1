/*
 * Holds one chat message as a plain mutable bean: an id, plain text, a rich form, the sender's
 * display name and a time, all filled through setters. Only the id, text and sender name can be
 * read back here.
 */
package zenrefen.testbest.com.testbestvideo.geesee.chat;

/**
 * One chat message of the live room, as received or sent.
 */
public class PublicChatMessage {
    private String id;
    private String text;
    private String rich;
    private String sendUserName;
    /**
     * Stored exactly as given; no unit or clock conversion is applied here.
     */
    private long time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setRich(String rich) {
        this.rich = rich;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
