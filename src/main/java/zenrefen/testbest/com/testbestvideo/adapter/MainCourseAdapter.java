/*
 * ListView adapter for the presenter's current classes. Each row shows the category, a coloured
 * label from the category's first part, the class date and time, and a status button. Clicking a
 * row passes its entry to the OnReservationButtonClick listener and stores the entry's category in
 * a static field that getClassTypetxt exposes. The constructor also starts loadData, an
 * asynchronous authorised request whose "data" array is parsed into cclArray. That request runs
 * apart from the rows, which always come from the presenter.
 */
package zenrefen.testbest.com.testbestvideo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;
import zenrefen.testbest.com.testbestvideo.entity.CurrentClassListEntity;
import zenrefen.testbest.com.testbestvideo.presenter.MainCoursePresenter;

public class MainCourseAdapter extends android.widget.BaseAdapter {
    /**
     * Null until a successful loadData response is parsed; it is assigned on OkHttp's callback
     * thread.
     */
    private CurrentClassListEntity[] cclArray;
    private TextView classButton;
    /**
     * Static, so it is shared by every instance and holds the category of the last row clicked in
     * any of them.
     */
    private static String classTypetxt;
    private Drawable mRArrow;
    private Context mContext;
    private LayoutInflater mInflater;
    private MainCoursePresenter mPresenter;
    private MainCourseAdapter.OnReservationButtonClick mListener;

    public MainCourseAdapter(Context context, MainCoursePresenter presenter
            , MainCourseAdapter.OnReservationButtonClick lis) {
        mContext = context;
        mPresenter = presenter;
        mInflater = LayoutInflater.from(mContext);
        mListener = lis;
        // Every new adapter issues one request here; getView does not wait for it.
        loadData();
    }

