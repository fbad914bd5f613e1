// Stand-in for the live-classroom SDK's chat callback.
package com.gensee.callback;

import com.gensee.entity.ChatMsg;

public interface IChatCallBack {
    void onChatJoinConfirm(boolean joined);

    void onChatMessage(ChatMsg msg);

    void onChatEnable(boolean enabled);

    void onChatCensor(long userId, String msgId);
}
