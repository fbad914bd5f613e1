/*
 * Covers messaging: the HTTP client's raw replies for message paths, the new-message notification
 * posted by NotifyActivity, the empty and expired-token cases of DisplayMessageCenter, and the
 * thread list leading into Chats and sending. Tests run in name order, so the notification test
 * runs before the thread test. The static helper get turns one asynchronous GET into a string,
 * with failures folded into the string. The thread test reads Chats' static chat list directly to
 * see the message first shown locally and later replaced.
 */
package zenrefen.testbest.com.testbestvideo.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import zenrefen.testbest.com.testbestvideo.AppTestBase;
import zenrefen.testbest.com.testbestvideo.MainActivity;
import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.activity.ChatMessage;
import zenrefen.testbest.com.testbestvideo.activity.Chats;
import zenrefen.testbest.com.testbestvideo.activity.DisplayMessageCenter;
import zenrefen.testbest.com.testbestvideo.activity.LoginActivity;
import zenrefen.testbest.com.testbestvideo.activity.NotifyActivity;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;
import zenrefen.testbest.com.testbestvideo.entity.User;
import zenrefen.testbest.com.testbestvideo.net.HttpClientManager;
import zenrefen.testbest.com.testbestvideo.net.IRequestCallBack;

/** Messages and chat, and the new-message notification. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the notification needs the seeded thread unread; opening it reads it
public class MessagesTest extends AppTestBase {

    /** HttpClientManager answers the data array for /api/messages/ paths, but the object for /unread. */
    @Test
    public void messagePathsAnswerArraysButUnreadAnObject() {
        login(PHONE, PASSWORD);
        // The badge reply starts with a JSON object holding the "unread" key.
        assertTrue(get(UrlConstant.CHAT_BADGE).startsWith("{\"unread\":"));
        // The message center reply starts with a JSON array whose first thread has id "1".
        assertTrue(get(UrlConstant.CHAT_CENTER_URL).startsWith("[{\"id\":\"1\""));
    }

    /** NotifyActivity pings notify and posts "N new messages" opening MainActivity; MainActivity shows it. */
    @Test
    public void newMessageNotificationOpensMain() {
        login(PHONE, PASSWORD);
        // The expected title comes from the plural message resource formatted with a count of 1.
        String push = MyApplication.getApplication().getString(R.string.new_messages, 1);
        // The intent carries FLAG_ACTIVITY_NEW_TASK.
        NotifyActivity notify = Robolectric.buildActivity(NotifyActivity.class,
                new Intent(MyApplication.getApplication(), NotifyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
        ShadowNotificationManager nm = shadowOf((NotificationManager) notify.getSystemService(Context.NOTIFICATION_SERVICE));
        // The notification is posted under id 1 after an asynchronous request, so it is polled.
        waitFor(() -> nm.getNotification(1) != null);
        Notification n = nm.getNotification(1);
        assertEquals(push, n.extras.getString(Notification.EXTRA_TITLE));
        // The notification's content intent opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        TextView entry = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.activity_main_messages);
        // The main screen's messages entry shows the same text as the notification title.
        waitFor(() -> push.equals(entry.getText().toString()));
    }

    /** No threads: the toast and a plain "Inbox"; a 401 logs off and opens login. */
    @Test
    public void noThreadsToastsAndUnauthorizedLogsOff() {
        // A fresh account has no threads.
        String phone = newAccount("secret1");
        login(phone, "secret1");
        DisplayMessageCenter center = Robolectric.buildActivity(DisplayMessageCenter.class).setup().get();
        // Both the toast and the plain inbox label must hold in the same poll.
        waitFor(() -> "You must participate in a course before anything displays here.".equals(ShadowToast.getTextOfLatestToast())
                && "Inbox".equals(center.inbox.getText().toString()));
        assertEquals(0, center.msgListView.getChildCount());

        User user = MyApplication.getApplication().getmUser();
        // Saves a stale token through the application so the next screen sends it.
        user.setToken("stale");
        MyApplication.getApplication().updateOrInsertUser(user);
        DisplayMessageCenter stale = Robolectric.buildActivity(DisplayMessageCenter.class).setup().get();
        Intent[] next = new Intent[1];
        // The login start follows an asynchronous reply, so it is polled. The intent is stored
        // because getNextStartedActivity removes it from the queue.
        waitFor(() -> (next[0] = shadowOf(stale).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // Logging off clears the stored token.
        assertTrue(TextUtils.isEmpty(MyApplication.getApplication().getToken()));
    }

    /** Inbox label and thread row, open the thread (read), an empty message is not sent, a message is. */
    @Test
    public void threadListOpensChatAndSends() {
        login(PHONE, PASSWORD);
        // Keeps only the digits of the badge reply, so a reply holding a count of 2 parses as 2.
        int unread = Integer.parseInt(get(UrlConstant.CHAT_BADGE).replaceAll("\\D", ""));
        ActivityController<DisplayMessageCenter> controller = Robolectric.buildActivity(DisplayMessageCenter.class).setup();
        DisplayMessageCenter center = controller.get();
        waitFor(() -> center.msgListView.getChildCount() == 1 && center.inbox.getText().length() > 0);
        // The label shows the unread count only when it is above zero.
        assertEquals(unread == 0 ? "Inbox" : "Inbox (" + unread + " new)", center.inbox.getText().toString());
        // Each thread row holds the thread text first and the date second.
        LinearLayout row = (LinearLayout) center.msgListView.getChildAt(0);
        TextView thread = (TextView) row.getChildAt(0);
        Spanned text = (Spanned) thread.getText();
        assertTrue(text.toString().startsWith("Emma Clark\n"));
        // A bold span starts at the first character and ends after the sender's name, so only the
        // name is bold.
        StyleSpan bold = text.getSpans(0, 1, StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("Emma Clark".length(), text.getSpanEnd(bold));
        // The date is shown as two digits, a slash and two digits.
        assertTrue(((TextView) row.getChildAt(1)).getText().toString().matches("\\d\\d/\\d\\d"));
        // The text colour is exactly #FAFAFA when the thread has unread messages, and another
        // colour otherwise.
        assertEquals(unread > 0, thread.getCurrentTextColor() == Color.parseColor("#FAFAFA"));

        // Tapping the thread text starts Chats; its intent is reused to build that screen.
        thread.performClick();
        Intent open = shadowOf(center).getNextStartedActivity();
        Chats chats = Robolectric.buildActivity(Chats.class, open).setup().get();
        waitFor(() -> "Emma Clark".equals(chats.tutname.getText().toString()) && chats.msgListView.getCount() >= 3);
        // Pausing and resuming makes the center reload; the thread has been read, so the label
        // drops its count.
        controller.pause().resume();
        waitFor(() -> "Inbox".equals(center.inbox.getText().toString()));

        int count = chats.msgListView.getCount();
        // With an empty field the send button adds nothing.
        chats.findViewById(R.id.sendMessageButton).performClick();
        assertEquals(count, chats.msgListView.getCount());
        ((EditText) chats.findViewById(R.id.messageEditText)).setText("See you in class");
        // A sent message is appended to the list at once, before any reply.
        chats.findViewById(R.id.sendMessageButton).performClick();
        assertEquals(count + 1, chats.msgListView.getCount());
        // Chats.chatlist is static and is read directly; the new message sits at the old count.
        ChatMessage shown = Chats.chatlist.get(count);
        assertEquals("See you in class", shown.body);
        // Later the list is rebuilt with the same size. The local message object is gone, and an
        // entry with the same body takes its place.
        waitFor(() -> Chats.chatlist.size() == count + 1 && !Chats.chatlist.contains(shown)
                && "See you in class".equals(Chats.chatlist.get(count).body));
    }

    /**
     * Sends one GET through the shared client and polls until either callback has run. A failure
     * is returned as "failed <code>: <message>", so the wait always ends.
     */
    private static String get(String url) {
        String[] reply = new String[1];
        HttpClientManager.getmInstance(null).requestAsyn(url, HttpClientManager.TYPE_GET, null, new IRequestCallBack() {
            @Override
            public void onSucess(String result, String tag, int code) {
                reply[0] = result;
            }

            @Override
            public void onFailt(String message, String tag, int code) {
                reply[0] = "failed " + code + ": " + message;
            }
        });
        waitFor(() -> reply[0] != null);
        return reply[0];
    }
}
