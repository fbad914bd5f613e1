package zenrefen.testbest.com.testbestvideo.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.crashlytics.android.Crashlytics;

import zenrefen.testbest.com.testbestvideo.MainActivity;
import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;
import zenrefen.testbest.com.testbestvideo.net.HttpClientManager;
import zenrefen.testbest.com.testbestvideo.net.IRequestCallBack;

public class NotifyActivity extends MainActivity {

    @Override
    public void nCount() {
        // The request runs asynchronously, so nCount returns before any reply. Failures are only
        // logged to Crashlytics and stdout.
        HttpClientManager.getmInstance(getApplicationContext()).requestAsyn(
                String.format(UrlConstant.CHAT_PUSH_NOTIFY,
                        MyApplication.getApplication().getUserId()),
                HttpClientManager.TYPE_GET,
                null,
                new IRequestCallBack() {

            @Override
            public void onSucess(String result, String tag, int code) {
                // MainActivity's count sets push and calls notifyUser, which posts the notification here.
                NotifyActivity.super.nCount();
            }

            @Override
            public void onFailt(String message, String tag, int code) {
                Crashlytics.log("Error thrown when calling badge endpoint" + message);
                System.out.println("========response failed.++++/////" + code + "=====" + tag);
            }
        });
    }

    @Override
    public void notifyUser() {

        // Explicitly notify user about new notifications
        Intent intent = new Intent(this, MainActivity.class );
        // Tapping opens MainActivity. FLAG_UPDATE_CURRENT reuses a pending intent with request
        // code 1 if one exists and replaces its extras.
        PendingIntent pIntent = PendingIntent.getActivity(this,1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // build notification
        NotificationCompat.Builder b = new NotificationCompat.Builder(this);
        // Auto-cancel removes the notification once the user taps it.
        b.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker("notification test")
                .setContentTitle(push)
                .setContentText("notification")
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setContentIntent(pIntent)
                .setContentInfo("Info");


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each call replace the previous notification rather than add
        // another.
        notificationManager.notify(1, b.build());

    }
}
