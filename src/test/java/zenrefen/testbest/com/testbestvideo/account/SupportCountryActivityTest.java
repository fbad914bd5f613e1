/*
 * Opens the country picker from the login screen's country view and checks the list, its letter
 * index and the returned code. The list's rows come from a PinnedHeaderListView adapter whose rows
 * may show a section header, which header() reads. The test finds the first "A" section row and
 * China's row. It drives BladeView with a touch to jump to "A" and checks the pinned-header states
 * around it. Finally it clicks China and delivers the picker's result back to login with
 * receiveResult.
 */
package zenrefen.testbest.com.testbestvideo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenrefen.testbest.com.testbestvideo.account.LoginActivityTest.started;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenrefen.testbest.com.testbestvideo.AppTestBase;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.activity.LoginActivity;
import zenrefen.testbest.com.testbestvideo.activity.SupportCountryActivity;
import zenrefen.testbest.com.testbestvideo.widget.BladeView;
import zenrefen.testbest.com.testbestvideo.widget.PinnedHeaderListView;

/** The grouped country list with its letter index; a pick returns "+code" to the phone field. */
@RunWith(RobolectricTestRunner.class)
public class SupportCountryActivityTest extends AppTestBase {

    @Test
    public void pickChinaFromTheGroupedList() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView country = login.findViewById(R.id.activity_login_username).findViewById(R.id.sign_in_editor_countrytv);
        country.performClick();
        Intent toPicker = started(login);
        Activity picker = Robolectric.buildActivity(SupportCountryActivity.class, toPicker).setup().get();
        PinnedHeaderListView list = picker.findViewById(R.id.activity_support_country_listview);
        // The adapter is set after the list data loads, so the test waits for it before reading
        // rows.
        waitFor(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        assertEquals("Popular", header(adapter.getView(0, null, list)));
        int a = -1, china = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            // a is the first row whose header shows "A". china keeps the last row whose item is
            // "China", so china < a also means China appears in no lettered section.
            if (a < 0 && "A".equals(header(adapter.getView(i, null, list)))) a = i;
            if ("China".equals(adapter.getItem(i))) china = i;
        }
        assertTrue(china >= 0 && china < a);
        assertTrue(((String) adapter.getItem(a)).startsWith("A"));

        BladeView blade = picker.findViewById(R.id.activity_support_country_letterlistview);
        // Robolectric does no real layout, so the strip is given a 24 by 270 size by hand. A touch
        // at (12, 15) near its top must move the list selection to row a.
        blade.layout(0, 0, 24, 270);
        long t = SystemClock.uptimeMillis();
        blade.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 12, 15, 0));
        assertEquals(a, list.getSelectedItemPosition());
        PinnedHeaderListView.PinnedHeaderAdapter pinned = (PinnedHeaderListView.PinnedHeaderAdapter) adapter;
        // The row just before "A" and the row just after its first row report different header
        // states, 2 and 1.
        assertEquals(2, pinned.getPinnedHeaderState(a - 1));
        assertEquals(1, pinned.getPinnedHeaderState(a + 1));
        TextView head = (TextView) LayoutInflater.from(picker).inflate(R.layout.quicklistview_head, list, false);
        // configurePinnedHeader writes the section letter for the given row into the header view,
        // here at alpha 255.
        pinned.configurePinnedHeader(head, a + 1, 255);
        assertEquals("A", head.getText().toString());

        View row = adapter.getView(china, null, list);
        assertEquals("+86", ((TextView) row.findViewById(R.id.friends_item_code)).getText().toString());
        row.findViewById(R.id.friends_item).performClick();
        // Clicking a row returns result code 999 and finishes the picker.
        assertEquals(999, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        // Clearing the text first means the "+86" seen afterwards can only come from the delivered
        // result.
        country.setText("");
        shadowOf(login).receiveResult(toPicker, 999, shadowOf(picker).getResultIntent());
        assertEquals("+86", country.getText().toString());
    }

    /** The section header a row shows, or null when it shows none. */
    private static String header(View row) {
        // A row shows a header only when its header parent is visible; its text is then the
        // section name.
        return row.findViewById(R.id.friends_item_header_parent).getVisibility() == View.VISIBLE
                ? ((TextView) row.findViewById(R.id.friends_item_header_text)).getText().toString() : null;
    }
}
