/*
 * Fetches a list of class types from a calendar endpoint and shows one tinted button per entry.
 * Tapping a button stores that button's id in the static cSelection and opens ScheduleActivity. On
 * start it also asks, through dialogs the user cannot tap away, for a missing name or email; the
 * entered value is saved through UpdataUserPresenter, whose callbacks here do nothing. The HTTP
 * callback runs off the main thread: it stores the parsed entries in seArray and then calls
 * buttonGenerator, which sends every view change back to the UI thread. A 401 reply logs the user
 * off and opens LoginActivity.
 */
package zenrefen.testbest.com.testbestvideo.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.base.IBaseView;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;
import zenrefen.testbest.com.testbestvideo.entity.ScheduleEntity;
import zenrefen.testbest.com.testbestvideo.entity.User;
import zenrefen.testbest.com.testbestvideo.presenter.UpdataUserPresenter;
import zenrefen.testbest.com.testbestvideo.view.IUpdateUserView;

public class ClassTypeActivity extends Activity implements IBaseView<ScheduleActivity> {
    /**
     * Holds the last name typed in the name dialog; emailCheck declares its own local of the same
     * name, so email text never lands here.
     */
    private String m_Text = "";
    /**
     * Kept so cancelDialog can tell whether a name prompt is already on screen and avoid stacking
     * a second one.
     */
    private AlertDialog nameDialog;
    /**
     * Static, so the value outlives this instance; it is set to the tapped button's id, which is
     * the entry's index plus one (the third entry gives 3).
     */
    public static int cSelection;
    /**
     * Stays null until a response parses; buttonGenerator reads it for the button count and
     * labels.
     */
    private ScheduleEntity[] seArray;
    /**
     * Both drawables are overwritten for every button, so after the loop they refer to the last
     * button's drawables.
     */
    public Drawable rCorners, rArrow;
    private List<String> cList = new ArrayList<>();
    private LinearLayout cListview;
    public IUpdateUserView v;
    /**
     * The listener methods are empty, so neither a successful nor a failed update is reported to
     * the user.
     */
    private UpdataUserPresenter mUpdateUserPresenter = new UpdataUserPresenter(this, new IUpdateUserView() {
        @Override
        public void updateSucessfull(User user) {

        }

        @Override
        public void updateFailt(String msg) {

        }

        @Override
        public void updateUserImageSucessfull(String id, String url) {

        }

        @Override
        public void updateUserImageFailed(String msg) {

        }
    });


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_classlist);
        cListview = (LinearLayout) findViewById(R.id.cListview);
        // The request is asynchronous, so the dialogs below appear at once without waiting for the
        // list.
        loadData();
        // The name and email checks run independently; when both values are empty, the email
        // dialog opens on top of the name dialog.
        if (MyApplication.getApplication().getmUser().getName() == null ||
                MyApplication.getApplication().getmUser().getName().isEmpty()) {
            nickNameCheck();

        }
        if (MyApplication.getApplication().getmUser().getEmail() == null ||
                MyApplication.getApplication().getmUser().getEmail().isEmpty()) {
            emailCheck();
        }

    }

    /**
     * Shows a non-cancelable prompt with only a positive button, so pressing it is the only way to
     * close the prompt.
     */
    public void nickNameCheck() {


        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage(R.string.enter_real_name);
        builder1.setCancelable(false);

        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        builder1.setView(input);
        builder1.setPositiveButton(R.string.update_now,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            User user = MyApplication.getApplication().getmUser();
                            m_Text = input.getText().toString();
                            // The name is written to the shared user before the emptiness check,
                            // so empty input leaves the in-memory name as "" without sending an
                            // update.
                            user.setName(m_Text);
                            if (!m_Text.isEmpty()) {
                                mUpdateUserPresenter.updateUser(user);
                            }
                            dialog.cancel();
                            // Closes this activity after the name step in every case, including
                            // empty input and an email prompt that is still open.
                            finish();
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                            Crashlytics.log(" exception thrown on success");
                        }
                    }
                });
        final AlertDialog alert11 = builder1.create();
        // Remembered for the isShowing check in cancelDialog.
        nameDialog = alert11;
        alert11.show();
    }

    /**
     * Works like nickNameCheck for the email, but it also has a cancel button and does not finish
     * the activity.
     */
    public void emailCheck() {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage(R.string.enter_your_email);
        builder1.setCancelable(false);

        // Set up the input
        final EditText input2 = new EditText(this);
        input2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        builder1.setView(input2);
        builder1.setPositiveButton(R.string.update_now,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            User user = MyApplication.getApplication().getmUser();
                            // This local shadows the m_Text field.
                            String m_Text = input2.getText().toString();
                            user.setEmail(m_Text);
                            if (!m_Text.isEmpty()) {
                                mUpdateUserPresenter.updateUser(user);
                            }
                            dialog.cancel();
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                            Crashlytics.log("exception thrown on success ");
                        }
                    }
                });
        // Cancel does not just close the prompt; it opens the required-information dialog, which
        // can bring the prompts back.
        builder1.setNegativeButton(R.string.dialog_btn_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        cancelDialog();
                        dialog.dismiss();
                    }
                });

        final AlertDialog alert11 = builder1.create();
        alert11.show();

    }

    /**
     * If the user presses "ok", the prompt comes back for each field that is still empty, unless
     * it is still open. Pressing Cancel closes this activity.
     */
    public void cancelDialog() {

        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        builder2.setMessage(R.string.required_info);
        builder2.setCancelable(false);


        builder2.setPositiveButton("ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // The name prompt is reopened only when the name is still empty and no
                            // name dialog exists or is showing; the email prompt has no such
                            // guard.
                            if ((MyApplication.getApplication().getmUser().getName() == null ||
                                    MyApplication.getApplication().getmUser().getName().isEmpty())
                                    && (nameDialog == null || !nameDialog.isShowing())) {
                                nickNameCheck();
                            }
                            if (MyApplication.getApplication().getmUser().getEmail() == null ||
                                    MyApplication.getApplication().getmUser().getEmail().isEmpty()) {
                                emailCheck();
                            }
                            dialog.cancel();
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                            Crashlytics.log("exception thrown on success ");
                        }
                    }
                });
        builder2.setNegativeButton(R.string.dialog_btn_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishes this activity even though the name or email may still be empty.
                        ClassTypeActivity.this.finish();
                        dialog.dismiss();
                    }
                });

        final AlertDialog alert11 = builder2.create();
        alert11.show();

    }

    public void loadData() {

        String url = UrlConstant.CALENDAR_CLASSTYPE;
        // A new client is built on every load; the request carries the application's stored token
        // in the Authorization header.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .header("Authorization", " Token token=" + MyApplication.getApplication().getToken())
                .url(url)
                .build();

        // OkHttp calls these callbacks on a background thread, which is why the Toast is sent
        // through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Crashlytics.log("there was an error " + e);
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(ClassTypeActivity.this, R.string.living_eheck_net_work, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // On a non-success status, a 401 triggers needReLogin; the response is then closed
                // and an exception thrown, so buttonGenerator is not reached and the list is left
                // as it was.
                if (!response.isSuccessful()) {
                    if (response.code() == 401) {
                        needReLogin();
                    }
                    response.close();
                    throw new IOException("unexpected response! " + response);
                }
                try {
                    // The body can be read only once, so it is read into a string and parsed
                    // directly.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.has("data")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray != null) {
                            // Gson maps each element of the "data" array to a ScheduleEntity; a
                            // missing "data" key leaves seArray unchanged.
                            seArray = new Gson().fromJson(jsonArray.toString(), ScheduleEntity[].class);
                        }
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    Crashlytics.log("exception thrown  on success");
                } finally {
                    // Runs whether or not parsing succeeded; if seArray was never set,
                    // seArray.length throws inside buttonGenerator's try and is only logged,
                    // leaving the list empty.
                    buttonGenerator();
                }
            }
        });
    }


    /**
     * Called from the OkHttp thread, so the buttons are built there and only the clear and add
     * steps are posted to the UI; the clear is queued before any add.
     */
    public void buttonGenerator() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cListview.removeAllViews();
            }
        });
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Builds one button per parsed entry, in array order.
            for (int i = 0; i < seArray.length; i++) {
                // Both drawables are fetched again for each button; the background is mutated so
                // its tint stays with this button.
                rCorners = ContextCompat.getDrawable(this, R.drawable.btn_rnd_selector_blank).mutate();
                rArrow = ContextCompat.getDrawable(this, R.drawable.right_arrow3x);
                rArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                final Button btn = new Button(this);
                // Ids start at 1 rather than 0; the click handler copies this id into cSelection.
                btn.setId(i + 1);
                btn.setAllCaps(false);
                btn.setMaxLines(3);
                btn.setTextColor(Color.WHITE);
                btn.setBackground(rCorners);
                btn.setCompoundDrawablesWithIntrinsicBounds(null, null, rArrow, null);
                float dpi = metrics.densityDpi;
                // Converts -90 dp to pixels using dpi/160 (at 320 dpi this gives -180 px), pulling
                // the arrow toward the text.
                btn.setCompoundDrawablePadding((int) (-90 * (dpi / 160)));
                // This height is in raw pixels and is not scaled by density.
                btn.setHeight(90);
                // matches tests the whole name as a pattern, and these patterns are plain letters,
                // so each branch is an exact match: "SATII" fails "SAT" and reaches its own
                // branch. Names not listed keep the untinted background.
                if (seArray[i].getName().matches("TOEFL")) {
                    rCorners.setColorFilter(Color.parseColor("#006699"), PorterDuff.Mode.MULTIPLY);
                } else if (seArray[i].getName().matches("IELTS")) {
                    rCorners.setColorFilter(Color.parseColor("#6DB300"), PorterDuff.Mode.MULTIPLY);
                } else if (seArray[i].getName().matches("SAT")) {
                    rCorners.setColorFilter(Color.parseColor("#FF3300"), PorterDuff.Mode.MULTIPLY);
                } else if (seArray[i].getName().matches("ACT")) {
                    rCorners.setColorFilter(Color.parseColor("#3333CC"), PorterDuff.Mode.MULTIPLY);

                } else if (seArray[i].getName().matches("SATII")) {
                    rCorners.setColorFilter(Color.parseColor("#FF9900"), PorterDuff.Mode.MULTIPLY);

                } else if (seArray[i].getName().matches("SSAT")) {
                    rCorners.setColorFilter(Color.parseColor("#CC6600"), PorterDuff.Mode.MULTIPLY);

                } else if (seArray[i].getName().matches("AP")) {
                    rCorners.setColorFilter(Color.parseColor("#990000"), PorterDuff.Mode.MULTIPLY);

                } else if (seArray[i].getName().matches("IB")) {
                    rCorners.setColorFilter(Color.parseColor("#330066"), PorterDuff.Mode.MULTIPLY);
                }
                // These params are captured by the posted runnable below, so margins and gravity
                // must be set before the loop moves to the next entry.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                params.weight = 1;
                btn.setText(seArray[i].getName());
                params.setMargins(4, 10, 4, 10);
                // The right padding is -35 dp in pixels, for example -70 px at 320 dpi.
                btn.setPadding(0, 10, (int) (-35 * (dpi / 160)), 10);

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Crashlytics.log("you touched the button!");
                        // The view id is the entry index plus one, as set above.
                        cSelection = v.getId();
                        onClickSwitchActivity();
                    }
                });

                // Adding is posted to the layout so the view tree is changed only on its own
                // thread.
                cListview.post(new Runnable() {
                    @Override
                    public void run() {
                        cListview.addView(btn, params);
                    }
                });
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            Crashlytics.log(e.getMessage());
            Crashlytics.log("exception thrown on button generator");
        }
    }

    /**
     * The IBaseView callbacks below are empty; only needReLogin has behaviour.
     */
    @Override
    public void showToast(String msg) {

    }

    @Override
    public void initializeDatas(ScheduleActivity data) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void dismissLoading() {

    }

    /**
     * Can be reached from the OkHttp thread on a 401; it clears the session and opens login but
     * does not finish this activity.
     */
    @Override
    public void needReLogin() {
        MyApplication.getApplication().logoff();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Passes no extras; the chosen class type reaches ScheduleActivity only through the static
     * cSelection.
     */
    public void onClickSwitchActivity() {
        Intent intent = new Intent(this, ScheduleActivity.class);
        startActivity(intent);
    }
}
