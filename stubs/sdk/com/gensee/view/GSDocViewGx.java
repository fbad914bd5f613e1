// Stand-in for the live-classroom SDK's shared-document view: keeps mode, colour and stroke, draws the default image and reports taps.
package com.gensee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.gensee.doc.CtrlMode;
import com.gensee.doc.LINE_SIZE;
import com.gensee.doc.OnDocViewEventListener;
import com.gensee.pdu.IGSDocView;

public class GSDocViewGx extends View implements IGSDocView {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF dst = new RectF();
    private OnDocViewEventListener listener;
    private CtrlMode ctrlMode = CtrlMode.SIGHT;
    private int paintColor;
    private LINE_SIZE strokeWidth = LINE_SIZE.M;
    private Bitmap defImg;
    /** True: scale the page to the view's width; false: draw it at its own size. */
    private boolean adaptWidth;

    public GSDocViewGx(Context context) {
        super(context);
    }

    public GSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showSourceScall() {
        adaptWidth = false;
        invalidate();
    }

    public void showAdaptViewWidth() {
        adaptWidth = true;
        invalidate();
    }

    public void setDefImg(Bitmap bitmap, boolean b) {
        defImg = bitmap;
        invalidate();
    }

    public void setOnDocViewClickedListener(OnDocViewEventListener listener) {
        this.listener = listener;
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    public void setStrokeWidth(LINE_SIZE size) {
        strokeWidth = size;
    }

    public void setCtrlMode(CtrlMode mode) {
        ctrlMode = mode;
    }

    /** A tap goes to the listener first; only when it does not consume it is it a plain click. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && (listener == null || !listener.onSingleClicked(this))) {
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (defImg == null || defImg.getWidth() == 0) return;
        float bw = defImg.getWidth(), bh = defImg.getHeight();
        float s = adaptWidth ? getWidth() / bw : 1f;
        float l = (getWidth() - bw * s) / 2, t = (getHeight() - bh * s) / 2;
        dst.set(l, t, l + bw * s, t + bh * s);
        canvas.drawBitmap(defImg, null, dst, paint);
    }
}
