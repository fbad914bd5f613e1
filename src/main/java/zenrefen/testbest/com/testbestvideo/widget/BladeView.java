/*
 * Draws 27 index labels in equal cells down the view's height and turns touch positions into
 * labels. onTouchEvent maps the finger's y to a cell, stores it in mChoose and calls the listener
 * only when the cell changes; onDraw uses mChoose to shade the bar and highlight that label.
 * Lifting or cancelling resets mChoose to -1, which removes both.
 */
package zenrefen.testbest.com.testbestvideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter index ("#", then A to Z). Touching or sliding over it reports the letter under
 * the finger each time it changes; the bar is highlighted while pressed.
 */
public class BladeView extends View {
    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mMaxTextSize;
    /**
     * -1 means no finger is down; otherwise the index into LETTERS currently touched.
     */
    private int mChoose = -1;
    private OnItemClickListener mListener;

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Labels never grow past 12sp, however tall the cells are.
        mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mChoose != -1) {
            canvas.drawColor(Color.parseColor("#33000000"));
        }
        // Each label gets an equal slice: a 540px view gives 20px cells.
        float cell = getHeight() / (float) LETTERS.length;
        // Text takes at most 80% of a cell, so a 20px cell gives at most 16px text unless the 12sp
        // cap is smaller.
        mPaint.setTextSize(Math.min(mMaxTextSize, cell * 0.8f));
        // ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // far enough to center the glyphs in the cell.
        float baseline = cell / 2 - (mPaint.ascent() + mPaint.descent()) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#43BAA6") : Color.parseColor("#666666"));
            mPaint.setFakeBoldText(i == mChoose);
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A 540px view touched at y=100 gives 100/540*27 = 5, which is "E". A point just above the
        // top, such as y=-10, gives -0.5, which the cast truncates to 0 ("#").
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Indexes past the last cell are ignored, and staying in the same cell does not
                // call the listener again.
                if (index >= 0 && index < LETTERS.length && index != mChoose) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onItemClick(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            // UP, CANCEL and any other action clear the selection.
            default:
                mChoose = -1;
                invalidate();
                break;
        }
        // Consuming every event keeps the MOVE events of the gesture coming here.
        return true;
    }

    public interface OnItemClickListener {
        void onItemClick(String s);
    }
}
