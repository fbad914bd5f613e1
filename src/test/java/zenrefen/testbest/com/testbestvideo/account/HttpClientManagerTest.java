package zenrefen.testbest.com.testbestvideo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import zenrefen.testbest.com.testbestvideo.AppTestBase;
import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;
import zenrefen.testbest.com.testbestvideo.net.HttpClientManager;
import zenrefen.testbest.com.testbestvideo.net.IRequestCallBack;
import zenrefen.testbest.com.testbestvideo.utils.SharedPreferenceUtil;

/** The reply envelope: an error's code and message reach the caller; a bad token gets 401. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientManagerTest extends AppTestBase {

    /** Answers "ok" with the data, or "failed <code> <message>". */
    private static String call(String url, int type, String... params) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) map.put(params[i], params[i + 1]);
        final String[] out = new String[1];
        HttpClientManager.getmInstance(MyApplication.getApplication()).requestAsyn(url, type, map, new IRequestCallBack() {
            @Override
            public void onSucess(String json, String tag, int code) {
                out[0] = "ok " + json;
            }

            @Override
            public void onFailt(String errmsg, String tag, int code) {
                out[0] = "failed " + code + " " + errmsg;
            }
        });
        waitFor(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void errorRepliesAndBadToken() {
        SharedPreferenceUtil.saveUser(MyApplication.getApplication(), "no-such-token", 1, "x", PHONE);
        assertEquals("failed 401 please log in again", call(String.format(UrlConstant.USER_INFO, 1), HttpClientManager.TYPE_GET));
        assertEquals("failed 401 please log in again", call(UrlConstant.CHANGE_PASSWORD, HttpClientManager.TYPE_POST_FORM,
                "phone", PHONE, "oldpassword", PASSWORD, "password", "x"));

        login(PHONE, PASSWORD);
        assertTrue(call(String.format(UrlConstant.USER_INFO, 1), HttpClientManager.TYPE_GET).startsWith("ok {"));
        assertEquals("failed 404 this phone number is not registered", call(UrlConstant.FORGET_PASSWORD,
                HttpClientManager.TYPE_POST_FORM, "phone", "100", "password", "x"));
        assertTrue(call(UrlConstant.ABOUT_TESTBEST_URL, HttpClientManager.TYPE_GET).startsWith("failed -1 "));
    }
}
