// Stand-in for the live-classroom SDK's chat emoticon resources: records the application context.
package com.gensee.rtlib;

import android.content.Context;

public class ChatResource {
    private static Context context;

    public static void initChatResource(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
