package zenrefen.testbest.com.testbestvideo.geesee.chat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The room's public chat. Written from SDK threads and read on the UI thread, so every access is
 * synchronized and readers get a copy.
 */
public class PublicChatManager {
    private static final PublicChatManager sIns = new PublicChatManager();
    private final List<PublicChatMessage> mMsgs = new ArrayList<>();

    public static PublicChatManager getIns() {
        return sIns;
    }

    public synchronized void addMsg(PublicChatMessage msg) {
        mMsgs.add(msg);
    }

    /**
     * Public messages keep no sender id, so the censored message is found by its id alone.
     */
    public synchronized void remove(long userId, String msgId) {
        Iterator<PublicChatMessage> it = mMsgs.iterator();
        while (it.hasNext()) {
            String id = it.next().getId();
            if (id != null && id.equals(msgId)) {
                it.remove();
            }
        }
    }

    public synchronized List<PublicChatMessage> getMsgs() {
        return new ArrayList<>(mMsgs);
    }
}
