/*
 * Checks how HttpClientManager turns server replies and network failures into callbacks, by
 * sending requests through its singleton and recording which callback fires. call() builds the
 * parameter map from name/value pairs and picks requestPutFile or requestAsyn by type. It then
 * waits until a callback has written its one-slot result; onFailt also records whether it ran on
 * the main looper. plainServer supplies a JDK HttpServer answering 500 in plain text, so failures
 * apart from the app's API server can be observed. login, newAccount, PHONE and PASSWORD come from
 * AppTestBase.
 */
package zenrefen.testbest.com.testbestvideo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import zenrefen.testbest.com.testbestvideo.AppTestBase;
import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;
import zenrefen.testbest.com.testbestvideo.net.HttpClientManager;
import zenrefen.testbest.com.testbestvideo.net.IRequestCallBack;
import zenrefen.testbest.com.testbestvideo.utils.SharedPreferenceUtil;

/** The reply envelope: an error's code and message reach the caller; a bad token gets 401; any failure answers. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientManagerTest extends AppTestBase {

    /** Answers "ok" with the data, or "failed <code> <message>"; either must come on the main thread. */
    private static String call(String url, int type, String... params) {
        HashMap<String, String> map = new HashMap<>();
        // Params alternate name then value, so "a", "1" becomes {a=1}. An odd count would make
        // params[i + 1] throw on the last name.
        for (int i = 0; i < params.length; i += 2) map.put(params[i], params[i + 1]);
        // The one-element array lets the anonymous callback set the result that the waiting test
        // thread then reads.
        final String[] out = new String[1];
        IRequestCallBack callBack = new IRequestCallBack() {
            @Override
            public void onSucess(String json, String tag, int code) {
                out[0] = "ok " + json;
            }

            @Override
            public void onFailt(String errmsg, String tag, int code) {
                // A failure delivered off the main looper is spelled differently, so every "failed
                // " prefix in the assertions also checks the thread.
                out[0] = (Looper.myLooper() == Looper.getMainLooper() ? "failed " : "off the main thread ") + code + " " + errmsg;
            }
        };
        if (type == HttpClientManager.TYPE_PUT_FILE) {
            // For an upload, params[1] is the file path and the map built above is not passed.
            HttpClientManager.getmInstance(MyApplication.getApplication()).requestPutFile(params[1], url, null, callBack);
        } else {
            HttpClientManager.getmInstance(MyApplication.getApplication()).requestAsyn(url, type, map, callBack);
        }
        waitFor(() -> out[0] != null);
        return out[0];
    }

    /** A server that answers every request with a plain-text 500. */
    private static HttpServer plainServer() throws Exception {
        // Port 0 lets the system pick a free loopback port, read back later through getAddress.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            byte[] b = "Internal Server Error".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        http.start();
        return http;
    }

    @Test
    public void synchronousFormPostSendsItsFields() {
        // the path is under BASE_URL
        String phone = newAccount("secret1");
        HashMap<String, String> form = new HashMap<>();
        form.put("phone", phone);
        form.put("password", "secret 2");
        // requestSyn blocks and its reply is not examined. The login with the new password right
        // after is what shows the form fields reached the reset endpoint.
        HttpClientManager.getmInstance(MyApplication.getApplication()).requestSyn("api/user/resetpassword", HttpClientManager.TYPE_POST_FORM, form);
        login(phone, "secret 2");
    }

    @Test
    public void plainErrorsAndNetworkFailuresStillAnswerOnTheMainThread() throws Exception {
        HttpServer http = plainServer();
        String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/api/x";
        try {
            // Both a GET and a form POST to the 500 server must end in onFailt with code -1, not
            // in onSucess.
            assertTrue(call(url, HttpClientManager.TYPE_GET).startsWith("failed -1 "));
            assertTrue(call(url, HttpClientManager.TYPE_POST_FORM, "a", "1").startsWith("failed -1 "));
        } finally {
            // stop(0) closes at once; the finally closes the port even when an assertion above
            // fails.
            http.stop(0);
        }
        // the port is closed now
        File file = File.createTempFile("avatar", ".png");
        // With the port now closed the connection itself fails, and the reported message must be
        // exactly "Server Error" with code -1.
        assertEquals("failed -1 Server Error", call(url, HttpClientManager.TYPE_GET));
        assertTrue(call(url, HttpClientManager.TYPE_PUT_FILE, "file", file.getPath()).startsWith("failed -1 "));
    }

    @Test
    public void errorRepliesAndBadToken() {
        // Storing an unknown token makes the server reject the next calls. Both a GET and a form
        // POST must surface 401 with the server's message.
        SharedPreferenceUtil.saveUser(MyApplication.getApplication(), "no-such-token", 1, "x", PHONE);
        assertEquals("failed 401 please log in again", call(String.format(UrlConstant.USER_INFO, 1), HttpClientManager.TYPE_GET));
        assertEquals("failed 401 please log in again", call(UrlConstant.CHANGE_PASSWORD, HttpClientManager.TYPE_POST_FORM,
                "phone", PHONE, "oldpassword", PASSWORD, "password", "x"));

        // After a real login the same user-info call succeeds, and its data is a JSON object.
        login(PHONE, PASSWORD);
        assertTrue(call(String.format(UrlConstant.USER_INFO, 1), HttpClientManager.TYPE_GET).startsWith("ok {"));
        // A 404 from the server reaches the caller with its code and message unchanged.
        assertEquals("failed 404 this phone number is not registered", call(UrlConstant.FORGET_PASSWORD,
                HttpClientManager.TYPE_POST_FORM, "phone", "100", "password", "x"));
        // The about page must come back as a failure with code -1, not as a success.
        assertTrue(call(UrlConstant.ABOUT_TESTBEST_URL, HttpClientManager.TYPE_GET).startsWith("failed -1 "));
    }
}
