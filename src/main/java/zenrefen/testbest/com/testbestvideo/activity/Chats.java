/*
 * Shows and sends messages for one class conversation. On create it builds the list and loads the
 * conversation named by the static conversationId with a GET, turning each JSON entry into a
 * ChatMessage. Sending first adds the typed text locally, then POSTs it with the user's token and,
 * on success, reloads the whole conversation. The list, the adapter and conversationId are static,
 * so every instance shares them and they outlive the screen.
 */
package zenrefen.testbest.com.testbestvideo.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.adapter.ChatAdapter;
import zenrefen.testbest.com.testbestvideo.constant.UrlConstant;
import zenrefen.testbest.com.testbestvideo.entity.ChatDataEntity;
import zenrefen.testbest.com.testbestvideo.entity.User;
import zenrefen.testbest.com.testbestvideo.net.HttpClientManager;
import zenrefen.testbest.com.testbestvideo.net.IRequestCallBack;

public class Chats extends AppCompatActivity implements View.OnClickListener {



    private Context mContext;
    public static ArrayList<ChatMessage> chatlist;
    public static ChatAdapter chatAdapter;
    /**
     * Starts empty, so a load before setConversationId asks for the bare chat URL.
     */
    public static String conversationId ="";
    public static String x;
    public ListView msgListView;
    private EditText msg_edittext;
    private ChatDataEntity mChatEntity;
    private User mUser;
    /**
     * Fixed sender and receiver names given to locally typed messages until a reload replaces
     * them.
     */
    private String user1 = "Bob", user2 = "Steve";
    private Random random;

    private DateFormat dateFormat = new SimpleDateFormat("d MMM yyyy");
    /**
     * K counts hours 0-11, so 13:05 prints as 1:05PM and 12:30 as 0:30PM; the AM/PM text follows
     * the default locale.
     */
    private DateFormat timeFormat = new SimpleDateFormat("K:mma");

    public TextView tutname;
    public String TutorName = "";

    public String messageString;
    /**
     * Scratch fields overwritten for each loaded entry; after a load they hold the last entry's
     * values, and sendTextMessage reuses ID from them.
     */
    public String Sender;
    public String Receiver;
    public String ID;
    public String date;
    public String isMINE;
    public String message;

    // specify the type of data you are posting
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

