// Stand-in for the live-classroom SDK's connection resolver: turns an InitParam into the room parameter string RtSdk.initWithParam reads.
package com.gensee.net;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.gensee.entity.InitParam;
import com.gensee.entity.LiveInfo;

public class RtComp {
    /** Parameter error: the domain or the room number is missing. */
    private static final int ERR_PARAM = -107;

    public interface Callback {
        void onInited(String rtParam);

        void onErr(int errCode);

        void onLiveInfo(LiveInfo liveInfo);
    }

    private final Handler main;
    private final Callback callback;

    public RtComp(Context context, Callback cb) {
        main = new Handler(context.getMainLooper());
        callback = cb;
    }

    /** Answers onInited("domain=..&number=..&pwd=..&nick=..&type=..") or onErr(-107), posted to the main looper. */
    public void initWithGensee(InitParam p) {
        if (TextUtils.isEmpty(p.getDomain()) || TextUtils.isEmpty(p.getNumber())) {
            main.post(() -> callback.onErr(ERR_PARAM));
            return;
        }
        final String rtParam = "domain=" + enc(p.getDomain()) + "&number=" + enc(p.getNumber()) + "&pwd=" + enc(p.getJoinPwd())
                + "&nick=" + enc(p.getNickName()) + "&type=" + (p.getServiceType() == null ? "" : p.getServiceType().name());
        main.post(() -> callback.onInited(rtParam));
    }

    private static String enc(String s) {
        return s == null ? "" : Uri.encode(s);
    }
}
