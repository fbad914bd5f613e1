/*
 * Shows one booked class, fetched by class id each time the screen resumes, and gates its actions
 * on the class start time. When the presenter delivers the class, initializeDatas parses the
 * server start time into shared Calendar fields (cancel cutoff, join window, displayed end) and
 * sets texts and button tints by status. A tap on the join button rechecks the window against
 * those fields and asks the classroom presenter for a room; its success callback opens the live
 * screen once the user has a nickname, prompting for one otherwise. Cancelling posts a status
 * update over OkHttp and closes the screen, and the contact link closes it and opens the
 * change-request screen. Join and cancel read mCourseDetail, so they rely on initializeDatas
 * having run first.
 */
package zenrefen.testbest.com.testbestvideo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.base.BaseActivity;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;
import zenrefen.testbest.com.testbestvideo.entity.ClassRoomEntity;
import zenrefen.testbest.com.testbestvideo.entity.CurrentClassListEntity;
import zenrefen.testbest.com.testbestvideo.entity.User;
import zenrefen.testbest.com.testbestvideo.presenter.ClassRoomPresenter;
import zenrefen.testbest.com.testbestvideo.presenter.CourseDetailPresenter;
import zenrefen.testbest.com.testbestvideo.presenter.OrderPresenter;
import zenrefen.testbest.com.testbestvideo.presenter.UpdataUserPresenter;
import zenrefen.testbest.com.testbestvideo.utils.KeyboardUtil;
import zenrefen.testbest.com.testbestvideo.view.IClassRoomView;
import zenrefen.testbest.com.testbestvideo.view.ICourseDetailView;
import zenrefen.testbest.com.testbestvideo.view.IOrderView;
import zenrefen.testbest.com.testbestvideo.view.IUpdateUserView;
import zenrefen.testbest.com.testbestvideo.widget.CommonInputDialog;

/**
 * Of the view callbacks, only initializeDatas and getClassRoomSucessfull do any work; the order,
 * user-update, re-login and failure callbacks are empty.
 */
public class CourseDetailActivity extends BaseActivity<CourseDetailPresenter> implements ICourseDetailView, View.OnClickListener, IOrderView, IUpdateUserView, IClassRoomView {

    private TextView mCourseName;
    private TextView mCoursedesc;
    private TextView mCourseDate;
    private TextView mClassTime;
    private TextView tutText;
    private TextView mJoinPeople;
    /**
     * The Begin_Class button; outside the join window it is only tinted to look disabled, it still
     * takes clicks and onClick filters them.
     */
    private Button mJoinStatusButton;
    private Button mReview;
    private Button mToLive;
    private OrderPresenter mOrderPresenter;
    /**
     * Last name typed into the nickNameCheck dialog; empty until the dialog is first saved.
     */
    private String m_Text = "";
    /**
     * Set only by initializeDatas when data is non-null and its start time parses; join and cancel
     * both read it.
     */
    private CurrentClassListEntity mCourseDetail;
    private UpdataUserPresenter mUpdatePresenter;
    private ClassRoomPresenter mClassPresenter;
    private TextView contact;
    /**
     * Every time-window check compares against this instant. It is taken anew when data loads and
     * when join is tapped.
     */
    private Date now = Calendar.getInstance().getTime();
    /**
     * Class start plus one hour, used only to print the end of the displayed time range.
     */
    private Calendar cal = Calendar.getInstance();
    /**
     * Class start minus two days; the cancel button is hidden once now passes it.
     */
    private Calendar cal2 = Calendar.getInstance();
    /**
     * Class start plus one hour; the join window closes here.
     */
    private Calendar cal3 = Calendar.getInstance();
    private Calendar cal4 = Calendar.getInstance();
    /**
     * Class start minus one minute; the join window opens here. Before any data arrives it and cal3
     * hold the time the screen was built, so a join click does nothing.
     */
    private Calendar startTimeOffset = Calendar.getInstance();
    private Button cancelButton;
    private Button badgeButton;
    private UpdataUserPresenter mUpdateUserPresenter;




