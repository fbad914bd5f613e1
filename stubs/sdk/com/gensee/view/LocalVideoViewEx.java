// Stand-in for the live-classroom SDK's local camera preview (extended variant): a plain view, activated while the camera is open.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LocalVideoViewEx extends View {
    public LocalVideoViewEx(Context context) {
        super(context);
    }

    public LocalVideoViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