   /**
    * Call before starting the activity, because onCreate loads the conversation stored in
    * conversationId.
    */
   public static String  setConversationId(String id){
       conversationId = id;
       return conversationId;
   }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_layout);

            msg_edittext = (EditText) findViewById(R.id.messageEditText);
            msgListView = (ListView) findViewById(R.id.msgListView);
            tutname = (TextView) findViewById(R.id.tutName);
            Button sendButton = (Button) findViewById(R.id.sendMessageButton);
        sendButton.setOnClickListener(this);
            // Always-scroll transcript mode plus stacking from the bottom keeps the newest message
            // in view as items arrive.
            msgListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            msgListView.setStackFromBottom(true);
            // Recreated on every onCreate, replacing the static list and adapter that any earlier
            // instance set.
            chatlist = new ArrayList<>();
            chatAdapter = new ChatAdapter(Chats.this, chatlist);
            msgListView.setAdapter(chatAdapter);

            loadChatData(conversationId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    public void loadChatData(String id) {
        conversationId = id;
        // The conversation id is appended directly to the chat URL.
        String url = UrlConstant.CHAT_CENTER_URL + conversationId;
        HttpClientManager.getmInstance(mContext).requestAsyn(url, HttpClientManager.TYPE_GET, null, new IRequestCallBack() {
            @Override
            public void onSucess(String s, String tag, int returnCode) {
                try {
                    ChatDataEntity[] cd = new Gson().fromJson(s, ChatDataEntity[].class);
                    // The list is cleared before refilling, so a reload after sending replaces the
                    // locally added message with the server's copy instead of duplicating it.
                    chatlist.clear();

                    for (int i = 0; i < cd.length; i++) {
                        // The title is set for each entry, so it ends with the last entry's tutor
                        // name; an empty array clears the list and leaves the title unchanged.
                        tutname.setText(cd[i].gettutorName());
                        messageString = cd[i].getMessage();
                        Sender = cd[i].getSenderName();
                        Receiver = cd[i].getStudentId();
                        ID = cd[i].getClassId();
                        date = cd[i].getCreatedAt();
                        // The sender type string becomes isMine.
                        isMINE = cd[i].getSenderType();

                        ChatMessage chatMessage = new ChatMessage(Sender, Receiver, messageString, ID, isMINE, date);
                        chatAdapter.add(chatMessage);
                        chatAdapter.notifyDataSetChanged();

                    }

                } catch (NullPointerException ex) {
                    // handle the exception
                    Crashlytics.logException(ex);
                    // A null body makes Gson return null, so cd.length throws after the clear and
                    // control lands here; the error is logged and the list stays empty.
                    Crashlytics.log("Null thrown onSucess");

                    System.out.println("checking to see if response was not success." + s);
                }

            }

            @Override
            public void onFailt(String errmsg,String tag ,int returnCode) {
               // A failure only logs; the list keeps what it showed before.
               Crashlytics.log("Null thrown onSucess" + errmsg);
                System.out.println("========response failed.++++/////"+returnCode+"====="+ tag);
            }
        });
    }

    public void submitChat(String id, String messageString) {

        conversationId = id;

        // Posts to CHAT_SUBMIT followed by the id and /save.
        String url = UrlConstant.CHAT_SUBMIT + conversationId + "/save";

        JsonObject json = new JsonObject();
        // The body is a one-field JSON object, for example {"message":"hi"}.
        json.addProperty("message", messageString);

        //convert to string
        String jsonString = json.toString();

        OkHttpClient client = new OkHttpClient();
        // send post to api for class messages
        RequestBody body = RequestBody.create(JSON, jsonString);
        // The user's token goes in the Authorization header after the Token token= prefix.
        Request request = new Request.Builder()
                .header("Authorization", " Token token="+MyApplication.getApplication().getToken())
                .url(url)
                .post(body)
                .build();
        // enqueue runs the call off the calling thread and reports back through this callback.
        client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                System.out.println("checking to see if response was not success." + e);
                Crashlytics.log("there was an error "+e);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
                if (!response.isSuccessful()) {
                    throw new IOException("unexpected response! " + response);
                } else {
                    // Success triggers a full reload of the same conversation.
                    loadChatData(conversationId);

                    System.out.println("this should have been submitted if this is showing.");
                }
            }
        });
    }


    public String getCurrentTime() {
        Date today = Calendar.getInstance().getTime();
        return timeFormat.format(today);
    }

    public String getCurrentDate() {
        Date today = Calendar.getInstance().getTime();
        return dateFormat.format(today);
    }

    public void sendTextMessage(View v) {

        String message = msg_edittext.getEditableText().toString();
        // Only a fully empty string is skipped, so whitespace-only text is still sent.
        if (!message.equalsIgnoreCase("")) {

            // ID and date come from the last loaded entry; the date is then overwritten with
            // today's.
            ChatMessage chatMessage = new ChatMessage(user1, user2, message, ID, "Student", date);


            // msgid carries the conversation id, which submitChat uses to build the URL.
            chatMessage.setMsgID(conversationId);
            chatMessage.body = message;
            chatMessage.Date = getCurrentDate();
            chatMessage.Time = getCurrentTime();



            msg_edittext.setText("");
            // The message appears at once, before the server confirms it.
            chatAdapter.add(chatMessage);
            chatAdapter.notifyDataSetChanged();
            submitChat(chatMessage.msgid,message);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendMessageButton:
                System.out.println("button click worked! on the chats");
                sendTextMessage(v);
                break;
            default:
                // Only the send button is wired to this listener, so other ids just log.
                Crashlytics.log(Log.ERROR,"MyApp","Error on click with DisplayMessageCenter.java");
                break;

        }
    }
}
