/*
 * Robolectric tests for LivingActivity, the live classroom screen. Room subclasses it so each
 * classroom SDK callback is recorded before the real handler runs. entry follows the app's own
 * path: it logs in, loads the detail of class 2001, asks ClassRoomPresenter for the room so that
 * LivingActivity.invoke queues an intent, sets the network to wifi or mobile, and points that
 * intent at Room. join builds the room, confirms the mobile-data prompt when not on wifi, and
 * waits for the join callback. The tests then drive chat, answer cards, hand, camera and mic, the
 * camera panel, the lifecycle and leaving by calling callbacks directly and idling the main
 * looper.
 */
package zenrefen.testbest.com.testbestvideo.living;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.card.Card;
import com.gensee.entity.ChatMsg;
import com.gensee.view.ChatEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zenrefen.testbest.com.testbestvideo.AppTestBase;
import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.activity.LivingActivity;
import zenrefen.testbest.com.testbestvideo.entity.ClassRoomEntity;
import zenrefen.testbest.com.testbestvideo.entity.CurrentClassListEntity;
import zenrefen.testbest.com.testbestvideo.fragments.CameraSettingFragment;
import zenrefen.testbest.com.testbestvideo.geesee.adapter.OnChatAdapter;
import zenrefen.testbest.com.testbestvideo.geesee.chat.PrivateChatManager;
import zenrefen.testbest.com.testbestvideo.interactor.CourseDetailInteractor;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;
import zenrefen.testbest.com.testbestvideo.presenter.ClassRoomPresenter;
import zenrefen.testbest.com.testbestvideo.presenter.LivingPresenter;
import zenrefen.testbest.com.testbestvideo.view.IClassRoomView;

