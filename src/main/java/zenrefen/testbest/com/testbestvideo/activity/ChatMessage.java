/*
 * Holds one chat line as public fields, built by Chats for its list. The constructor fills every
 * field except Time; senderName is copied from sender, so both carry the same value.
 */
package zenrefen.testbest.com.testbestvideo.activity;

public class ChatMessage {

    public String body;
    public String sender;
    public String senderName;
    public String receiver;
    public String msgid;
    public String Date;
    public String Time;
    public String isMine;


    public ChatMessage (String Sender, String Receiver, String messageString, String ID, String isMINE,String date ) {

        this.body = messageString;
        this.isMine = isMINE;
        this.sender = Sender;
        this.msgid = ID;
        this.receiver = Receiver;
        this.senderName = sender;
        this.Date = date;


    }

    public void setMsgID (String ID){
        msgid = ID;
    }
}
