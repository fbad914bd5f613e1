/*
 * Shows the signed-in user's chat conversations as a list of rows built in code, and opens a
 * conversation when a row is tapped. Each onResume sends two GET requests: one sets the unread
 * count in the inbox title, and the other fills seven parallel lists that buttonGenerator turns
 * into rows. Index i in every one of those lists describes the same conversation. A tapped row
 * passes its conversation id to Chats through a static setter, adds a ChatMessage to the static
 * adapter created in onCreate, and starts Chats. A 401 on the list request logs the user out and
 * opens the login screen.
 */
package zenrefen.testbest.com.testbestvideo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.adapter.ChatAdapter;
import zenrefen.testbest.com.testbestvideo.base.IBaseView;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;
import zenrefen.testbest.com.testbestvideo.entity.ChatDataEntity;
import zenrefen.testbest.com.testbestvideo.entity.ChatEntity;
import zenrefen.testbest.com.testbestvideo.entity.UnreadEntity;
import zenrefen.testbest.com.testbestvideo.net.HttpClientManager;
import zenrefen.testbest.com.testbestvideo.net.IRequestCallBack;

public class DisplayMessageCenter extends AppCompatActivity implements View.OnClickListener, IBaseView<DisplayMessageCenter> {

    private ChatDataEntity mChatEntity;
    private Context mContext;
    public static String[] z;
    public Button sendButton;
    private EditText msg_edittext;
    private String user1 = "Bob", user2 = "Steve";

    public TextView inbox;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // msgListView is the container that buttonGenerator fills, and inbox is the title that
        // bcount rewrites.
        msgListView = findViewById(R.id.messageListView);
        inbox = findViewById(R.id.inbox);
        inbox.setVisibility(View.VISIBLE);

