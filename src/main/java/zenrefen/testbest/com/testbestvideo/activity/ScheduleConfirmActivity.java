/*
 * Lets the user pick one whole-hour slot inside the window passed in the launching Intent, then
 * posts a reservation for it. onCreate reads the startTime and endTime extras and copies
 * ScheduleActivity's selection text into a static field. It then wires the buttons and calls
 * timeSetUp, which builds one "h a" label per hour and hands the list to spinnerSetUp. Choosing a
 * spinner item sets classtime to startTime plus that many hours. The reserve button runs
 * reserveClass, which formats classtime in GMT, builds a JSON body from the notes and
 * ScheduleActivity's category, and posts it asynchronously with OkHttp. A 2xx reply opens
 * MainActivity; any failure shows a toast.
 */
package zenrefen.testbest.com.testbestvideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import org.json.JSONObject;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import zenrefen.testbest.com.testbestvideo.MainActivity;
import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;

/**
 *
 * this activity is for when
 * the user wants to reserve a class
 *
 * here we send a new http request to reserve the class
 *
 * we need to first initialize the time data..
 * once the time data is initialized we can set up the spinner and
 * set the text views to the previous activities data
 *
 */


public class ScheduleConfirmActivity extends Activity implements AdapterView.OnItemSelectedListener {

    private Button cancel, schedule;
    private ArrayAdapter<String> mAdapter;
    private TextView selectedCourse;
    /**
     * Hour labels; index i is the label for startTime plus i hours, so spinner positions map
     * straight to hour offsets.
     */
    private List<String> tList = new ArrayList<>();
    private String category, aditionalNotes;
    /**
     * Static, so the value is shared by every instance of this activity; only setSelection writes
     * it.
     */
    private static String selectionText;
    private Spinner selection;
    /**
     * Spinner position carried over when spinnerSetUp rebuilds the adapter; stays 0 on the first
     * build.
     */
    private int pos;
    /**
     * classtime is written only by onItemSelected, so it holds whichever slot the spinner last
     * reported.
     */
    private Date classtime, startTime, endTime, tempDate;
    private EditText comments;

