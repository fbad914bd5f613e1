package zenrefen.testbest.com.testbestvideo.geesee.chat;

/**
 * One private chat message of the live room; outgoing ones carry the receiver and no id.
 */
public class PrivateChatMessage extends PublicChatMessage {
    private long sendUserId;
    private long receiveUserId;

    public void setSendUserId(long sendUserId) {
        this.sendUserId = sendUserId;
    }

    public void setReceiveUserId(long receiveUserId) {
        this.receiveUserId = receiveUserId;
    }
}
