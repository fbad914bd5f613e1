package zenrefen.testbest.com.testbestvideo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import testbest.server.ApiServer;

/** Starts the API server replacement once per class loader and points the app at it. */
public abstract class AppTestBase {
    private static ApiServer server;

    static {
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
}
