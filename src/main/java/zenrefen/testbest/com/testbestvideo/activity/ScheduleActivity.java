/*
 * Lets a user pick a class time slot: it fetches the class types over HTTP, fills a subject
 * spinner with the subjects of the class type chosen on ClassTypeActivity, and, when a subject is
 * selected, fetches the slots for that class type, subject and current month. The distinct slot
 * start and end strings are kept in the static lists sTime and eTime, and each one is shown as a
 * tappable TextView in dlistview. A tap stores the view's 1-based id in selectedSlotId, and the
 * static getters parse the matching strings into sDate and eDate, which go as extras to
 * ScheduleConfirmActivity. Network callbacks run off the UI thread, so view changes are posted
 * back to it, and a 401 reply logs the user off and opens LoginActivity.
 */
package zenrefen.testbest.com.testbestvideo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
import zenrefen.testbest.com.testbestvideo.entity.SelectedCourseEntity;
import zenrefen.testbest.com.testbestvideo.entity.SubjectEntity;

/**
 * 课程日期选择页面
 */
public class ScheduleActivity extends Activity implements AdapterView.OnItemSelectedListener, IBaseView<ScheduleActivity> {
    /**
     * Parsed end of the chosen slot, set by getEndTime and sent as the "endTime" extra; being
     * static, it keeps its last value across instances and after a parse failure.
     */
    public static Date eDate;
    /**
     * Parsed start of the chosen slot, set by getStartTime and sent as the "startTime" extra.
     */
    public static Date sDate;
    /**
     * Backs SubType and views sList, so adding to sList and then calling notifyDataSetChanged
     * updates the spinner.
     */
    private ArrayAdapter<String> adapter1;
    private ArrayAdapter<String> adapter2;
    private Spinner SubType;
    private List<String> cList = new ArrayList<String>();
    private List<String> sList = new ArrayList<String>();
    private List<String> months = new ArrayList<String>();
    private LinearLayout dlistview;
    private Button contact;
    private FrameLayout border_blk;
    private FrameLayout box_grey;
    private Button mRefreshButton;
    private Button loadData;
    /**
     * Slots from the last selection reply; set to null when the reply has no rows, which routes
     * the result to generatorCheck instead of buttonGenerator.
     */
    private SelectedCourseEntity[] scArray;
    /**
     * Class types from the first reply, each with its subjects; read by initialSelection and by
     * the spinner listener to find ids.
     */
    private ScheduleEntity[] seArray;
    /**
     * Parallel to eTime: index k holds the start string of the k-th distinct start time, in
     * "dd-MM-yyyy HH:mm:ss Z" form, and also belongs to the k-th button. It is static so the
     * static getters can read it.
     */
    private static List<String> sTime = new ArrayList<>();
    private static List<String> eTime = new ArrayList<>();
    /**
     * 1-based id of the tapped slot button; 0 until a tap.
     */
    private static int selectedSlotId;
    /**
     * Last text built by getSelectionTxt; left unchanged when parsing fails.
     */
    private static String selectedSubject = "";
    public static String classTypeTxt = "";
    public static String subjectTypeTxt = "";
    /**
     * startTime and endTime hold either the raw slot strings (after getSelectionTxt) or their "h
     * a" form (after getStartTime and getEndTime), depending on which ran last.
     */
    public static  String startTime = "";
    public static  String endTime = "";
    /**
     * cID, sID and mID are the class type, subject and month path segments of the slot request
     * built in buttonLoadData.
     */
    private int cID;
    private int sID;
    private int mID;


    private int pos;
    private int pos2;
    private int pos3;

    private String[] monthArray = new String[] { "Pick a Month", "January",
            "February", "March", "April", "May", "June", "July",
            "August", "September", "November", "December" };

