/*
 * Read-only record of one chat message: its text, thread, sender, tutor and student ids, avatars
 * and timestamps, all kept as strings except the int sender id. It implements Serializable and has
 * only getters, so values are set outside this class and cannot be changed through it.
 */
package zenrefen.testbest.com.testbestvideo.entity;

import java.io.Serializable;

public class ChatDataEntity implements Serializable{

    private String id;
    private String createdAt;
    private String updatedAt;
    private String message;
    private String seenAt;
    private String messageThreadId;
    private String senderType;
    private String senderName;
    private String studentAvatar;
    private String tutorAvatar;
    private String tutorId;
    private String studentId;
    private String tutId;
    /**
     * An int, unlike the other id fields, so an unset value reads as 0 instead of null.
     */
    private int senderId;
    private String classId;
    private String readAt;

    private String tutorName;

    private String lastMessage;

    private int stdId;


    public String getId() {
        return id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getMessage() {
        return message;
    }

    public String getSeenAt() {
        return seenAt;
    }

    public String getMessageThreadId() {
        return messageThreadId;
    }

    public String getSenderType() {
        return senderType;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getStudentAvatar() {
        return studentAvatar;
    }

    public String getTutorAvatar() {
        return tutorAvatar;
    }

    /**
     * Note the lower-case t in this getter's name; it returns tutorName.
     */
    public String gettutorName() {
        return tutorName;
    }

    public String getTutorId() {
        return tutorId;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getTutId() {
        return tutId;
    }

    public int getSenderId() {
        return senderId;
    }

    public String getClassId() {
        return classId;
    }

    public String getReadAt() {
        return readAt;
    }

    /**
     * Returns the lastMessage field under this doubled name.
     */
    public String getLastMessageMessage() {
        return lastMessage;
    }


}
