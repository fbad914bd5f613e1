/*
 * Draws a header view that is not one of the list's children on top of the list. onMeasure and
 * onLayout size it and place it at the top, and configureHeaderView asks the adapter for the state
 * of a position, offsets and fades the header, and sets mHeaderViewVisible. dispatchDraw then
 * paints it over the rows. configureHeaderView is public, so it can also be called for the first
 * visible position as the list scrolls.
 */
package zenrefen.testbest.com.testbestvideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the current section's header pinned at the top. The adapter decides the
 * state per first visible row: 0 no header, 1 header shown, 2 header pushed up by the next
 * section, fading as it goes.
 */
public class PinnedHeaderListView extends ListView {
    private static final int MAX_ALPHA = 255;
    private PinnedHeaderAdapter mAdapter;
    private View mHeaderView;
    private boolean mHeaderViewVisible;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            // The list's fading edge is turned off while a pinned header is set.
            setFadingEdgeLength(0);
        }
        // Measures and places the new header on the next layout pass.
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter leaves mAdapter null, which keeps the header hidden.
        mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is measured with the list's own specs because it is never added as a
            // child.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            // The header's state is recomputed after every layout for the row now at the top.
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    public void configureHeaderView(int position) {
        if (mHeaderView == null || mAdapter == null || getCount() == 0) {
            mHeaderViewVisible = false;
            return;
        }
        int y = 0;
        int alpha = MAX_ALPHA;
        switch (mAdapter.getPinnedHeaderState(position)) {
            case 0:
                mHeaderViewVisible = false;
                return;
            case 2:
                // The first row is the last of its section; its bottom is the next header's top.
                View first = getChildAt(0);
                // Without a visible child the header stays fully in place.
                int bottom = first == null ? mHeaderViewHeight : first.getBottom();
                if (bottom < mHeaderViewHeight) {
                    // A header 40px high whose first row ends at 30 moves up to y=-10, with alpha
                    // 255*30/40 = 191 (integer division).
                    y = bottom - mHeaderViewHeight;
                    alpha = MAX_ALPHA * bottom / mHeaderViewHeight;
                }
                break;
            default:
                break;
        }
        // The adapter fills the header for this position and receives the same alpha used below.
        mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
        mHeaderView.setAlpha(alpha / (float) MAX_ALPHA);
        // The header is only laid out again when its top actually moves.
        if (mHeaderView.getTop() != y) {
            mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
        }
        mHeaderViewVisible = true;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            // Drawn after the rows, so it covers them; drawChild is needed because the header has
            // no parent to draw it.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    public interface PinnedHeaderAdapter {
        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }
}