/** The live classroom on the classroom SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LivingActivityTest extends AppTestBase {

    /** LivingActivity as the SDK sees it, noting which callbacks came back. */
    public static class Room extends LivingActivity {
        /**
         * Callback names in arrival order; the tests clear it before each phase they check.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The answers last passed to onCardSubmit; null until a card is submitted.
         */
        int[] submitted;

        /**
         * Exposes the activity's mPresenter so the test can call it directly.
         */
        LivingPresenter presenter() { return mPresenter; }
        /**
         * Each override records the call and then calls super, so the activity still reacts as it
         * would without the subclass.
         */
        @Override public void onRoomJoin(int code, com.gensee.routine.UserInfo u, boolean p) { calls.add("join"); super.onRoomJoin(code, u, p); }
        @Override public void onVideoCameraOpened() { calls.add("camOn"); super.onVideoCameraOpened(); }
        @Override public void onVideoCameraClosed() { calls.add("camOff"); super.onVideoCameraClosed(); }
        @Override public void onAudioMicOpened() { calls.add("micOn"); super.onAudioMicOpened(); }
        @Override public void onAudioMicClosed() { calls.add("micOff"); super.onAudioMicClosed(); }
        @Override public void onRoomHandup(long id, String name) { calls.add("up"); super.onRoomHandup(id, name); }
        @Override public void onRoomHanddown(long id) { calls.add("down"); super.onRoomHanddown(id); }
        @Override public void onCardSubmit(long id, int[] a) { submitted = a; super.onCardSubmit(id, a); }
    }

    /** The classroom entry of seeded class 2001, fetched as the class detail screen does, opened through invoke. */
    private static Intent entry(boolean wifi) {
        login(PHONE, PASSWORD);
        final CurrentClassListEntity[] c = new CurrentClassListEntity[1];
        // Failure throws straight away, because without the detail there is no token to fetch the
        // room with.
        new CourseDetailInteractor().loadData("2001", MyApplication.getApplication(), new RequestListener<CurrentClassListEntity>() {
            @Override public void onSucess(CurrentClassListEntity r, String url) { c[0] = r; }
            @Override public void onFailt(String m, String url) { throw new AssertionError(m); }
        });
        waitFor(() -> c[0] != null);
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ClassRoomPresenter(host, new IClassRoomView() {
            @Override public void getClassRoomSucessfull(ClassRoomEntity e, CurrentClassListEntity k) {
                // Domain, room number and client password come from the classroom reply; tutor
                // name, category and tutor id come from the class detail.
                LivingActivity.invoke(host, k.getTutorName(), k.getCategory(), e.getDomain(), e.getRoomnumber(), e.getClientpass(), "Lily", k.getTutorId());
            }
            @Override public void getClassRoomFailt(String s) { throw new AssertionError(s); }
        }).getClassRoom(c[0].getToken(), c[0]);
        Intent[] i = new Intent[1];
        // the started-activity queue is shared: an earlier room's permission request may come first
        waitFor(() -> (i[0] = shadowOf(host).getNextStartedActivity()) != null && i[0].hasExtra("roomnumber"));
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network type is set before Room is built, so the activity sees wifi or mobile when
        // it starts.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // setClass keeps all the extras and only swaps the target, so the recording subclass is
        // what gets started.
        return i[0].setClass(host, Room.class);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Room join(boolean wifi) {
        Room room = Robolectric.buildActivity(Room.class, entry(wifi)).setup().get();
        // Off wifi a confirm dialog comes first; the room connects only after it is confirmed.
        if (!wifi) ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_view_comfirm_con).performClick();
        waitFor(() -> room.calls.contains("join"));
        return room;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Per answer item, the view with this id: '-' hidden, '+' selected, 'o' not selected. */
    private static String items(GridView grid, int id) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View v = grid.getAdapter().getView(i, null, grid).findViewById(id);
            // Hidden is checked first, so an invisible view reads '-' whatever its selected state.
            b.append(v.getVisibility() != View.VISIBLE ? '-' : v.isSelected() ? '+' : 'o');
        }
        return b.toString();
    }

    private static Object last(ListView list) {
        // Returns null for an empty list, otherwise the adapter item behind the last row, which
        // the tests compare with the message text.
        return list.getCount() == 0 ? null : list.getAdapter().getItem(list.getCount() - 1);
    }

    @Test
    public void classroomRunsEndToEnd() {
        ActivityController<Room> ctl = Robolectric.buildActivity(Room.class, entry(true)).setup();
        Room room = ctl.get();
        waitFor(() -> room.calls.contains("join"));
        assertEquals("TOEFL/Speaking", text(room, R.id.title_bar_center_title));
        assertEquals("Teacher: Emma Clark", text(room, R.id.activity_live_room_teachername));
        assertEquals("Lily", text(room, R.id.activity_live_room_studentname));
        assertEquals(room.getString(R.string.living_join_sucessfull), ShadowToast.getTextOfLatestToast());
        View local = room.findViewById(R.id.activity_live_room_localview);
        // The local video view stays activated while joined; the stop and leave phases check that
        // it turns off again.
        assertTrue(local.isActivated());

        // public chat: a sent text and an incoming public message join the list; an empty text sends nothing
        room.findViewById(R.id.activity_live_room_startchat).performClick();
        ListView list = room.findViewById(R.id.activity_live_room_chatlistview);
        ((ChatEditText) room.findViewById(R.id.activity_live_room_edittext)).setText("Good evening");
        View send = room.findViewById(R.id.activity_live_room_send_chat);
        send.performClick();
        // Sending is asynchronous, so the count is read only once the text has arrived as the last
        // row.
        waitFor(() -> "Good evening".equals(last(list)));
        int n = list.getCount();
        send.performClick();
        // Type 0 goes to the public list and type 2 to the private store of sender 9, so n + 1
        // counts only the public message.
        room.onChatMessage(new ChatMsg("m1", "Welcome", "Welcome", 0, 9, "Emma", 1));
        room.onChatMessage(new ChatMsg("p1", "Psst", "Psst", 2, 9, "Emma", 1));
        idle();
        assertEquals(n + 1, list.getCount());
        assertEquals("Welcome", last(list));
        assertEquals("Psst", PrivateChatManager.getIns().getMsgs(9).get(0).getText());

        // a single-choice card: one selection, submitted through cardSubmit, then results, then its end
        room.onCardPublish(new Card(1, new String[]{"A", "B", "C"}, new int[]{11, 12, 13}));
        idle();
        GridView grid = room.findViewById(R.id.layout_pop_vote_dialog_grid);
        assertEquals(View.VISIBLE, room.findViewById(R.id.activity_live_room_grid_con).getVisibility());
        // Single choice keeps only the last tap: after items 0 and 2 only item 2 is selected,
        // giving "oo+".
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        assertEquals("oo+", items(grid, R.id.item_vote_view_answer));
        room.findViewById(R.id.layout_pop_vote_dialog_right_text).performClick();
        waitFor(() -> room.submitted != null);
        // The submitted array has the chosen item's value at its own index and 0 elsewhere: item 2
        // gives 13.
        assertArrayEquals(new int[]{0, 0, 13}, room.submitted);
        room.onCardResultPublish(5, 0, new int[]{0, 0, 1}, new int[]{0, 1, 0});
        idle();
        assertEquals("-+o", items(grid, R.id.item_vote_view_answer_isright));
        room.onCardEnd();
        idle();
        assertEquals(View.GONE, room.findViewById(R.id.activity_live_room_grid_con).getVisibility());

        // hand, camera and mic through the presenter: each change comes back once
        room.calls.clear();
        LivingPresenter p = room.presenter();
        // The second handUp comes back with no second "up", and each idle lets the posted callback
        // run before the next call.
        p.handUp(); p.handUp(); idle(); p.handDown(); idle();
        p.closeLocalVideo(); idle(); p.openLocalVideo(); idle();
        p.audioOpenMic(); idle(); p.audioCloseMic(); idle();
        assertEquals(Arrays.asList("up", "down", "camOff", "camOn", "micOn", "micOff"), room.calls);

        // the camera settings panel opens from "more" and each choice closes it; its row turns the
        // camera off, then on again, and names what it will do next; a tap outside changes nothing
        room.calls.clear();
        List<String> rows = new ArrayList<>();
        List<Integer> headers = new ArrayList<>(), changes = new ArrayList<>();
        int row = R.id.fragment_camera_disable_camera;
        // The choices are: the row, a tap outside, the row again, then cancel. Only the two row
        // taps change the camera: the first turns it off (camOff, header GONE, label now
        // "enable"), the second turns it back on (camOn, header VISIBLE), and the counts stay 1
        // then 2 across the other choices.
        for (int choice : new int[]{row, R.id.fragment_camera_outsite, row, R.id.fragment_camera_dialog_cancel}) {
            room.findViewById(R.id.activity_live_room_more).performClick();
            idle();
            // The panel is added over android.R.id.content, and every choice has to remove it
            // again.
            Fragment panel = room.getSupportFragmentManager().findFragmentById(android.R.id.content);
            assertTrue(panel instanceof CameraSettingFragment);
            rows.add(((TextView) panel.getView().findViewById(row)).getText().toString());
            panel.getView().findViewById(choice).performClick();
            idle();
            headers.add(room.findViewById(R.id.activity_live_room_user_concon).getVisibility());
            changes.add(room.calls.size());
            assertNull(room.getSupportFragmentManager().findFragmentById(android.R.id.content));
        }
        String off = room.getString(R.string.disable_camera), on = room.getString(R.string.enable_camera);
        assertEquals(Arrays.asList(off, on, on, off), rows);
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE), headers);
        assertEquals(Arrays.asList(1, 1, 2, 2), changes);
        assertEquals(Arrays.asList("camOff", "camOn"), room.calls);

        // stopping releases the room, resuming joins again; back closes the screen
        room.calls.clear();
        // Stopping releases the room and turns the local view off; restart through resume must
        // bring a fresh join callback.
        ctl.pause().stop();
        idle();
        assertFalse(local.isActivated());
        ctl.restart().start().resume();
        waitFor(() -> room.calls.contains("join"));
        room.onBackPressed();
        assertTrue(room.isFinishing());
    }

    @Test
    public void offWifiAsksBeforeConnecting() {
        // On mobile data a dialog titled with the gprs text appears first, and even after idling
        // no callback has come, so nothing connects before the user answers.
        Room room = Robolectric.buildActivity(Room.class, entry(false)).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(room.getString(R.string.gprs), ((TextView) dialog.findViewById(R.id.common_dialog_view_title)).getText().toString());
        idle();
        assertTrue(room.calls.isEmpty());
        dialog.findViewById(R.id.common_dialog_view_cancel_con).performClick();
        assertTrue(room.isFinishing());
        // A new room that is confirmed this time does join.
        join(false);
    }

    @Test
    public void cardSelectionChatThreadsCensorAndRoomLeave() {
        Room room = join(true);
        // full screen shows a card as a dialog; multiple choice toggles each tapped item
        room.findViewById(R.id.activity_live_room_resize).performClick();
        room.onCardPublish(new Card(2, new String[]{"A", "B", "C", "D"}, new int[]{21, 22, 23, 24}));
        idle();
        Dialog card = ShadowDialog.getLatestDialog();
        GridView grid = card.findViewById(R.id.layout_pop_vote_dialog_grid);
        // Multiple choice toggles: taps on 0, 3, 1, 0 select item 0 and then clear it, leaving 1
        // and 3, hence {0, 22, 0, 24}.
        for (int i : new int[]{0, 3, 1, 0}) grid.performItemClick(null, i, i);
        card.findViewById(R.id.layout_pop_vote_dialog_right_text).performClick();
        waitFor(() -> room.submitted != null);
        assertArrayEquals(new int[]{0, 22, 0, 24}, room.submitted);
        assertFalse(card.isShowing());
        // results that come while a card is still open take its place
        room.onCardPublish(new Card(1, new String[]{"A", "B"}, new int[]{41, 42}));
        idle();
        Dialog open = ShadowDialog.getLatestDialog();
        room.onCardResultPublish(7, 0, new int[]{0, 1}, new int[]{0, 42});
        idle();
        assertFalse(open.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        room.onCardEnd();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // private messages go to one thread per peer
        room.onChatMessage(new ChatMsg("q1", "Hi", "Hi", 2, 31, "Ann", 1));
        room.onChatMessage(new ChatMsg("q2", "Yo", "Yo", 2, 32, "Ben", 1));
        room.onChatMessage(new ChatMsg("q3", "Again", "Again", 2, 31, "Ann", 1));
        // init loads one peer's thread: peer 31 holds its two messages in arrival order and peer
        // 32 only its own.
        OnChatAdapter thread = new OnChatAdapter(room);
        thread.init(31);
        assertEquals(2, thread.getCount());
        assertEquals("Again", thread.getItem(1));
        thread.init(32);
        assertEquals("Yo", thread.getItem(0));

        // a censored public message leaves the list
        ListView list = room.findViewById(R.id.activity_live_room_chatlistview);
        room.onChatMessage(new ChatMsg("c1", "spam", "spam", 0, 33, "Cid", 1));
        idle();
        int n = list.getCount();
        // The censor call names the sender id and the message id, and only that message is
        // removed.
        room.onChatCensor(33, "c1");
        idle();
        assertEquals(n - 1, list.getCount());
        assertFalse("spam".equals(last(list)));

        // the room sending us out releases it and closes the screen
        room.onRoomLeave(3);
        idle();
        // Leaving shows the room-closed toast, turns off the local view and finishes the screen.
        assertEquals(room.getString(R.string.living_room_closed), ShadowToast.getTextOfLatestToast());
        assertFalse(room.findViewById(R.id.activity_live_room_localview).isActivated());
        assertTrue(room.isFinishing());
    }
}