    @Override
    public int getCount() {
        // The count comes from the presenter's list, not from cclArray.
        return mPresenter.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // This drawable gets the row-specific colour filter below; mutate keeps it to this row.
        Drawable rCorners = ContextCompat.getDrawable(mContext
                , R.drawable.btn_rnd_selector_blank).mutate();
        // The arrow is not mutated, unlike rCorners, because it only gets bounds and is not tinted
        // per row.
        mRArrow = ContextCompat.getDrawable(mContext
                , R.drawable.small_black_rarrow);
        // Rows are recycled: child views are looked up once and kept in a Holder set as the view's
        // tag.
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.item_maincourse_list, null);
            holder = new Holder();
            holder.button = (Button)convertView.findViewById(R.id.item_maincourse_list_reserv_button);
            holder.classButton = (TextView)convertView.findViewById(R.id.class_button);
            holder.name = (TextView)convertView.findViewById(R.id.item_maincourse_list_name);
            holder.namedesc =(TextView)convertView.findViewById(R.id.item_maincourse_list_name_desc);
            holder.data = (TextView)convertView.findViewById(R.id.item_main_course_list_date);
            holder.hour = (TextView)convertView.findViewById(R.id.item_main_course_list_date_hour);
            convertView.setTag(holder);
        } else {
            holder = (Holder)convertView.getTag();
        }
        CurrentClassListEntity c = mPresenter.getData().get(position);
        holder.namedesc.setText(c.getCategory());
        holder.name.setText(c.getCategory());
        // The regex "(/)" with limit 2 splits at the first slash only: "Yoga/Beginner" gives
        // "Yoga", and a category with no slash is used whole.
        String[] title = c.getCategory().split("(/)", 2);
        holder.classButton.setText(title[0]);
        // The entry's colour string must be in a form Color.parseColor accepts, such as "#RRGGBB";
        // MULTIPLY then tints the blank rounded background with it.
        rCorners.setColorFilter(Color.parseColor(c.getColor()), PorterDuff.Mode.MULTIPLY);
        holder.classButton.setBackground(rCorners);
        try {
            // The class time is parsed twice with the same pattern: once for a month/day/year date
            // and once for a 12-hour time, so "14:30:00" becomes "02:30 PM" in the default time
            // zone.
            SimpleDateFormat input = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss Z");
            SimpleDateFormat output = new SimpleDateFormat("MM/dd/yyyy");
            Date classDate = input.parse(c.getClasstime());
            String dateText = output.format(classDate);
            holder.data.setText(dateText);

            SimpleDateFormat inputTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss Z");
            SimpleDateFormat outputTime = new SimpleDateFormat("hh:mm a");
            Date classDateTime = inputTime.parse(c.getClasstime());
            String timeText = outputTime.format(classDateTime);
            holder.hour.setText(timeText);
        } catch (ParseException e) {
            Crashlytics.logException(e);
            Crashlytics.log("exception thrown on date format");
        }
        // The null check comes first because switching on a null enum throws NullPointerException.
        if (c.getStatus()!= null) {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            // CANCELLED and COMPLETED get their own text and colour; any other status is shown as
            // pending in red.
            switch (c.getStatus()) {
                case CANCELLED:
                    holder.button.setText(R.string.schedule_cancel);
                    holder.button.setTextColor(Color.BLACK);
                    holder.button.setBackgroundColor(Color.TRANSPARENT);
                    holder.button.setCompoundDrawablesWithIntrinsicBounds(null, null, mRArrow, null);
                    // These offsets are given in dp and converted to pixels through densityDpi /
                    // 160: at 480 dpi, -2 becomes -6 px of right padding and -5 becomes -15 px of
                    // drawable padding.
                    holder.button.setPadding(0,0, (int) (-2* (metrics.densityDpi) / 160f),0);
                    holder.button.setCompoundDrawablePadding((int)(-5* (metrics.densityDpi) / 160f));
                    break;
                case COMPLETED:
                    holder.button.setText(R.string.schedule_confirmed);
                    holder.button.setTextColor(Color.parseColor("#6DB300"));
                    holder.button.setBackgroundColor(Color.TRANSPARENT);
                    holder.button.setCompoundDrawablesWithIntrinsicBounds(null, null, mRArrow, null);
                    holder.button.setPadding(0,0, (int) (-2* (metrics.densityDpi) / 160f),0);
                    holder.button.setCompoundDrawablePadding((int)(-5* (metrics.densityDpi) / 160f));
                    break;
                default:
                    holder.button.setText(R.string.schedule_pending);
                    holder.button.setTextColor(Color.RED);
                    holder.button.setBackgroundColor(Color.TRANSPARENT);
                    holder.button.setCompoundDrawablesWithIntrinsicBounds(null, null, mRArrow, null);
                    holder.button.setPadding(0,0, (int) (-2* (metrics.densityDpi) / 160f),0);
                    holder.button.setCompoundDrawablePadding((int)(-5* (metrics.densityDpi) / 160f));
            }

        } else {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            // A null status shows the literal "Confirmed" in the confirmed colour.
            holder.button.setText("Confirmed");
            holder.button.setTextColor(Color.parseColor("#6DB300"));
            holder.button.setBackgroundColor(Color.TRANSPARENT);
            holder.button.setCompoundDrawablesWithIntrinsicBounds(null, null, mRArrow, null);
            holder.button.setPadding(0,0, (int) (-2* (metrics.densityDpi) / 160f),0);
            holder.button.setCompoundDrawablePadding((int)(-5* (metrics.densityDpi) / 160f));
        }
        // A new listener is set on every bind; it reads the entry again from the presenter when
        // clicked, using the position captured here.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.performClick(mPresenter.getData().get(position));
                    // The category is stored only when a listener exists, and only after
                    // performClick has returned.
                    classTypetxt = String.valueOf(mPresenter.getData().get(position).getCategory());
                }
            }
        });
        return convertView;
    }


    private class Holder{
        private Button button;
        private TextView name;
        private TextView namedesc;
        private TextView classButton;
        private TextView data;
        private TextView hour;
        private TextView joinpeople;
    }

    public interface OnReservationButtonClick {
        void onReservationClick(CurrentClassListEntity c);
        void performClick(CurrentClassListEntity c);
    }

    public void loadData() {
        // The token is read from the application when the call is made, so it must already be set
        // when the adapter is built.
        String url = UrlConstant.CALANDAR_SELECTION;
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .header("Authorization", " Token token=" + MyApplication.getApplication().getToken())
                .url(url)
                .build();
        // enqueue returns at once; both callbacks run on OkHttp's background thread, and neither
        // touches any view.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Crashlytics.log("there was an error " + e);
            }
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful() ) {
                    try {
                        // string() reads the whole body and closes it, so the body can be read
                        // only once.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.has("data")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (jsonArray != null) {
                                // Gson maps each element of the "data" array onto a
                                // CurrentClassListEntity, in order.
                                cclArray = new Gson().fromJson(jsonArray.toString(), CurrentClassListEntity[].class);
                            }
                        }
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                        Crashlytics.log("exception thrown on success");
                    }
                } else {
                    // A non-success response is closed before the IOException is thrown, so its
                    // connection is released either way.
                    response.close();
                    throw new IOException("unexpected response! " + response);
                }
            }
        });
    }

    /**
     * Returns null until a row with a listener has been clicked.
     */
    public static String getClassTypetxt() {
        return classTypetxt;
    }
}