    /**
     * Media type for the reservation body built in reserveClass.
     */
    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");


    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_confirm);
        // Both extras must be Date objects; timeSetUp and onItemSelected compute every slot from
        // them.
        startTime = (Date) getIntent().getSerializableExtra("startTime");
        endTime = (Date) getIntent().getSerializableExtra("endTime");
        selection = (Spinner) findViewById(R.id.selectedCourseSpinner);
        schedule = (Button) findViewById(R.id.reserve);
        cancel = (Button) findViewById(R.id.cancel_sch);
        comments = (EditText) findViewById(R.id.comments);
        selectedCourse = (TextView) findViewById(R.id.Selected_Course);
        // Must run before setText so the static field holds ScheduleActivity's current selection
        // rather than an older value.
        setSelection();
        selectedCourse.setText(selectionText);
        selectedCourse.setTypeface(null, Typeface.BOLD);
        buttons();
        // Runs last because it needs the spinner found above and the start and end times already
        // read.
        timeSetUp();
    }

    /**
     * Builds a fresh adapter over tList on each call, first reading back the current position if
     * the spinner already has items, so a rebuild keeps the user's choice.
     */
    public void spinnerSetUp(){
        if(mAdapter != null)
            mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        if(selection.getCount() > 0){
            pos = selection.getSelectedItemPosition();
            //keep the spinner on the previously selected position
        }
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, tList);
        selection.setSelection(pos);
        selection.setAdapter(mAdapter);
        selection.setOnItemSelectedListener(this);
    }

    public void timeSetUp() {

        try {
            DateFormat sdf = new SimpleDateFormat("h a", Locale.ENGLISH);

            // Integer division keeps only whole hours, so a partial last hour gets no slot: 2.5 h
            // is 9,000,000 ms, then 9000 s, 150 min and 2 hours, giving labels for the start hour
            // and the hour after it. A window that is zero or negative gives an empty list.
            long diffInHours = (endTime.getTime() - startTime.getTime()) / 1000 / 60 / 60;
            for (int i = 0; i < diffInHours; i++) {

                // Each label starts again from startTime and adds i hours, the same arithmetic
                // onItemSelected uses, so a label and its classtime always agree.
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                calendar.setTime(startTime);
                calendar.add(Calendar.HOUR, i);
                tempDate = calendar.getTime();
                tList.add(sdf.format(tempDate));

            }
            spinnerSetUp();
        }catch(Exception e){
            Crashlytics.logException(e);
            Crashlytics.log("there was a fail in getSelectionTxt");
            Crashlytics.log("exception thrown on getSelectionTxt");
        }
        // Posted to the UI thread; it runs even when the try block above failed.
        runOnUiThread(new Runnable() {
            @Override
            public void run () {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public void reserveClass() {
        // With the zone set to GMT below, the offset always formats as +0000, in the shape
        // dd-MM-yyyy HH:mm:ss +0000.
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss Z");
        // Category is the class type and subject from ScheduleActivity joined by a slash.
        category = ScheduleActivity.getClassTypeTxt() + "/" + ScheduleActivity.getSubjectTypeTxt();
        aditionalNotes = comments.getText().toString();
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        String formattedTime = df.format(classtime);

        Crashlytics.log(formattedTime);


        // values are escaped so user input can't break the JSON body
        String json = "{\n\"additionalNotes\":" + JSONObject.quote(aditionalNotes) +
                ",\n\"category\":" + JSONObject.quote(category) +
                ",\n\"classtime\":" + JSONObject.quote(formattedTime) + "\n}";

        String url = UrlConstant.CALANDAR_SUBMIT;

        OkHttpClient client = new OkHttpClient();
        okhttp3.RequestBody body = okhttp3.RequestBody.create(JSON, json);
        // The server expects the app's stored token after a "Token token=" prefix in the
        // Authorization header.
        Request request = new Request.Builder()
                .header("Authorization", " Token token=" + MyApplication.getApplication().getToken())
                .url(url)
                .post(body)
                .build();

        // OkHttp runs these callbacks on a background thread, which is why the toast below goes
        // through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Crashlytics.logException(e);
                Crashlytics.log("there was an error "+ e);
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(ScheduleConfirmActivity.this, R.string.order_failt, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(@NonNull okhttp3.Call call, @NonNull okhttp3.Response response) throws IOException {
                // Any non-2xx status skips onReservationSuccess and says the booking failed.
                response.close();
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("unexpected response! " + response));
                    throw new IOException("unexpected response! " + response);
                }
                try{
                    // Reached only after a 2xx status; any exception from the success step is
                    // logged rather than passed back to OkHttp.
                    onReservationSuccess();
                }catch(Exception e){
                    Crashlytics.logException(e);
                    Crashlytics.log("exception thrown on success");
                }
            }
        });
    }

    /**
     * Static, so it can be called before any views exist; it only refreshes the shared selection
     * text.
     */
    public static void setSelection(){

        selectionText = ScheduleActivity.getSelectionTxt();
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        //figure out which class is being selected from the
        //spinner menu by taking the start time and adding the selected hour
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startTime);
        calendar.add(Calendar.HOUR, position);
        // Example: with startTime at 9 AM, position 2 gives an 11 AM classtime, matching the third
        // label.
        classtime = calendar.getTime();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    /**
     * Both handlers log any exception thrown synchronously by their action to Crashlytics and
     * swallow it, so a failure while building the request leaves the screen open.
     */
    private void buttons(){
        schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Crashlytics.log("schedule buttons pressed");

                try {
                    reserveClass();
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    Crashlytics.log("schedule Button failt!" + e);
                    Crashlytics.log("exception thrown on click for refresh button");

                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Crashlytics.log("cancel Button pressed.");
                try{
                    onClickSwitchActivity();
                } catch(Exception e){
                    Crashlytics.logException(e);
                    Crashlytics.log("cancel Button failt!" + e);
                    Crashlytics.log("exception thrown on click for refresh button");
                }
            }
        });
    }

    /**
     * Cancel simply closes this screen and sets no result.
     */
    public void onClickSwitchActivity(){
        this.finish();
    }

    /**
     * Closes this screen and opens MainActivity with a "toast" extra.
     */
    public void onReservationSuccess(){

        finish();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("toast", "toast now");
        startActivity(intent);
    }
}
