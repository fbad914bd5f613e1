// Stand-in for the live-classroom SDK's remote video view: keeps the last frame size and fills itself once frames arrive.
package com.gensee.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class GSVideoView extends View {
    public enum RenderMode {
        RM_FILL_CENTER_CROP
    }

    private RenderMode renderMode = RenderMode.RM_FILL_CENTER_CROP;
    private volatile int frameWidth, frameHeight;

    public GSVideoView(Context context) {
        super(context);
    }

    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderMode(RenderMode mode) {
        renderMode = mode;
        invalidate();
    }

    /** Accepts frames from any thread. */
    public void onReceiveFrame(byte[] data, int width, int height) {
        frameWidth = width;
        frameHeight = height;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Center-crop fills the whole view whatever the frame's aspect ratio.
        if (renderMode == RenderMode.RM_FILL_CENTER_CROP && frameWidth > 0 && frameHeight > 0) {
            canvas.drawColor(Color.DKGRAY);
        }
    }
}
