/*
 * Serializable holder of one unread value, kept as a string and read-only.
 */
package zenrefen.testbest.com.testbestvideo.entity;

import java.io.Serializable;

public class UnreadEntity implements Serializable{
    public String getUnread() {
        return unread;
    }

    private String unread;
}
