package zenrefen.testbest.com.testbestvideo;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import zenrefen.testbest.com.testbestvideo.entity.User;
import zenrefen.testbest.com.testbestvideo.net.HttpClientManager;
import zenrefen.testbest.com.testbestvideo.utils.LogUtil;
import zenrefen.testbest.com.testbestvideo.utils.SharedPreferenceUtil;

/**
 * Holds the logged-in user and token (kept in the "user" preferences, the whole User as JSON
 * under the key "user"), the shared thread pool and the host → address map.
 */
public class MyApplication extends Application {

    private static final String USER_PREFS = "user";
    private static final String USER_KEY = "user";

    private static MyApplication sApplication;

    private final Map<String, String> mDnsPort = new ConcurrentHashMap<>();
    private final ExecutorService mFixedThreadPool = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "testbest-pool");
            t.setDaemon(true);
            return t;
        }
    });
    private User mUser;

    public static MyApplication getApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        mUser = restoreUser();
        HttpClientManager.getmInstance(this);
    }

    public String getToken() {
        return SharedPreferenceUtil.getUserToken(this);
    }

    public int getUserId() {
        return SharedPreferenceUtil.getUserID(this);
    }

    public synchronized User getmUser() {
        if (mUser == null) {
            mUser = restoreUser();
        }
        return mUser;
    }

    public synchronized void updateOrInsertUser(User user) {
        if (TextUtils.isEmpty(user.getToken())) {
            user.setToken(getToken());
        }
        mUser = user;
        SharedPreferenceUtil.saveUser(this, user.getToken(), (int) user.getId(), user.getName(), user.getPhone());
        getSharedPreferences(USER_PREFS, MODE_PRIVATE).edit().putString(USER_KEY, new Gson().toJson(user)).commit();
    }

    public synchronized void logoff() {
        SharedPreferenceUtil.logoff(this);
        mUser = null;
    }

    /**
     * The stored User, or one built from the fields saveUser keeps (registration stores only
     * those); null when no token is stored.
     */
    private User restoreUser() {
        String token = getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        SharedPreferences sh = getSharedPreferences(USER_PREFS, MODE_PRIVATE);
        String json = sh.getString(USER_KEY, null);
        if (json != null) {
            return new Gson().fromJson(json, User.class);
        }
        JsonObject saved = new JsonObject();
        saved.addProperty("id", getUserId());
        saved.addProperty("name", SharedPreferenceUtil.getUserName(this));
        saved.addProperty("phone", SharedPreferenceUtil.getUserPhone(this));
        saved.addProperty("token", token);
        return new Gson().fromJson(saved, User.class);
    }

    /**
     * {versionCode, versionName} of this package.
     */
    public String[] getVersionInfo() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return new String[]{String.valueOf(info.versionCode), info.versionName};
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public ExecutorService getFixedThreadPool() {
        return mFixedThreadPool;
    }

    public Map<String, String> getDnsPort() {
        return mDnsPort;
    }

    /**
     * Resolves host on the pool and records host → address; a host that does not resolve is left
     * out. Returns at once.
     */
    public void requestDnsPort(final String host) {
        mFixedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    mDnsPort.put(host, InetAddress.getByName(host).getHostAddress());
                } catch (UnknownHostException e) {
                    LogUtil.e("Cannot resolve " + host + ": " + e);
                }
            }
        });
    }
}
