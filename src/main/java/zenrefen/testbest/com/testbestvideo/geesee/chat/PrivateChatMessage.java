package zenrefen.testbest.com.testbestvideo.geesee.chat;

/**
 * One private chat message of the live room; outgoing ones carry the receiver and no id.
 */
public class PrivateChatMessage {
    private String id;
    private String text;
    private String rich;
    private String sendUserName;
    private long sendUserId;
    private long receiveUserId;
    private long time;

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

    public void setSendUserId(long sendUserId) {
        this.sendUserId = sendUserId;
    }

    public void setReceiveUserId(long receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
