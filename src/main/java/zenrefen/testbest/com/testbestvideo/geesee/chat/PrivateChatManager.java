package zenrefen.testbest.com.testbestvideo.geesee.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Private chat threads of the live room, one per peer user id. Synchronized, and readers get a
 * copy, because SDK threads write while the UI thread reads.
 */
public class PrivateChatManager {
    private static final PrivateChatManager sIns = new PrivateChatManager();
    private final Map<Long, List<PrivateChatMessage>> mThreads = new HashMap<>();

    public static PrivateChatManager getIns() {
        return sIns;
    }

    public synchronized void addMsg(long userId, PrivateChatMessage msg) {
        List<PrivateChatMessage> list = mThreads.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            mThreads.put(userId, list);
        }
        list.add(msg);
    }

    public synchronized List<PrivateChatMessage> getMsgs(long userId) {
        List<PrivateChatMessage> list = mThreads.get(userId);
        return list == null ? new ArrayList<PrivateChatMessage>() : new ArrayList<>(list);
    }
}
