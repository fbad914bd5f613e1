/*
 * Serializable summary of one chat thread: participant names, title, active and read flags, the
 * latest message and its time, and the list of message records. Only getters are offered, though
 * id, createdAt and lastMessageTime are also public fields.
 */
package zenrefen.testbest.com.testbestvideo.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatEntity implements Serializable{
    public String getId() {
        return id;
    }

    public String id;
    private Boolean isActive;
    private Boolean studentRead;
    private String studentName;
    private String tutorName;
    private String senderType;
    private String lastMessage;
    private String title;
    public String createdAt;
    public String lastMessageTime;
    private String message;
    private ArrayList<ChatDataEntity> mData;


    public String getMessage() {
        return message;
    }

    /**
     * Returns a fresh copy, so callers can edit the list without touching mData; the ArrayList
     * copy constructor throws NullPointerException if mData was never set.
     */
    public ArrayList<ChatDataEntity> getData() {
        return new ArrayList<>(mData);
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getLastMessageTime() {
        return lastMessageTime;
    }

    public String getTitle() {
        return title;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public String getSenderType() {
        return senderType;
    }

    public String getTutorName() {
        return tutorName;
    }

    public String getStudentName() {
        return studentName;
    }


    public Boolean getisActive() {
        return isActive;
    }

    public Boolean getStudentRead() {
        return studentRead;
    }

}
