package zenrefen.testbest.com.testbestvideo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import testbest.server.ApiServer;
import zenrefen.testbest.com.testbestvideo.entity.RegisterEntity;
import zenrefen.testbest.com.testbestvideo.entity.User;
import zenrefen.testbest.com.testbestvideo.interactor.LoginInteractor;
import zenrefen.testbest.com.testbestvideo.interactor.RegisterInteractor;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;

/** Starts the API server replacement once per class loader and points the app at it. */
public abstract class AppTestBase {
    /** The seeded student (stubs/server/seed.json). Tests that change an account make their own. */
    public static final String PHONE = "13800138000", PASSWORD = "testbest123";
    private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 100000));
    private static ApiServer server;

    /** Robolectric makes the Application after this, so the app's URLs point here from the start. */
    @BeforeClass
    public static void startServer() {
        server();
    }

    public static synchronized ApiServer server() {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("testbest.base_url", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (HTTP callbacks reach it through a Handler). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) fail("timed out waiting");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the app's LoginInteractor and keeps the user as LoginPresenter does. */
    public static User login(String phone, String password) {
        final User[] user = new User[1];
        new LoginInteractor().loadData(MyApplication.getApplication(), phone, password, new RequestListener<User>() {
            @Override
            public void onSucess(User result, String url) {
                MyApplication.getApplication().updateOrInsertUser(result);
                user[0] = result;
            }

            @Override
            public void onFailt(String errorMsg, String url) {
                throw new AssertionError(errorMsg);
            }
        });
        waitFor(() -> user[0] != null);
        return user[0];
    }

    /** Registers a fresh account through the app's RegisterInteractor and answers its phone. */
    public static String newAccount(String password) {
        final String phone = "139" + String.format("%08d", phones.incrementAndGet());
        final boolean[] done = new boolean[1];
        new RegisterInteractor().loadData(MyApplication.getApplication(), phone, password, new RequestListener<RegisterEntity>() {
            @Override
            public void onSucess(RegisterEntity result, String url) {
                done[0] = true;
            }

            @Override
            public void onFailt(String errorMsg, String url) {
                throw new AssertionError(errorMsg);
            }
        });
        waitFor(() -> done[0]);
        return phone;
    }
}