    /**
     * Read once when the activity is constructed, so later changes to ClassTypeActivity.cSelection
     * don't change the badge chosen in buttonGenerator.
     */
    private int classTypeSelection = ClassTypeActivity.cSelection;
    /**
     * One Calendar taken at construction, so getMonth and nMonth use that instant, not the time of
     * each call.
     */
    private Calendar c = Calendar.getInstance();
    /**
     * Calendar.MONTH is 0-based, so +1 would give the current month as 1-based and +2 gives the
     * next; with MONTH 0, nMonth is 2.
     */
    private final int nMonth = c.get(Calendar.MONTH) +2;
    /**
     * 生命周期与初始化方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        dlistview = (LinearLayout) findViewById(R.id.dlistview);
        contact = (Button)findViewById(R.id.ContactUs);
        border_blk = (FrameLayout)findViewById(R.id.border_blk);
        box_grey = (FrameLayout)findViewById(R.id.box_grey);
        SubType = (Spinner) findViewById(R.id.spinner2);
        // Both frames stay hidden until buttonGenerator posts at least one slot.
        border_blk.setVisibility(View.GONE);
        box_grey.setVisibility(View.GONE);
        buttons();
    }

    /**
     * Starts the class type request, then wires the spinner and the contact button. Only
     * exceptions thrown while setting these up reach this catch; failures of the asynchronous
     * request are handled in its callback.
     */
    private void buttons() {
        try {
            // loadData must run first because it creates adapter1, which spinnerSetup hands to the
            // spinner.
            loadData();
            spinnerSetup();

        } catch(Exception e) {
            Crashlytics.logException(e);
            Crashlytics.log("LoadData Button failt!" + e);
            Crashlytics.log("exception thrown on click for refresh button");
        }

            // Registered outside the try, so the contact button is wired even if the data setup
            // threw.
            contact.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Crashlytics.log("contact Button pressed.");
                    try {
                        contactPage();
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                        Crashlytics.log("contact Button failt!" + e);
                        Crashlytics.log("exception thrown on click for contact button");
                    }
                }
            });


    }

    public void contactPage(){
        // finish() only marks this screen to close; the lines after it still run, so
        // RequestChangeActivity opens and this screen leaves the back stack.
        finish();
        Intent intent = new Intent(this, RequestChangeActivity.class);
        startActivity(intent);
    }
    private void spinnerSetup() {
        // On the first call the spinner has no adapter yet, so its count is 0 and pos2 keeps its
        // default of 0.
        if (SubType.getCount()>0){
            pos2 = SubType.getSelectedItemPosition();
        }
        SubType.setSelection(pos2);
        SubType.setAdapter(adapter1);
        // Fires when the user picks a subject, and also for the initial item once adapter1 is
        // filled, which is what triggers the first slot request.
        SubType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("NewApi")
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Clears the previous slots before the new request, so buttons from different
                    // subjects don't mix.
                    dlistview.removeAllViews();
                    sTime.clear();
                    eTime.clear();
                    border_blk.setVisibility(View.GONE);
                    box_grey.setVisibility(View.GONE);

                    // subjectTypeTxt is the spinner text itself, the same string later joined into
                    // getSelectionTxt's result.
                    String sType = parent.getItemAtPosition(position).toString();
                    subjectTypeTxt = sType;
                    // Scans the subjects of every class type in seArray, and the last match wins;
                    // if nothing matches, sID keeps its previous value, 0 at first.
                    for (ScheduleEntity se : seArray) {
                        List<SubjectEntity> subjectList = se.getSubjects();
                        for (SubjectEntity s : subjectList) {
                                if (s.getName() == sType) {
                                    sID = s.getId();
                                }
                        }
                    }
                    // Sets mID to the current month, so the request below asks for this month's
                    // slots.
                    getMonth();
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    Crashlytics.log("Refresh Button failt!" + e);
                    Crashlytics.log("exception thrown on the stupid item selected");
                } finally {
                    // Runs in finally, so a slot request is sent even if the lookup above threw,
                    // using whatever cID, sID and mID hold.
                    buttonLoadData(cID,sID,mID);
                }
            }


            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Fills the subject list for the class type chosen on ClassTypeActivity. It runs on the UI
     * thread after the class type reply and appends to sList without clearing it.
     */
    public void initialSelection(){
        try {
            System.out.println("initial selection has run");
            List<SubjectEntity> subjectEntity = null;
            System.out.println("set subjectEntity");
            int cType = ClassTypeActivity.cSelection;
            System.out.println("set cType");
            for (ScheduleEntity se : seArray) {
                System.out.println("initial selection has run 1");
                // Matches by id; cID and classTypeTxt come from the matching entity. If none
                // matches, subjectEntity stays null, the loop below throws, and the catch only
                // logs, leaving the spinner empty.
                if (se.getId() == cType) {
                    System.out.println("initial selection has run 2");
                    subjectEntity = se.getSubjects();
                    cID = se.getId();
                    classTypeTxt = se.getName();
                }
            }

            for (SubjectEntity s : subjectEntity){
                sList.add(s.getName());
                System.out.println("slist has run" + sList);
            }
            adapter1.notifyDataSetChanged();
        }catch (Exception e) {
                    Crashlytics.logException(e);
                    Crashlytics.log("Refresh Button failt !" + e.getStackTrace());
                    Crashlytics.log("exception thrown on the stupid item selected ");
                }
            }


    /**
     * Creates both adapters over the shared lists, then fetches the class types asynchronously;
     * the spinner is filled only when the reply arrives.
     */
    public void loadData() {
        System.out.println("load data has run");
        adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sList);

        adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, months);

        String url = UrlConstant.CALENDAR_CLASSTYPE;

        final OkHttpClient client = new OkHttpClient();
        // Each request carries the app token from MyApplication in the Authorization header.
        Request request = new Request.Builder().header("Authorization", " Token token=" + MyApplication.getApplication().getToken())
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Crashlytics.log("there was an error " + e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The throw sits before the try, so on a non-2xx reply the finally block never
                // runs and initialSelection is not called. A 401 first calls needReLogin directly
                // from this callback thread.
                if (!response.isSuccessful()) {
                    if (response.code() == 401) {
                        needReLogin();
                    }
                    response.close();
                    throw new IOException("unexpected response! " + response);
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.has("data")) {
                        //put the array of json objects into a json array called datum.
                        JSONArray datum = jsonObject.getJSONArray("data");
                        if (datum != null) {
                            Gson gson = new Gson();
                            seArray = gson.fromJson(datum.toString(), ScheduleEntity[].class);
                            System.out.println("load data populated seArray");
                        }
                    }


                } catch (Exception e) {
                    Crashlytics.logException(e);
                    Crashlytics.log("exception thrown on success");
                } finally {
                    // The callback runs on an OkHttp worker thread, so the adapter and spinner
                    // updates are posted to the UI thread; this happens after success and after a
                    // parse failure alike.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter1.notifyDataSetChanged();
                            initialSelection();
                        }
                    });
                }
            }
        });
    }



    /**
     * Requests the slots for class type c, subject s and month m as path segments after
     * CALANDAR_SELECTION; for example, 3, 12 and 5 append "3/12/5". The reply's distinct start
     * times go into sTime and eTime, and the result is then routed to buttonGenerator or
     * generatorCheck.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void buttonLoadData(int c,int s,int m) {
        System.out.println("button load data has run"+ c + s + m);
        String url = UrlConstant.CALANDAR_SELECTION + c +"/" +s +"/"+m;

        final OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().header("Authorization", " Token token=" + MyApplication.getApplication().getToken())
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Crashlytics.log("there was a fail in buttonGenerator"+ e);
                Crashlytics.log("there was an error " + e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // On a non-2xx reply the throw precedes the try, so neither buttonGenerator nor
                // generatorCheck runs and the list stays as onItemSelected cleared it.
                if (!response.isSuccessful()) {
                    if (response.code() == 401) {
                        needReLogin();
                    }
                    response.close();
                    throw new IOException("unexpected response! " + response);
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.has("data")) {
                        //put the array of json objects into a json array called datum.
                        JSONArray datum = jsonObject.getJSONArray("data");
                        if (datum != null && datum.length()>0) {
                            Gson gson = new Gson();
                            scArray = gson.fromJson(datum.toString(), SelectedCourseEntity[].class);
                            // Deduplicates by start time, with n counting the entries kept and
                            // serving as the next insert index. With start times A, A, B: i=0 adds
                            // A at 0 (n=1), i=1 skips the repeat, and i=2 adds B at 1 (n=2),
                            // giving [A, B]. The end kept for A comes from its first row.
                            int n = 0;
                            for (int i=0; i < scArray.length; i++){
                                if(sTime.isEmpty()) {
                                    sTime.add(i, scArray[i].getStartTime());
                                    eTime.add(i,scArray[i].getEndTime());
                                    n++;
                                }else if (!sTime.contains(scArray[i].getStartTime())){
                                    sTime.add(n, scArray[i].getStartTime());
                                    eTime.add(n, scArray[i].getEndTime());
                                    n++;
                                }
                            }
                            Crashlytics.log(sTime + "fourth");

                        }else{
                            Crashlytics.log("scArray was null in the json. ==========================");
                            // Set to null rather than an empty array, so the finally block goes to
                            // generatorCheck and shows the toast.
                            scArray = null;
                        }
                        }else{
                            Crashlytics.log("jsonObject doesn't have datum");
                            scArray = null;
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    Crashlytics.log("button load datah Button failt!" + e );
                    Crashlytics.log("exception thrown on success");
                } finally {
                    // A non-empty scArray builds buttons, while null clears the list and shows a
                    // toast. If parsing threw before scArray was assigned, it keeps the array from
                    // the previous request.
                    if (scArray!= null) {
                        if (scArray.length != 0) {
                            buttonGenerator();
                        }
                    }else{
                        generatorCheck();
                    }
                }
            }
        });
    }
    /**
     * A Toast needs a thread with a Looper; here it is called from generatorCheck's UI-thread
     * runnable.
     */
    public void toastMsg(){
        Toast.makeText(this, "No classes available for this time.", Toast.LENGTH_SHORT).show();
        Crashlytics.log("The toast was made.");

    }
    /**
     * Handles a reply with no slots: on the UI thread it empties both lists and dlistview, hides
     * the frames and shows the toast.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public  void generatorCheck(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sTime.clear();
                eTime.clear();
                border_blk.setVisibility(View.GONE);
                box_grey.setVisibility(View.GONE);
                dlistview.removeAllViews();
                toastMsg();
            }});
    }
    /**
     * Throws IndexOutOfBounds if no button has been tapped, because selectedSlotId is 0 and the index
     * becomes -1. On a parse failure the previous selectedSubject is returned. Both startTime and
     * endTime are overwritten with the raw strings.
     */
    public static String getSelectionTxt(){
        startTime = sTime.get(selectedSlotId-1);
        endTime = eTime.get(selectedSlotId-1);
        try {
            // sd2 reads the stored form with its zone offset, while sdf prints only the day in the
            // device's default zone, so near midnight the printed day can differ from the one in
            // the string.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat sd2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss Z");
            Date startDate = sd2.parse(startTime);
            String date = sdf.format(startDate);
            selectedSubject = classTypeTxt + " " + subjectTypeTxt  + " " + date;

        } catch (ParseException e) {
            Crashlytics.logException(e);
            Crashlytics.log("there was a fail in getSelectionTxt ");
            Crashlytics.log("exception thrown on  getSelectionTxt");
        }

        return selectedSubject;
    }
    /**
     * Returns the text recorded by initialSelection; it stays empty until that runs, and
     * getSubjectTypeTxt likewise returns the spinner's last selection.
     */
    public static String getClassTypeTxt(){
        return classTypeTxt;
    }
    public static String getSubjectTypeTxt(){
        return subjectTypeTxt;
    }
    /**
     * Parses the chosen slot's end string twice: once into its "h a" text, stored in endTime, and
     * once into eDate. On a parse failure both keep their earlier values, and the old eDate (null
     * if never set) is returned.
     */
    public static Date getEndTime(){
        try {
            // "h a" gives a 12-hour number with a marker, so 14:00 formats as "2 PM".
            SimpleDateFormat sdf = new SimpleDateFormat("h a");
            SimpleDateFormat sd2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss Z");
            endTime = sdf.format(sd2.parse(eTime.get(selectedSlotId - 1)));
            eDate = sd2.parse(eTime.get(selectedSlotId - 1));

        } catch (ParseException e) {
            Crashlytics.logException(e);
            Crashlytics.log("there was a fail in getSelectionTxt");
            Crashlytics.log("exception thrown on getSelectionTxt");
        }
        return eDate;
    }

    /**
     * Does for the start what getEndTime does for the end, setting startTime to the "h a" text and
     * sDate to the parsed Date. The index selectedSlotId - 1 must lie within sTime, so a button
     * must have been tapped.
     */
    public static Date getStartTime(){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("h a");
            SimpleDateFormat sd2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss Z");
            startTime = sdf.format(sd2.parse(sTime.get(selectedSlotId - 1)));
            sDate = sd2.parse(sTime.get(selectedSlotId - 1));

        } catch (ParseException e) {
            Crashlytics.logException(e);
            Crashlytics.log("there was a fail in getSelectionTxt");
            Crashlytics.log("exception thrown on getSelectionTxt");
        }
        return sDate;
    }


    //Dynamic Button Generator
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void buttonGenerator() {
        // Builds one TextView per entry of sTime. It is called from the slot request's callback
        // thread, so the views are created there, and each is added to dlistview through post,
        // which runs the additions on the UI thread in loop order.
        Drawable toefl = ContextCompat.getDrawable(this, R.drawable.toefl);
        Drawable ielts = ContextCompat.getDrawable(this, R.drawable.ielts);
        Drawable ib = ContextCompat.getDrawable(this, R.drawable.ib);
        Drawable sat = ContextCompat.getDrawable(this, R.drawable.sat);
        Drawable sat2 = ContextCompat.getDrawable(this, R.drawable.sat2);
        Drawable ssat = ContextCompat.getDrawable(this, R.drawable.ssat);
        Drawable act = ContextCompat.getDrawable(this, R.drawable.act);
        Drawable ap = ContextCompat.getDrawable(this, R.drawable.ap);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

        try{

        // The loop runs over sTime, not scArray, so a repeated start time yields only one entry.
        if (scArray != null && scArray.length != 0) {
            for (int i = 0; i < sTime.size(); i++) {
                // Create Button
                final TextView btn = new TextView(this);

                // Give button an ID
                btn.setId(i + 1);
                btn.setAllCaps(false);
                // For example, a start at 14:00 and an end at 15:30 give "02:00 PM - 03:30 PM"
                // followed by the end's "MMM dd, yyyy" day.
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                SimpleDateFormat sd2 = new SimpleDateFormat("hh:mm a MMM dd, yyyy");
                SimpleDateFormat sd1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss Z");
                // A parse failure here jumps to the outer catch, so later entries are skipped
                // while entries already posted remain.
                Date sTimed = sd1.parse(sTime.get(i));
                Date eTimed = sd1.parse(eTime.get(i));
                String sT = sdf.format(sTimed);
                String eT = sd2.format(eTimed);
                btn.setText(sT + " - " + eT);
                // classTypeSelection selects the badge icon for cases 1 to 8. Any other value only
                // logs, and the entry has no icon.
                switch (classTypeSelection) {
                    case 1:
                        btn.setCompoundDrawablesWithIntrinsicBounds(toefl, null, null, null);
                        break;
                    case 2:
                        btn.setCompoundDrawablesWithIntrinsicBounds(ielts, null, null, null);
                        break;
                    case 3:
                        btn.setCompoundDrawablesWithIntrinsicBounds(sat, null, null, null);
                        break;
                    case 4:
                        btn.setCompoundDrawablesWithIntrinsicBounds(act, null, null, null);
                        break;
                    case 5:
                        btn.setCompoundDrawablesWithIntrinsicBounds(sat2, null, null, null);
                        break;
                    case 6:
                        btn.setCompoundDrawablesWithIntrinsicBounds(ssat, null, null, null);
                        break;
                    case 7:
                        btn.setCompoundDrawablesWithIntrinsicBounds(ap, null, null, null);
                        break;
                    case 8:
                        btn.setCompoundDrawablesWithIntrinsicBounds(ib, null, null, null);
                        break;
                    default:
                        Crashlytics.log(Log.ERROR, "MyApp", "Higgs-Boson detected! error in button badge assignment");
                }
                btn.setCompoundDrawablePadding(10);
                btn.setMaxLines(3);

                btn.setTextColor(Color.BLACK);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

                // Set some layout attributes
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                //set gravity of the Linear layout to center
                params.gravity = Gravity.CENTER;
                params.weight = 1.0f;
                params.setMargins(2, 8, 2, 2);//left top right bottom
                btn.setPadding(2, 2, 2, 2);

                // Add click listener
                btn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Crashlytics.log("you touched the button!");
                        // View ids are 1-based (i + 1), so selectedSlotId is 1-based and the static
                        // getters read sTime and eTime at selectedSlotId - 1. Tapping the third button
                        // gives id 3 and reads index 2.
                        selectedSlotId = (v.getId());
                        onClickSwitchActivity();
                    }
                });
                // Each posted runnable also sets the grey background and shows both frames; after
                // the first entry, later posts repeat the same settings.
                dlistview.post(new Runnable() {
                    @Override
                    public void run() {
                        dlistview.setBackgroundColor(Color.parseColor("#D1D2D4"));
                        border_blk.setVisibility(View.VISIBLE);
                        box_grey.setVisibility(View.VISIBLE);
                        // Add button to Linear layout
                        dlistview.addView(btn, params);
                    }
                });


            }
        }else {
            Crashlytics.log("there was a fail in buttonGenerator 2");
        }
    }catch (Exception e) {
            Crashlytics.logException(e);
            Crashlytics.log(e.getMessage());
            Crashlytics.log("there was a fail in buttonGenerator 3");
            Crashlytics.log("exception thrown on button generator");
        }
    }


    /**
     * Sets mID to the current month as a 1-based number, using the Calendar taken at construction;
     * MONTH 4 gives 5.
     */
    public void getMonth() {
        try {
            int tMonth = (c.get(Calendar.MONTH) + 1);
            if (mID != tMonth) {
                mID = tMonth;
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            Crashlytics.log("exception thrown on month generator");
        }finally {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }

            });
        }
    }

    /**
     * Sets mID to nMonth, so the next slot request built from mID asks for the following month.
     */
    public void getNextMonth() {
        try {
            mID = nMonth;
        } catch (Exception e) {
            Crashlytics.logException(e);
            Crashlytics.log("exception thrown on month generator");
        }
    }

    /**
     * The activity's own listener methods are empty; spinnerSetup registers an anonymous listener
     * on SubType instead.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }


    public void onNothingSelected(AdapterView<?> parent) {
    }


    //We need an Intent object to to move to the next screen
    public void onClickSwitchActivity() {
        // Both getters read index selectedSlotId - 1 and store their Dates in eDate and sDate,
        // which the extras below carry; after a parse failure the extras hold earlier values.
        getEndTime();
        getStartTime();
        Intent intent = new Intent(this, ScheduleConfirmActivity.class);
        // Date is Serializable, so it travels through putExtra's Serializable overload.
        intent.putExtra("startTime",sDate);
        intent.putExtra("endTime",eDate);
        startActivity(intent);
    }



    /**
     * The IBaseView hooks showToast, initializeDatas, showLoading and dismissLoading have empty
     * bodies, so calls to them do nothing here.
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
     * Called from both network callbacks on a 401: it logs off through MyApplication and opens
     * LoginActivity without finishing this activity.
     */
    @Override
    public void needReLogin() {
        MyApplication.getApplication().logoff();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }
}