        // Both are static, so onCreate replaces the instances shared with other code; row clicks
        // add to this adapter and loadData clears chatlist.
        chatlist = new ArrayList<ChatMessage>();
        chatAdapter = new ChatAdapter(this, chatlist);
    }

    public LinearLayout msgListView;

    /**
     * Sender, Receiver, messageString, ID, isMINE, date and isActive are filled together, one
     * entry per conversation, so they stay the same length and share indices.
     */
    public ArrayList<String> Sender = new ArrayList<>();
    public ArrayList<String> Receiver = new ArrayList<>();
    public ArrayList<String> messageString = new ArrayList<>();
    public ArrayList<String> ID = new ArrayList<>();
    public ArrayList<String> message = new ArrayList<>();
    public ArrayList<String> isMINE = new ArrayList<>();
    public ArrayList<String> date = new ArrayList<>();
    public ArrayList<Boolean> isActive = new ArrayList<>();
    Drawable rArrow;
    Drawable rCorners;
    public static ArrayList<ChatMessage> chatlist;
    public static ChatAdapter chatAdapter;
    /**
     * Because loadData calls setTutName for every entry, this ends up holding the tutor name of
     * the last conversation in the response, and keeps its old value when the response is empty.
     */
    public static String tutName = "";
    /** Counts list requests; only the newest one's answer fills the lists. */
    private int loads;
    //                                               GET MESSAGE LIST        AUTOMATIC GENERATOR
    public void loadData() {

        // Clearing every list and removing the rows before the request means a refresh replaces
        // the old entries instead of appending duplicates.
        chatlist.clear();
        messageString.clear();
        Sender.clear();
        Receiver.clear();
        ID.clear();
        isMINE.clear();
        date.clear();
        isActive.clear();
        msgListView.removeAllViews();
        // Each call takes the next number; for example, two quick onResume calls take 1 and 2, and
        // if the answer to 1 arrives afterwards, loads is 2 and that answer is dropped.
        final int load = ++loads;
/*                                            GET LIST                                                           */
        HttpClientManager.getmInstance(mContext).requestAsyn(String.format(UrlConstant.CHAT_CENTER_URL, MyApplication.getApplication().getUserId()), HttpClientManager.TYPE_GET, null, new IRequestCallBack() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onSucess(String s, String tag, int returnCode) {
                if (load != loads) {
                    return;
                }
                try {
                    // A parse error, a null result or any other exception in this block is logged
                    // below, and buttonGenerator is then not called, so no rows are drawn.
                    ChatEntity[] cd = new Gson().fromJson(s, ChatEntity[].class);
                    System.out.println(cd.length + "====================");
                    // An empty array only shows the toast; the loop adds nothing and
                    // buttonGenerator leaves the list empty.
                    if (cd.length == 0) {
                        toastMsg();
                    }
                    // Every entry appends to all seven lists in one pass, which keeps their
                    // indices aligned.
                    for (int i = 0; i < cd.length; i++) {
                        messageString.add(cd[i].getLastMessage());
                        Sender.add(cd[i].getTutorName());
                        Receiver.add(cd[i].getStudentName());
                        ID.add(cd[i].getId());
                        isMINE.add(cd[i].getSenderType());
                        date.add(cd[i].getLastMessageTime());
                        isActive.add(cd[i].getStudentRead());
                        setTutName(cd[i].getTutorName());


                    }
                    // Rows are built only once every entry is in the lists.
                    buttonGenerator();

                } catch (Exception e) {
                    Crashlytics.logException(e);
                    Crashlytics.log("Null thrown onSucess");
                    System.out.println("checking to see if response was not success." + s);

                }
            }

            @Override
            public void onFailt(String errmsg, String tag, int returnCode) {
                Crashlytics.log("Something thrown on Success" + errmsg);

                // Only a 401 forces a new login; any other failure is logged and the current
                // screen stays as it is.
                if (returnCode == 401) {
                    needReLogin();
                }

            }
        });
    }

    /**
     * Returns the value it has just stored.
     */
    public static String setTutName(String tName) {
        tutName = tName;
        return tutName;
    }

    public static String getTutName() {
        return tutName;
    }

    //TOAST MESSAGE
    public void toastMsg() {
        Toast.makeText(this, "You must participate in a course before anything displays here.", Toast.LENGTH_SHORT).show();
        Crashlytics.log("The toast was made.");
    }


    //                                                 BUTTON GENERATOR
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void buttonGenerator() {
        // Old rows are removed first, so each call redraws the list instead of adding to it.
        msgListView.removeAllViews();
        try {

            // sdf is the short "MM/dd" display format used for each row's time.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
            System.out.println(Sender.size());
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int pixelsX = metrics.widthPixels;
            // One row per index of Sender; the same index is read from the other parallel lists.
            for (int q = 0; q < Sender.size(); q++) {
                // The listener needs a final copy of the loop index to know which conversation it
                // belongs to.
                final int i = q;
                @SuppressLint("ResourceType") LinearLayout view = new LinearLayout(DisplayMessageCenter.this);
                TextView btn = new TextView(DisplayMessageCenter.this);
                TextView btnTime = new TextView(DisplayMessageCenter.this);
                TextView btnTxt = new TextView(DisplayMessageCenter.this);
                ImageView arrow = new ImageView(DisplayMessageCenter.this);
                arrow.setBackgroundResource(R.drawable.right_arrow3x);
                rArrow = ContextCompat.getDrawable(DisplayMessageCenter.this, R.drawable.right_arrow3x);
                rCorners = (ContextCompat.getDrawable(DisplayMessageCenter.this, R.drawable.btn_rnd_selector_blank));

                // isActive holds getStudentRead(). A false value means unread and gets the
                // highlighted background and light text; a missing value counts as read.
                if (Boolean.FALSE.equals(isActive.get(i))) {
                    view.setBackground(ContextCompat.getDrawable(DisplayMessageCenter.this, R.drawable.unread_rounded_corner));
                    btn.setTextColor(Color.parseColor("#FAFAFA"));
                    btnTime.setTextColor(Color.parseColor("#FAFAFA"));
                } else {
                    view.setBackground(ContextCompat.getDrawable(DisplayMessageCenter.this, R.drawable.rounded_corner));
                }


                btn.setId(i + 1);
                btn.setAllCaps(false);


                // Server times must be "dd-MM-yyyy HH:mm:ss" and are shown as "MM/dd". A value
                // that won't parse shows no date; the row is still drawn.
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                Date dateMessage = sdf2.parse(String.valueOf(date.get(i)), new ParsePosition(0));
                String sT = dateMessage == null ? "" : sdf.format(dateMessage);//new format

                // Sender name and time are bold, and the last message text is normal.
                SpannableString tempString = new SpannableString(Sender.get(i));
                SpannableString tempString2 = new SpannableString(messageString.get(i));
                SpannableString tempString3 = new SpannableString(sT);

                tempString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, tempString.length(), 0);
                tempString2.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 0, tempString2.length(), 0);
                tempString3.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, tempString3.length(), 0);

                // Joining the strings with + gives plain text and drops the spans above, so the
                // next line sets bold again over the first tempString.length() characters, which
                // is the sender name.
                SpannableString tempText = new SpannableString(tempString + "\n" + tempString2);
                tempText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, tempString.length(), 0);

                btn.setText(tempText);
                btnTime.setText(tempString3);
                btnTxt.setMaxLines(3);
                System.out.println("======================================" + tempString3);
                btn.setMaxLines(3);


                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams paramsTime = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                p.weight = 0;
                // This turns 110 dp into pixels; for example, at 480 dpi it gives 480 / 160 * 110
                // = 330 px for the arrow height.
                p.height = (int) ((metrics.densityDpi / 160f) * 110);
                // The arrow has not been laid out yet, so getWidth() returns 0 and the left margin
                // is -pixelsX / 5; for example, on a screen 1080 px wide that is -216 px.
                p.setMargins(arrow.getWidth() - pixelsX / 5, 0, 0, 0);


                // The row uses LinearLayout's default horizontal orientation, so text, time and
                // arrow sit side by side, with weights 1, 2 and 0.
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
                params.weight = 1;

                params.setMargins(10, 10, 0, 10);
                btn.setPadding(0, 10, 16, 10);
                paramsTime.setMargins(0, 0, 0, 0);
                view.setPadding(15, -30, -30, -30);
                paramsText.setMargins(0, 0, 0, 10);


                paramsTime.gravity = Gravity.CENTER;
                btnTime.setPadding(35, 0, 0, 0);
                paramsTime.weight = 2;
                //Here we can add OnClickListner to create view buttons
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The static conversation id has to be set before Chats starts, because
                        // the Intent in getMessages carries no extras.
                        Chats.setConversationId(ID.get(i));
                        ChatMessage chatMessage = new ChatMessage(Sender.get(i), Receiver.get(i), messageString.get(i), ID.get(i), isMINE.get(i), date.get(i));
                        chatAdapter.add(chatMessage);
                        chatAdapter.notifyDataSetChanged();
                        getMessages(v);
                    }
                });
                System.out.println("Got to end of button generator");
                // Children are added in this order: name and message, then time, then arrow.
                view.addView(btn, params);
                view.addView(btnTime, paramsTime);
                view.addView(arrow, p);
                msgListView.setPadding(10, 10, 10, 10);
                msgListView.addView(view, paramsText);
            }

        } catch (Exception e) {
            // An exception stops the loop, and any rows already added stay on screen.
            Crashlytics.logException(e);
            Crashlytics.log("Error thrown in badge count");
            Crashlytics.log("checking to see if response was not success." + e);
        }
    }

    public void getMessages(View v) {
        // The view argument is not read; every path opens the same Chats screen.
        Intent intent = new Intent(this, Chats.class);
        startActivity(intent);

    }


    //                                                 REFRESHED LOADER
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onResume() {
        // Runs on every return to the foreground, including coming back from Chats, so the badge
        // and the list are always refetched.
        super.onResume();
        bcount();
        loadData();

    }

    @Override
    public void showToast(String msg) {

    }


    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void dismissLoading() {

    }

    //logout
    @Override
    public void needReLogin() {
        // This activity stays open under the login screen that is started here.
        MyApplication.getApplication().logoff();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);

    }

    @Override
    public void initializeDatas(DisplayMessageCenter data) {

    }


    // Badge
    public void bcount() {
        // The response must be JSON with an unread value that can be parsed as an integer.
        HttpClientManager.getmInstance(this.getApplicationContext()).requestAsyn(String.format(UrlConstant.CHAT_BADGE,
                MyApplication.getApplication().getUserId()), HttpClientManager.TYPE_GET, null, new IRequestCallBack() {
            @Override
            public void onSucess(String s, String tag, int returnCode) {

                try {
                    UnreadEntity unreadCount = new Gson().fromJson(s, UnreadEntity.class);

                    Crashlytics.log("checking to see if response was success and it was!" + s);
                    // When unread is null, the title is left unchanged and the body is logged.
                    if (unreadCount.getUnread() != null) {


                        // For example, "0" gives "Inbox" and "3" gives "Inbox (3 new)"; text that
                        // is not a number throws and ends up in the catch below.
                        if (Integer.parseInt(unreadCount.getUnread()) <= 0) {
                            inbox.setText("Inbox");
                        } else {
                            inbox.setText("Inbox (" + unreadCount.getUnread() + " new)");
                        }

                    } else {
                        Crashlytics.log("checking to see if response was not success." + s);
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    Crashlytics.log("Error thrown in badge count");
                    Crashlytics.log("checking to see if response was not success." + s);

                }
            }

            @Override
            public void onFailt(String errmsg, String tag, int returnCode) {
                Crashlytics.log("Error thrown when calling badge endpoint" + errmsg);
                System.out.println("========response failed.++++/////" + returnCode + "=====" + tag);
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Only sendMessageButton opens Chats; clicks from any other id are logged as errors.
        switch (v.getId()) {
            case R.id.sendMessageButton:
                System.out.println("button click worked! on the display page");
                getMessages(v);
                break;
            default:
                Crashlytics.log(Log.ERROR, "MyApp", "Error on click with DisplayMessageCenter.java");
                break;

        }

    }
}
