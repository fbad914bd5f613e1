/*
 * Checks the presenters and interactors behind the profile and booking screens against the test
 * server. Each callback is recorded as a short string in the events list, and the assertions read
 * that list in order. One test updates the user, uploads an avatar and shows that MainActivity
 * reloads both from the server. Another shows that MinePresenter asks for login again only for an
 * expired token. A third reserves and unreserves a catalogue class, and shows that a non-catalogue
 * class fails both ways.
 */
package zenrefen.testbest.com.testbestvideo.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import zenrefen.testbest.com.testbestvideo.AppTestBase;
import zenrefen.testbest.com.testbestvideo.MainActivity;
import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.entity.CurrentClassListEntity;
import zenrefen.testbest.com.testbestvideo.entity.CurrentCompletedEntity;
import zenrefen.testbest.com.testbestvideo.entity.User;
import zenrefen.testbest.com.testbestvideo.interactor.MainCourseInteractor;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;
import zenrefen.testbest.com.testbestvideo.presenter.MinePresenter;
import zenrefen.testbest.com.testbestvideo.presenter.OrderPresenter;
import zenrefen.testbest.com.testbestvideo.presenter.UpdataUserPresenter;
import zenrefen.testbest.com.testbestvideo.utils.SharedPreferenceUtil;
import zenrefen.testbest.com.testbestvideo.view.IMineView;
import zenrefen.testbest.com.testbestvideo.view.IOrderView;
import zenrefen.testbest.com.testbestvideo.view.IUpdateUserView;

/** Profile load, update and avatar upload, and reserving / unreserving a class. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestBase {
    /**
     * JUnit makes a new instance per test, so each test starts with an empty list; entries look
     * like "user <name>", "<id> <url>" or "failed <message>".
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void updateUploadAvatarAndReloadOnMainScreen() throws Exception {
        MyApplication app = MyApplication.getApplication();
        String phone = newAccount("secret2");
        // The token is kept to check below that a profile update does not replace it.
        String token = login(phone, "secret2").getToken();
        UpdataUserPresenter presenter = new UpdataUserPresenter(app, new IUpdateUserView() {
            public void updateSucessfull(User user) { events.add("user " + user.getName()); }
            public void updateFailt(String s) { events.add("failed " + s); }
            public void updateUserImageSucessfull(String id, String url) { events.add(id + " " + url); }
            public void updateUserImageFailed(String s) { events.add("image failed " + s); }
        });
        // Edits the application's current user object in place, then sends that object as the
        // update.
        User user = app.getmUser();
        user.setName("Ann Lee");
        user.setEmail("ann@mail.example");
        presenter.updateUser(user);
        waitFor(() -> events.contains("user Ann Lee"));
        assertEquals("Ann Lee", app.getmUser().getName());
        assertEquals(token, app.getToken());

        File png = File.createTempFile("avatar", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(png.toPath(), bytes);
        // The upload adds two events: the image callback with its id and URL, then a second user
        // update, so three events in all.
        presenter.uploadImg(png.getPath());
        waitFor(() -> events.size() == 3 && app.getmUser().getAvatar() != null);
        // Splits "<id> <url>" on its one space into the image id and the image URL.
        String[] idAndUrl = events.get(1).split(" ");
        assertEquals("user Ann Lee", events.get(2));
        // The user's avatar field holds the image id, not its URL.
        assertEquals(idAndUrl[0], app.getmUser().getAvatar());
        // Fetching the returned URL must give back exactly the bytes written to the temp file.
        try (InputStream in = new URL(idAndUrl[1]).openStream()) {
            assertArrayEquals(bytes, readAll(in));
        }

        // The main screen reloads the user from the server through MinePresenter.
        app.getmUser().setName("stale");
        app.getmUser().setAvatar(null);
        final TextView title = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.activity_main_title);
        waitFor(() -> "Ann Lee".equals(title.getText().toString()));
        assertEquals(idAndUrl[0], app.getmUser().getAvatar());
    }

    @Test
    public void onlyUnauthorizedAsksForLoginAgain() {
        MyApplication app = MyApplication.getApplication();
        User user = login(PHONE, PASSWORD);
        // The view records only loaded profiles and relogin requests; loading and toast calls are
        // ignored.
        IMineView view = new IMineView() {
            public void initializeDatas(User datas) { events.add("user " + datas.getName()); }
            public void showLoading(String msg) { }
            public void dismissLoading() { }
            public void showToast(String msg) { }
            public void needReLogin() { events.add("relogin"); }
        };
        MinePresenter presenter = new MinePresenter(app, view);
        presenter.loadData(2);   // another account's profile: refused, nothing shown
        presenter.loadData((int) user.getId());
        // The refused request for id 2 adds no event, so exactly one event means only this
        // account's profile arrived.
        waitFor(() -> events.size() == 1);
        assertEquals("user Li Lei", events.get(0));
        // Stores the token "expired" for the same user, so the next load is refused as
        // unauthorized.
        SharedPreferenceUtil.saveUser(app, "expired", (int) user.getId(), user.getName(), user.getPhone());
        presenter.loadData((int) user.getId());
        waitFor(() -> events.size() == 2);
        assertEquals("relogin", events.get(1));
    }

    @Test
    public void reserveAndUnreserveAClass() {
        final int id = (int) login(newAccount("secret3"), "secret3").getId();
        OrderPresenter presenter = new OrderPresenter(MyApplication.getApplication(), new IOrderView() {
            public void orderSucessfull(String orderNo, String orderType) { events.add(orderNo + " " + orderType); }
            public void orderFailt(String s) { events.add("failed " + s); }
        });
        // Reserving catalogue class 1002 reports "1002 1": the class id followed by the reserve
        // type.
        presenter.loadData("1002", id, IOrderView.ORDER_TYPE_RESERVE);
        waitFor(() -> events.size() == 1);
        assertEquals("1002 1", events.get(0));
        // The account's current class list now holds that class first.
        assertEquals("1002", myClasses().get(0).getId());

        // Unreserving reports the type "2" and leaves the account with no classes.
        presenter.loadData("1002", id, IOrderView.ORDER_TYPE_UNRESERVE);
        waitFor(() -> events.size() == 2);
        assertEquals("1002 2", events.get(1));
        assertEquals(0, myClasses().size());

        // 2001 is someone's own class, not a catalogue one: both types fail and report the type.
        presenter.loadData("2001", id, IOrderView.ORDER_TYPE_RESERVE);
        waitFor(() -> events.size() == 3);
        presenter.loadData("2001", id, IOrderView.ORDER_TYPE_UNRESERVE);
        waitFor(() -> events.size() == 4);
        // The failure message of each attempt is the order type it was made with.
        assertEquals("failed 1", events.get(2));
        assertEquals("failed 2", events.get(3));
    }

    /**
     * Loads the account's current classes and blocks until they arrive. A separate done flag is
     * needed because an empty list is a valid answer.
     */
    private static List<CurrentClassListEntity> myClasses() {
        final List<CurrentClassListEntity> found = new ArrayList<>();
        final boolean[] done = new boolean[1];
        new MainCourseInteractor().loaddata(MyApplication.getApplication(), new RequestListener<CurrentCompletedEntity>() {
            public void onSucess(CurrentCompletedEntity result, String tag) {
                found.addAll(result.getClasses());
                done[0] = true;
            }

            public void onFailt(String errorMsg, String tag) {
                throw new AssertionError(errorMsg);
            }
        });
        waitFor(() -> done[0]);
        return found;
    }

    /**
     * Reads the stream to its end into memory; read returns -1 at the end, which stops the loop.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