    /**
     * Starts this screen for one class: classid drives the fetch in onResume and title fills the
     * title bar in initView.
     */
    public static void invoke(Context context, String classid, String title) {
        Intent i = new Intent();
        i.setClass(context, CourseDetailActivity.class);
        i.putExtra("classid", classid);
        i.putExtra("title", title);
        context.startActivity(i);
    }

    @Override
    protected int setContentId() {
        return R.layout.activity_course_detail;
    }

    /**
     * Binds the views and wires the contact and cancel links; the join button is wired separately
     * in initListener. Without an intent the title keeps its default.
     */
    @Override
    protected void initView() {
        mCourseName = (TextView) findViewById(R.id.activity_course_detail_course_name);
        mCoursedesc = (TextView) findViewById(R.id.activity_course_detail_course_desc);
        mCourseDate = (TextView) findViewById(R.id.activity_course_detail_course_date);
        tutText= (TextView)findViewById(R.id.tutText);
        mJoinPeople = (TextView) findViewById(R.id.activity_main_course_people_join_textview);
        mClassTime= (TextView)findViewById(R.id.class_time);
        mJoinStatusButton = (Button) findViewById(R.id.Begin_Class);
        contact = (TextView) findViewById(R.id.Request_a_Change);
        cancelButton = (Button) findViewById(R.id.Cancel_Class);
        badgeButton=(Button)findViewById(R.id.cd_Button);
        contact.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
             contactPage();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                CancelMsg();

            }
        });

        showTitleBar(true, false);
        Intent i = getIntent();
        if (i != null) {
            String title = i.getStringExtra("title");
            mCenterTitle.setText(title);
        }

    }

    /**
     * Each presenter gets this activity as both context and view, so its results come back through
     * the callbacks in this class.
     */
    @Override
    protected void initPresenter() {
        mPresenter = new CourseDetailPresenter(this, this);
        mOrderPresenter = new OrderPresenter(this, this);
        mUpdatePresenter = new UpdataUserPresenter(this, this);
        mClassPresenter = new ClassRoomPresenter(this, this);

    }

    @Override
    protected void initListener() {
        mJoinStatusButton.setOnClickListener(this);


    }

    /**
     * Left empty; the fetch happens in onResume instead, so it repeats every time the screen comes
     * back to the front.
     */
    @Override
    protected void requestData() {

    }

    /**
     * Null data leaves the screen unchanged. All dates come from data.getClasstime() parsed with
     * the date_from_server pattern; a ParseException skips the rest of the try, leaving texts,
     * windows and mCourseDetail unset, but the finally block still styles the badge.
     */
    @Override
    public void initializeDatas(CurrentClassListEntity data) {
        if (data != null) {
           // Final so the finally block's Runnable can reach it; it only takes the course colour
           // when parsing succeeds.
           final Drawable mRCorners=ContextCompat.getDrawable(this,R.drawable.btn_rnd_corner_nocolor);
            try{
               now = Calendar.getInstance().getTime();
               // date1 is the day as MM/dd/yyyy and date2 the start hour in 12-hour form, so a
               // 14:00 start gives "02 PM".
               String date1= new SimpleDateFormat("MM/dd/yyyy").format(new SimpleDateFormat(getString(R.string.date_from_server)).parse(data.getClasstime()));
               String date2= new SimpleDateFormat("hh a").format(new SimpleDateFormat(getString(R.string.date_from_server)).parse(data.getClasstime()));
                SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.date_from_server));
                Date classStart = sdf.parse(data.getClasstime());

                // cancelling is closed two days before the class
                cal2.setTime(classStart);
                cal2.add(Calendar.DATE, -2);
                // With a 10:00 start, cal3 becomes 11:00 and startTimeOffset 09:59, so a join is
                // accepted only strictly between those two instants.
                cal3.setTime(classStart);
                cal3.add(Calendar.HOUR, 1);
                // Adding HOUR or HOUR_OF_DAY shifts the time alike, so cal equals cal3; a 10:00
                // start displays "10 AM - 11 AM".
                cal.setTime(classStart);
                cal.add(Calendar.HOUR_OF_DAY, 1);
                cal4.setTime(classStart);
                // the class can be joined from one minute before its start
                startTimeOffset.setTime(classStart);
                startTimeOffset.add(Calendar.MINUTE,-1);
                   String date3=new SimpleDateFormat("hh a").format(cal.getTime()).concat("");
                String cTime = date2.concat(" - ").concat(date3);
                mClassTime.setText(cTime);

                // Stored before the status switch so that join and cancel can read it later.
                mCourseDetail = data;
                mCourseName.setText(data.getCategory());
                mCourseDate.setText(date1);

                // Disabled cases tint beginClass light green with PorterDuff ADD; where no case
                // sets it, the button keeps its layout background.
                final Drawable beginClass=ContextCompat.getDrawable(this,R.drawable.btn_rnd_corner_nocolor);
                // A switch on a null enum throws NullPointerException, which the ParseException
                // handler below does not catch.
                switch (data.getStatus()) {

                    // Only COMPLETED can leave the button untinted: it shows the tutor name and
                    // tints the button only when now is before the window opens or after it
                    // closes.
                    case COMPLETED:
                        mCoursedesc.setText(data.getTutorName());
                        if (now.before(startTimeOffset.getTime())){
                            mJoinStatusButton.setBackground(beginClass);
                            beginClass.setColorFilter(Color.parseColor(getString(R.string.light_green_disabled_btn)), PorterDuff.Mode.ADD);

                        } else if(now.after(cal3.getTime())) {
                            mJoinStatusButton.setBackground(beginClass);
                            beginClass.setColorFilter(Color.parseColor(getString(R.string.light_green_disabled_btn)), PorterDuff.Mode.ADD);

                        }
                        else if(now.after(startTimeOffset.getTime()) && now.before(cal3.getTime())){
                            break;
                        }
                        break;


                    // Hides both the cancel and join buttons and replaces the tutor line with a
                    // cancelled status text.
                    case CANCELLED:
                        mJoinStatusButton.setBackground(beginClass);
                        beginClass.setColorFilter(Color.parseColor(getString(R.string.light_green_disabled_btn)), PorterDuff.Mode.ADD);
                        tutText.setText(R.string.Status_text);
                        mCoursedesc.setText(R.string.schedule_cancel);
                        cancelButton.setVisibility(View.INVISIBLE);
                        mJoinStatusButton.setVisibility(View.INVISIBLE);
                        break;

                 // PENDING and REVIEW both show the pending text with a disabled-looking button;
                 // the button still takes clicks.
                 case PENDING:
                        tutText.setText(R.string.Status_text);
                        mJoinStatusButton.setBackground(beginClass);
                     beginClass.setColorFilter(Color.parseColor(getString(R.string.light_green_disabled_btn)), PorterDuff.Mode.ADD);
                     mCoursedesc.setText(R.string.schedule_pending);
                        break;
                    case REVIEW:
                        tutText.setText(R.string.Status_text);
                        mCoursedesc.setText(R.string.schedule_pending);
                        mJoinStatusButton.setBackground(beginClass);
                        beginClass.setColorFilter(Color.parseColor(getString(R.string.light_green_disabled_btn)), PorterDuff.Mode.ADD);
                        break;


                    // Any other status only tints the button; the texts keep their layout values.
                    default:
                        mJoinStatusButton.setBackground(beginClass);
                        beginClass.setColorFilter(Color.parseColor(getString(R.string.light_green_disabled_btn)), PorterDuff.Mode.ADD);


                }
                // Runs on each load while the app user's name is null or empty, so the prompt
                // returns until a name is saved.
                if (MyApplication.getApplication().getmUser().getName() == null ||
                        MyApplication.getApplication().getmUser().getName().isEmpty()) {
                    nickNameCheck();
                }

                // Checked after the switch, so it hides the cancel button for every status; a
                // 10:00 class loses it once 10:00 two days earlier has passed.
                if(now.after(cal2.getTime())){
                    cancelButton.setVisibility(View.INVISIBLE);
                }

                // The regex "(/)" matches one slash and limit 2 splits only at the first, so
                // "Math/Algebra" gives "Math"; a category without a slash is used whole.
                String[] title = data.getCategory().split("(/)", 2);


                // getColor() must be a string Color.parseColor accepts, such as "#3366FF";
                // otherwise it throws IllegalArgumentException, which is not caught here.
                mRCorners.setColorFilter(Color.parseColor(mCourseDetail.getColor()), PorterDuff.Mode.ADD);

                badgeButton.setText(title[0]);
            }
            catch(ParseException e){
                Crashlytics.logException(e);
                Crashlytics.log("exception thrown on date format ");
            }
            finally {
              // runOnUiThread runs the Runnable at once when already on the UI thread and posts it
              // otherwise, so the badge is styled whichever thread delivered the data.
              this.runOnUiThread(new Runnable() {
                    public void run() {
                        badgeButton.setTextColor(Color.WHITE);
                        badgeButton.setBackground(mRCorners);


                    }
                });
            }
        }
    }

    /**
     * Save stores the text as the user's name even when it is empty; a non-empty name goes through
     * updateUser, an empty one opens the dialog again. The dialog is cancelable, so the user can
     * still leave it without a name.
     */
    public void nickNameCheck() {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("Please enter your full name.");
        builder1.setCancelable(true);

        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);

        builder1.setView(input);

        builder1.setPositiveButton(
                "save",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            {
                                m_Text = input.getText().toString();
                                MyApplication.getApplication().getmUser().setName(m_Text);
                                if(!m_Text.isEmpty()){
                                    User user = MyApplication.getApplication().getmUser();
                                    mUpdatePresenter.updateUser(user);
                                }
                                else{
                                    nickNameCheck();
                                }



                                dialog.cancel();
                            }
                        }
                        catch (Exception e){
                            Crashlytics.logException(e);
                            Crashlytics.log(" exception thrown on success of nicknamecheck in coursedetail");
                        }

                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }


    /**
     * Empty, so a 401 from cancelClass has no effect beyond the failure toast.
     */
    @Override
    public void needReLogin() {

    }

    /**
     * Only Begin_Class is handled; any other id is logged as an error. now is refreshed first so a
     * screen left open is judged at tap time.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.Begin_Class) {

            try{
                now = Calendar.getInstance().getTime();
                // Both comparisons are strict: a tap exactly at start minus one minute or exactly
                // at start plus one hour is ignored, and outside the window a tap does nothing
                // visible.
                if(now.after(startTimeOffset.getTime()) && now.before(cal3.getTime()) ){
                    mClassPresenter.getClassRoom(mCourseDetail.getToken(), mCourseDetail);
                }
            }
            catch (Exception e){
                Crashlytics.logException(e);
                Crashlytics.log("exception thrown on date format");
            }
        }

        else {
            Crashlytics.log(Log.ERROR,"MyApp","Error onclick in course detail");
        }


    }

    /**
     * Finishes this screen before opening the change-request screen, so going back from there does
     * not return here; no class data is passed along.
     */
    public void contactPage() {
        finish();
        Intent intent = new Intent(this, RequestChangeActivity.class);
        startActivity(intent);
    }


    /**
     * Order results are ignored; both order callbacks are empty.
     */
    @Override
    public void orderSucessfull(String classid, String ordertype) {

    }

    @Override
    public void orderFailt(String orderType) {

    }

    /**
     * Reached when a room was found but the user has no nickname. OK with non-empty text stores it
     * as the nickname, sends updateUser and repeats the room request so that
     * getClassRoomSucessfull can open the live screen; empty text or Cancel only closes the
     * dialog.
     */
    private void showInputDialog(final CurrentClassListEntity c) {
        final CommonInputDialog.Builder builder = new CommonInputDialog.Builder(CourseDetailActivity.this);
        try {
            builder.setTitle(R.string.input_english_name);
            builder.setPositiveButton(R.string.dialog_btn_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    KeyboardUtil.hideKeyboard(CourseDetailActivity.this);
                    if (!TextUtils.isEmpty(builder.getInputText())) {
                        String name = builder.getInputText();
                        User user = MyApplication.getApplication().getmUser();
                        user.setNickname(name);
                        mUpdatePresenter.updateUser(user);
                        mClassPresenter.getClassRoom(c.getToken(), c);
                    }
                }
            });

            builder.setNegativeButton(R.string.dialog_btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
        catch (Exception e){
            Crashlytics.logException(e);
            Crashlytics.log("exception thrown when getting nickname");
        }
    }


    /**
     * The outcome of updateUser is not shown; the name or nickname already set on the user stays
     * either way.
     */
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

    /**
     * The live screen needs the user's nickname, the room's domain, number and client password,
     * and the class's tutor name, category and tutor id.
     */
    @Override
    public void getClassRoomSucessfull(ClassRoomEntity entity, CurrentClassListEntity c) {
        if (!TextUtils.isEmpty(MyApplication.getApplication().getmUser().getNickname())) {
            User user = MyApplication.getApplication().getmUser();
            LivingActivity.invoke(CourseDetailActivity.this, c.getTutorName(), c.getCategory(), entity.getDomain(), entity.getRoomnumber(), entity.getClientpass(), user.getNickname(), c.getTutorId());
        } else {
            showInputDialog(c);
        }
    }

    /**
     * A failed room request shows nothing to the user.
     */
    @Override
    public void getClassRoomFailt(String msg) {

    }


    /**
     * Refetches on every resume, so status and time windows are rebuilt after returning from
     * another screen; an empty classid skips the fetch. The page start pairs with the page end in
     * onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String classid = getIntent().getStringExtra("classid");
        if (!TextUtils.isEmpty(classid)) {
            mPresenter.getData(classid);
        }
        MobclickAgent.onPageStart("CourseDetailActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CourseDetailActivity");
    }

    /**
     * Sends {"id":…,"status":"CANCELLED"} asynchronously to CALANDAR_SELECTION + id + "/update/"
     * with the session token; mCourseDetail must be set. A new OkHttpClient is built on each call.
     */
    public  void cancelClass(){
         final OkHttpClient client= new OkHttpClient();

        final String url=UrlConstant.CALANDAR_SELECTION + mCourseDetail.getId()+"/update/";
         String json="{\n" +
                "\"id\":\""+mCourseDetail.getId() +"\",\n" +
                "\"status\":\"CANCELLED\"\n" +
                "}";
                 // ScheduleConfirmActivity.JSON supplies the media type for the body.
                 final RequestBody body = RequestBody.create(ScheduleConfirmActivity.JSON,json);
    // The header value is " Token token=" followed by the app's stored token.
    final Request request = new Request.Builder().header("Authorization", " Token token=" + MyApplication.getApplication().getToken())
                .url(url)
                .post(body)
                .build();

        // enqueue returns at once and OkHttp runs the callbacks on a background thread, which is
        // why the toast goes through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

                Crashlytics.log("there was an error " + e);
                // The screen is already closed, so the toast tells the user the class was not cancelled.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), R.string.unorder_failt, Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A non-2xx response is handled like a network failure: a 401 first calls
                // needReLogin, then the failure toast is shown and the IOException is thrown back
                // to OkHttp.
                if (!response.isSuccessful()) {
                    if (response.code() == 401) {
                        CourseDetailActivity.this.needReLogin();
                    }
                    onFailure(call, new IOException("unexpected response! " + response));
                    throw new IOException("unexpected response! " + response);
                }
                // On success only a log line is written and the UI Runnable does nothing; by then
                // CancelMsg has already called finish().
                try {
                    Crashlytics.log("it was successful");
                }
                catch(Exception e){
                    Crashlytics.logException(e);
                    Crashlytics.log("exception thrown on success");
                }
                finally {
                   CourseDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });


                }



            }

        });
    }

    /**
     * Yes starts the request and then finishes the screen in the finally block, whether or not
     * cancelClass threw, so a failure is reported only by the toast. No just closes the dialog.
     */
    public void CancelMsg() {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("Cancel class?");
        builder1.setCancelable(true);

        builder1.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try{
                            cancelClass();

                            dialog.cancel();
                        }
                        catch(Exception e){
                            Crashlytics.logException(e);
                            Crashlytics.log("exception thrown on success");

                        }
                        finally {
                            finish();
                        }




                    }
                });

        builder1.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }


}
