// Stand-in for the live-classroom SDK's screen-sharing callback.
package com.gensee.callback;

public interface IAsCallBack {
    void onAsJoinConfirm(boolean joined);

    void onAsBegin(long userId);

    void onAsEnd();

    void onAsData(byte[] data, int width, int height);
}
