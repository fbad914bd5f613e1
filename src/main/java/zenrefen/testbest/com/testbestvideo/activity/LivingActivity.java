/*
 * Runs a live training classroom screen on top of the RtSdk room library, with remote video, a
 * shared document board, a local camera preview, chat and answer cards. Control starts at invoke,
 * which packs the room details into intent extras. onResume checks for Wi-Fi and asks the user
 * first on any other network. startConnect then builds an InitParam for RtComp, onInited hands the
 * returned parameter to RtSdk.initWithParam, and onInit registers this activity for the SDK
 * callbacks before calling join. The activity and PopAdapter share mSelects, mCard, mPopAdapter
 * and mAnswerSumbit, so each new card or result rebuilds them together.
 */
package zenrefen.testbest.com.testbestvideo.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.gensee.callback.IAsCallBack;
import com.gensee.callback.IAudioCallBack;
import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IDocCallBack;
import com.gensee.callback.ILodCallBack;
import com.gensee.callback.IQACallback;
import com.gensee.callback.IRoomCallBack;
import com.gensee.callback.IVideoCallBack;
import com.gensee.callback.IVoteCallBack;
import com.gensee.card.Card;
import com.gensee.common.ServiceType;
import com.gensee.doc.CtrlMode;
import com.gensee.doc.LINE_SIZE;
import com.gensee.doc.OnDocViewEventListener;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.LiveInfo;
import com.gensee.net.RtComp;
import com.gensee.pdu.AbsAnno;
import com.gensee.pdu.IGSDocView;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;
import com.gensee.qa.QaQuestion;
import com.gensee.room.RtSdk;
import com.gensee.routine.LiveodItem;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.rtlib.ChatResource;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;
import com.gensee.view.ChatEditText;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.view.LocalVideoView;
import com.gensee.vote.VoteGroup;
import com.umeng.analytics.MobclickAgent;

import it.sephiroth.android.library.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.base.BaseActivity;
import zenrefen.testbest.com.testbestvideo.entity.LivingEntity;
import zenrefen.testbest.com.testbestvideo.fragments.CameraSettingFragment;
import zenrefen.testbest.com.testbestvideo.geesee.adapter.GridViewAvatarAdapter;
import zenrefen.testbest.com.testbestvideo.geesee.adapter.OnChatAdapter;
import zenrefen.testbest.com.testbestvideo.geesee.chat.PublicChatManager;
import zenrefen.testbest.com.testbestvideo.presenter.LivingPresenter;
import zenrefen.testbest.com.testbestvideo.utils.KeyboardUtil;
import zenrefen.testbest.com.testbestvideo.utils.LogUtil;
import zenrefen.testbest.com.testbestvideo.view.ILivingView;
import zenrefen.testbest.com.testbestvideo.widget.CommonInputDialog;

/**
 * Registers itself with RtSdk for every callback interface listed here, so the SDK calls straight
 * into this instance; many of those overrides are left empty. Several callbacks that touch views
 * hand the work to mHandler or runOnUiThread rather than changing views in place.
 */
public class LivingActivity extends BaseActivity<LivingPresenter> implements View.OnClickListener, ILivingView, IRoomCallBack, IAudioCallBack, IChatCallBack
        , IAsCallBack, IVideoCallBack, ILodCallBack, IQACallback, IDocCallBack, RtComp.Callback, GridViewAvatarAdapter.SelectAvatarInterface, IVoteCallBack, CameraSettingFragment.OnChooseListener, TextView.OnEditorActionListener {
    /**
     * Document board given to RtSdk in initView. Its control mode moves between SIGHT and EDIT
     * through initGSDoc, onRoomData and updateRostrum.
     */
    private GSDocViewGx mGSDocView;
    /**
     * RtComp created anew by each startConnect; it reports back through onInited on success or
     * onErr on failure.
     */
    private RtComp action;
    /**
     * One flag per answer option, shared with PopAdapter. Each PopAdapter constructor reallocates
     * it, item clicks flip it, and voteDialogRightTxt and getView read it, so its length always
     * equals the current adapter's count.
     */
    private boolean[] mSelects;
    private RelativeLayout mUserCon;
    private RelativeLayout mTeacherCon;
    private ImageView mChatPop;
    private ImageView mChat;
    private ListView mChatListView;
    private ChatEditText mChatEditText;
    /**
     * Replaced on every press of the "more" button; the camera callbacks call setCameraText on
     * whichever instance was created last.
     */
    private CameraSettingFragment mCameraSettingFragment;
    private LocalVideoView mLocalView;
    private OnChatAdapter mOnChatAdapter;
    private ImageView mTeacherHead, mStudentHead;
    private TextView mTeacherName, mStudentName;
    @Nullable
    private PopAdapter mPopAdapter;
    private GridView mAnswerGrid;
    /**
     * Points either at the inline panel's submit text or at the dialog's, whichever was bound
     * last. Its text, "OK" or closeString, decides in voteDialogRightTxt whether a press submits
     * or closes.
     */
    private TextView mAnswerSumbit;
    private ImageView mWriting;
    private ImageView mResize;
    /**
     * Card dialog currently shown or last shown; stays null until popAnswerDialog runs for the
     * first time.
     */
    private Dialog dialog;
    /**
     * Card being answered. onCardResultPublish reuses it, and PopAdapter.getItem reads option
     * texts from it.
     */
    private Card mCard;
    private RelativeLayout mVideoCon;
    @Nullable
    private Size newSize = null;
    private GSVideoView videoViewAs = null;
    private GSVideoView videoViewCast = null;
    private GSVideoView mGSVideoView;
    private LinearLayout mLeftCon;
    private UserInfo self;
    private RtSdk mRtSdk;
    /**
     * -1000 is the marker for public chat. chatToPublic and onChatCensor compare against it, and
     * any other value is used as the receiver id of a private message.
     */
    private long mUserID = -1000;
    /**
     * True between onAsBegin and onAsEnd. While it is set, onVideoDataRender drops camera frames,
     * so mGSVideoView shows only frames from onAsData.
     */
    private boolean isASMode = false;
    /**
     * Starts true; the camera settings callbacks toggle it, and it is passed to the settings
     * fragment as "isenable".
     */
    private boolean isLocalCameraEnable = true;
    @NonNull
    private String myapp = "MyApp";
    @NonNull
    private String higgs = "Higgs-Boson detected!";
    /**
     * Compared by equals in voteDialogRightTxt, trailing space included, so any text meant to
     * close the panel must be set from this field.
     */
    @NonNull
    private String closeString = "CLOSE ";
    @NonNull
    private int[] res = {R.drawable.a_selector, R.drawable.b_selector, R.drawable.c_selector, R.drawable.d_selector, R.drawable.e_selector, R.drawable.f_selector};
    /**
     * Created on the thread that constructs the activity, which is the main thread, so posted
     * runnables and messages run where views may be touched.
     */
    private final myHandler mHandler = new myHandler(this);
    @Nullable
    private String rtParam;
    /**
     * User whose video updateRostrum last displayed; 0 means none is displayed.
     */
    private long last_user_id = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setContentId() {
        // Layout id the base activity inflates for this screen.
        return R.layout.activity_live_room;
    }

    @Override
    protected void initView() {
        mTeacherCon = (RelativeLayout) findViewById(R.id.activity_live_room_teacher_concon);
        mUserCon = (RelativeLayout) findViewById(R.id.activity_live_room_user_concon);
        mWriting = (ImageView) findViewById(R.id.activity_live_room_writing);
        mResize = (ImageView) findViewById(R.id.activity_live_room_resize);
        mVideoCon = (RelativeLayout) findViewById(R.id.activity_living_room_video_con);
        mGSVideoView = (GSVideoView) findViewById(R.id.activity_living_room_gsvideoview);//远端视频
        mGSVideoView.setRenderMode(GSVideoView.RenderMode.RM_FILL_CENTER_CROP);
        mCenterTitle = (TextView) findViewById(R.id.title_bar_center_title);
        mChatPop = (ImageView) findViewById(R.id.activity_live_bb);
        mGSDocView = (GSDocViewGx) findViewById(R.id.activity_live_room_gsdocviewgx);
        // Scale and fit settings are applied before the default image and initGSDoc, so the board
        // opens fitted to its width on a dark background.
        mGSDocView.showSourceScall();
        mGSDocView.showAdaptViewWidth();
        mGSDocView.setBackgroundColor(getResources().getColor(R.color.color_414346));
        Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_doc_default);
        mGSDocView.setDefImg(defaultBitmap, false);
        initGSDoc();
        mChat = (ImageView) findViewById(R.id.activity_live_room_startchat);
        mLeftCon = (LinearLayout) findViewById(R.id.activity_living_room_left_bottom_con);
        mChatListView = (ListView) findViewById(R.id.activity_live_room_chatlistview);
        mLocalView = (LocalVideoView) findViewById(R.id.activity_live_room_localview);//本地视频
        mAnswerGrid = (GridView) findViewById(R.id.layout_pop_vote_dialog_grid);
        mAnswerSumbit = (TextView) findViewById(R.id.layout_pop_vote_dialog_right_text);
        mOnChatAdapter = new OnChatAdapter(this);
        mChatListView.setAdapter(mOnChatAdapter);
        // initView and initPresenter each create mRtSdk only if it is still null. Whichever runs
        // first creates it and the other reuses it, so the presenter and the views share one SDK
        // instance.
        if (mRtSdk == null) mRtSdk = new RtSdk();
        mRtSdk.setGSDocViewGx(mGSDocView);
        mRtSdk.setLocalVideoView(mLocalView);
        mTeacherHead = (ImageView) findViewById(R.id.activity_live_room_teacherhead);
        mTeacherName = (TextView) findViewById(R.id.activity_live_room_teachername);
        mStudentHead = (ImageView) findViewById(R.id.activity_live_room_studenthead);
        mStudentName = (TextView) findViewById(R.id.activity_live_room_studentname);
        ChatResource.initChatResource(this);
        mChatEditText = (ChatEditText) findViewById(R.id.activity_live_room_edittext);
        mChatEditText.setOnEditorActionListener(this);
        // On Marshmallow and later, the permissions go to the base class's runtime request. From
        // KitKat up to Lollipop, enforceCallingOrSelfPermission throws SecurityException for any
        // permission not held. Below KitKat nothing is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permis = new ArrayList<>();
            permis.add(Manifest.permission.RECORD_AUDIO);
            permis.add(Manifest.permission.CAMERA);
            permis.add(Manifest.permission.ACCESS_WIFI_STATE);
            premissionIsGrant(permis);
        } else if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
            enforceCallingOrSelfPermission(Manifest.permission.CAMERA, "Camera permission.");
            enforceCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO, "Record Audio permission.");
            enforceCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE, "Wifi state permission.");
        }
        // A single tap on the board shows or hides the title bar and returns true to consume the
        // tap. Double taps and edge swipes return false, so the view handles them itself.
        mGSDocView.setOnDocViewClickedListener(new OnDocViewEventListener() {
            @Override
            public boolean onSingleClicked(IGSDocView igsDocView) {
                if (findViewById(R.id.activity_living_title_con).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.activity_living_title_con).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.activity_living_title_con).setVisibility(View.VISIBLE);
                }
                return true;
            }

            @Override
            public boolean onDoubleClicked(IGSDocView igsDocView) {
                return false;
            }

            @Override
            public boolean onEndHDirection(IGSDocView igsDocView, int i, int i1) {
                return false;
            }
        });
        // Inline answer grid. After results, setunClickAble(true) makes clicks do nothing. A type
        // 1 card keeps exactly one option selected, and any other type flips the tapped option.
        // For example, a type 1 card with four options and a tap on position 2 gives
        // {false,false,true,false}.
        mAnswerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!mPopAdapter.getUnClickAble()) {
                    if (mCard.getType() == 1) {
                        cardParse(position);
                    } else {
                        mSelects[position] = !mSelects[position];
                    }
                    mPopAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Radio-button rule: only the given position is left true. The loop bound is the adapter
     * count, which equals mSelects.length.
     */
    public void cardParse(int position) {
        int size = mPopAdapter.getCount();
        for (int i = 0; i < size; i++) {
            mSelects[i] = i == position;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isWifi()) {
            networkDialog();
        } else {
            startConnect();
        }
        MobclickAgent.onPageStart("LivingClassRoomActivity");
    }

    /**
     * True only when an active network exists, is connected and is of type Wi-Fi. No network,
     * mobile data or any other type returns false and leads to the dialog.
     */
    private boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return info.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return false;
    }

    /**
     * Reads the extras written by invoke, so the key strings in both methods must stay the same.
     * It shows the name headers, loads both avatars with fallback images and fills the title and
     * names. It then starts RtComp with a TRAINING InitParam built from domain, password, room
     * number and nickname.
     */
    private void startConnect() {
        Intent intent = getIntent();
        visableorinvisablehead(View.VISIBLE);
        if (intent != null) {
            String teacher_name = intent.getStringExtra("teacher");
            String class_name = intent.getStringExtra("class");
            String domain = intent.getStringExtra("domain");
            String room_number = intent.getStringExtra("roomnumber");
            String pwd = intent.getStringExtra("pwd");
            String name = intent.getStringExtra("name");
            String teacherHead = intent.getStringExtra("teacherhead");
            String studentHead = MyApplication.getApplication().getmUser().getAvatar();
            if (!TextUtils.isEmpty(teacherHead)) {
                Picasso.with(this).load(teacherHead).error(getResources().getDrawable(R.mipmap.default_teacher)).into(mTeacherHead);
            }
            if (!TextUtils.isEmpty(studentHead) || studentHead == null) {
                Picasso.with(this).load(studentHead).error(getResources().getDrawable(R.drawable.default_img)).into(mStudentHead);
            }
            mStudentName.setText(name);
            mCenterTitle.setText(class_name);
            // The teacher name fills the single format placeholder of the teacher_in_class string.
            mTeacherName.setText(String.format(getResources().getString(R.string.teacher_in_class).toString(), teacher_name));
            action = new RtComp(this, this);
            InitParam initParam = new InitParam();
            initParam.setDomain(domain);
            initParam.setJoinPwd(pwd);
            initParam.setNumber(room_number);
            initParam.setServiceType(ServiceType.TRAINING);
            initParam.setNickName(name);
            action.initWithGensee(initParam);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.release();
    }

    /**
     * Sets the pen colour and stroke width and starts the board in SIGHT mode. Only onRoomData
     * switches it to EDIT.
     */
    private void initGSDoc() {
        mGSDocView.setPaintColor(getResources().getColor(R.color.chat_divide_line));
        mGSDocView.setStrokeWidth(LINE_SIZE.M);
        mGSDocView.setCtrlMode(CtrlMode.SIGHT);
    }

    /**
     * Entry point for other screens. Each argument goes into an extra whose key startConnect reads
     * back; nickname is stored under "name".
     */
    public static void invoke(@NonNull Context context, String teacher, String classname, String domain, String roomnumber, String pwd, String nickname, String teacherHead) {
        Intent i = new Intent();
        i.setClass(context, LivingActivity.class);
        i.putExtra("teacher", teacher);
        i.putExtra("class", classname);
        i.putExtra("domain", domain);
        i.putExtra("roomnumber", roomnumber);
        i.putExtra("pwd", pwd);
        i.putExtra("name", nickname);
        i.putExtra("teacherhead", teacherHead);
        context.startActivity(i);
    }

    @Override
    protected void initPresenter() {
        if (mRtSdk == null) mRtSdk = new RtSdk();
        mPresenter = new LivingPresenter(this, this, mRtSdk);
    }

    @Override
    protected void initListener() {
        mWriting.setOnClickListener(this);
        mResize.setOnClickListener(this);
        mChat.setOnClickListener(this);
        findViewById(R.id.activity_live_room_more).setOnClickListener(this);
        findViewById(R.id.activity_live_room_send_chat).setOnClickListener(this);
        mAnswerSumbit.setOnClickListener(this);
        mGSDocView.setOnClickListener(this);
        mAnswerSumbit.setOnClickListener(this);
        findViewById(R.id.title_bar_left_btn).setOnClickListener(this);
    }

    @Override
    protected void requestData() {
    }

    /**
     * Non-blocking prompt on a non-Wi-Fi network. Continue dismisses it and connects; leave
     * dismisses it and finishes the activity.
     */
    private void networkDialog() {
        CommonInputDialog.Builder builder = new CommonInputDialog.Builder(this);
        builder.setTitle(R.string.gprs);
        builder.setMessage(R.string.gprs_desc);
        builder.setDismissInput(true);
        builder.setPositiveButton(R.string.continue_use, new DialogInterface.OnClickListener() {
            public void onClick(@NonNull DialogInterface dialog, int which) {
                dialog.dismiss();
                startConnect();
            }
        });
        builder.setNegativeButton(R.string.leave, new DialogInterface.OnClickListener() {
            public void onClick(@NonNull DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.activity_live_room_gsdocviewgx:
                if (findViewById(R.id.activity_living_title_con).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.activity_living_title_con).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.activity_living_title_con).setVisibility(View.VISIBLE);
                }
                break;
            // Only toggles the button's selected state here; the board's control mode is not
            // changed by this press.
            case R.id.activity_live_room_writing:
                mWriting.setSelected(!mWriting.isSelected());
                break;
            // Selected means the board fills the screen with all video hidden. Deselecting brings
            // the video back and hides the name headers, clearing their animation first so a
            // running animation does not make them reappear. The selected state also makes
            // onCardPublish and onCardResultPublish use the dialog rather than the inline panel.
            case R.id.activity_live_room_resize:
                mResize.setSelected(!mResize.isSelected());
                if (mResize.isSelected()) {
                    mVideoCon.setVisibility(View.GONE);
                    mLocalView.setVisibility(View.GONE);
                    mGSVideoView.setVisibility(View.GONE);
                } else {
                    mVideoCon.setVisibility(View.VISIBLE);
                    mGSVideoView.setVisibility(View.VISIBLE);
                    mLocalView.setVisibility(View.VISIBLE);
                    mTeacherCon.clearAnimation();
                    mUserCon.clearAnimation();
                    mTeacherCon.setVisibility(View.GONE);
                    mUserCon.setVisibility(View.GONE);
                }
                // Refits the board to its new width after the layout change.
                mGSDocView.showAdaptViewWidth();
                break;
            // The chat panel and the local camera preview swap places. Opening chat also hides
            // mChatPop, the new-message marker that handler message 0 shows while the panel is
            // closed.
            case R.id.activity_live_room_startchat:
                if (findViewById(R.id.activity_live_room_chat_con).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.activity_live_room_chat_con).setVisibility(View.GONE);
                    findViewById(R.id.activity_live_room_local_con).setVisibility(View.VISIBLE);
                    findViewById(R.id.activity_live_room_localview).setVisibility(View.VISIBLE);
                    mChatEditText.setVisibility(View.GONE);
                    findViewById(R.id.activity_live_room_startchat).setSelected(false);
                } else {
                    findViewById(R.id.activity_live_room_chat_con).setVisibility(View.VISIBLE);
                    findViewById(R.id.activity_live_room_localview).setVisibility(View.GONE);
                    findViewById(R.id.activity_live_room_local_con).setVisibility(View.GONE);
                    mChatEditText.setVisibility(View.VISIBLE);
                    mChatPop.setVisibility(View.GONE);
                    findViewById(R.id.activity_live_room_startchat).setSelected(true);
                }
                break;
            // Adds a new settings fragment over the whole content with a back-stack entry. The
            // camera callbacks and onCancel remove it again with popBackStack.
            case R.id.activity_live_room_more:
                mCameraSettingFragment = new CameraSettingFragment();
                Bundle args = new Bundle();
                args.putBoolean("isenable", isLocalCameraEnable);
                mCameraSettingFragment.setArguments(args);
                mCameraSettingFragment.setOnChooseListener(this);
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, mCameraSettingFragment).addToBackStack(null).commit();
                break;
            // Empty text only hides the keyboard. Otherwise the message is sent and the field
            // cleared, and the keyboard stays up.
            case R.id.activity_live_room_send_chat:
                mChatEditText.clearFocus();
                if (!TextUtils.isEmpty(mChatEditText.getChatText())) {
                    chatToPublic();
                    mChatEditText.setText("");
                } else {
                    KeyboardUtil.hideKeyboard(this);
                }
                break;
            case R.id.layout_pop_vote_dialog_right_text:
                // The inline panel and the dialog both use this id, so this case serves both. The
                // field is pointed at the pressed view before its text is read.
                mAnswerSumbit = (TextView) v;
                findViewById(R.id.activity_live_room_grid_con).setVisibility(View.GONE);
                voteDialogRightTxt();
                break;
            case R.id.title_bar_left_btn:
                // Closes the room screen and writes an error-level Crashlytics log line on the way
                // out.
                LivingActivity.this.finish();
                Crashlytics.log(Log.ERROR, myapp, "Error on title bar left in livingActivity.java");
                break;
            default:
                Crashlytics.log(Log.ERROR, myapp, "Error on animation in livingActivity.java");
        }
    }

    /**
     * On "OK", each selected position carries its option id and each other position carries 0, and
     * the array goes to the presenter. For example, ids {11,12,13} with selections
     * {false,true,false} submit {0,12,0}. On closeString only the dialog and panel are closed, and
     * any other text does nothing.
     */
    private void voteDialogRightTxt() {
        if (mAnswerSumbit.getText().toString().equals("OK")) {
            int[] se = new int[mSelects.length];
            for (int i = 0; i < se.length; i++) {
                se[i] = mSelects[i] ? (int) mPopAdapter.getItemId(i) : 0;
            }
            mPresenter.submitCard(se);
            if (dialog != null) dialog.dismiss();
        } else if (mAnswerSumbit.getText().toString().equals(closeString)) {
            if (dialog != null) dialog.dismiss();
            findViewById(R.id.activity_live_room_grid_con).setVisibility(View.GONE);
        }
    }

    /**
     * Sends to everyone when mUserID is -1000 and otherwise as a private message to mUserID. The
     * presenter records the message only after the SDK reports a successful send and the self user
     * info is known, so a failed send never reaches the local list. The text, rich text and random
     * id are captured as finals for the async callbacks.
     */
    private void chatToPublic() {
        final String chatText = mChatEditText.getChatText();
        final String richText = mChatEditText.getRichText();
        final String msgId = UUID.randomUUID().toString();
        ChatMsg msg = new ChatMsg();
        msg.setId(msgId);
        msg.setContent(chatText);
        msg.setRichText(richText);
        if (mUserID == -1000) {
            mRtSdk.chatWithPublic(msg, new OnTaskRet() {
                @Override
                public void onTaskRet(boolean isSend, int code, String desc) {
                    UserInfo self = mRtSdk.getSelfUserInfo();
                    if (null != self && isSend) {
                        mPresenter.onChatWithPublic(self.getId(), self.getName(), self.getRole(), chatText, richText, msgId, mUserID, mHandler);
                    }
                }
            });
        } else {
            msg.setReceiverId(mUserID);
            mRtSdk.chatWithPersion(msg, new OnTaskRet() {
                @Override
                public void onTaskRet(boolean isSend, int code, String desc) {
                    UserInfo self = mRtSdk.getSelfUserInfo();
                    if (null != self && isSend) {
                        mPresenter.onChatToPersion(self.getId(), mUserID, chatText, richText, mRtSdk, mHandler);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mPresenter != null) mPresenter.onPresenterDestroy();
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onErr(int code) {
        switch (code) {
            case -108:
                toast(R.string.living_third_auth_incorrect);
                break;
            case -107:
                toast(R.string.living_para_error);
                break;
            case -106:
                toast(R.string.living_type_is_wrong);
                break;
            case -104:
                toast(R.string.living_eheck_net_work);
                break;
            case -101:
                toast(R.string.living_connnection_time_out);
                break;
            case -100:
                toast(R.string.living_domain_not_right);
                break;
            case 0:
                toast(R.string.living_room_not_exsit);
                break;
            case 4:
                toast(R.string.living_wrong_password);
                break;
            default:
                Crashlytics.log(Log.ERROR, myapp, "Error in onErr switch");
        }
    }

    @Override
    public void initializeDatas(LivingEntity data) {

    }

    @Override
    public void needReLogin() {

    }

    /**
     * Shows a card as a full-width bottom dialog. showLeft true is the answering form, with an
     * "OK" button and the single or multiple choice hint; false is the result form, with
     * closeString and no hint. A dialog still open is replaced.
     */
    private void popAnswerDialog(@NonNull Card card, @NonNull int[] answer, boolean showLeft, int[] userids) {
        mCard = card;
        // A card dialog that is still open gives way to the new one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(this, R.style.Dialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_pop_vote_dialog, null);
        // Type 2 cards allow many choices and any other type allows one; the same rule drives the
        // click handler below.
        GridView gridview = (GridView) dialogView.findViewById(R.id.layout_pop_vote_dialog_grid);
        final int type = card.getType();
        TextView lefttext = (TextView) dialogView.findViewById(R.id.layout_pop_vote_dialog_left_text);
        if (type == 2) {
            gridview.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            lefttext.setText(R.string.muti_select_choice);
        } else {
            gridview.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            lefttext.setText(R.string.single_select_choice);
        }
        if (!showLeft) {
            lefttext.setVisibility(View.GONE);
        }
        // Rebinds the shared submit field to the dialog's button, so voteDialogRightTxt now reads
        // the dialog's text.
        mAnswerSumbit = (TextView) dialogView.findViewById(R.id.layout_pop_vote_dialog_right_text);
        if (showLeft) {
            mAnswerSumbit.setText("OK");
        } else {
            mAnswerSumbit.setText(closeString);
        }
        mAnswerSumbit.setOnClickListener(this);
        // The new adapter reallocates mSelects, preselecting from userids when it is given. One
        // column per option lays every option out in a single row.
        mPopAdapter = new PopAdapter(userids, answer, card);
        gridview.setNumColumns(mPopAdapter.getCount());
        // Same selection rule as the inline grid in initView, but keyed on the type captured when
        // the dialog was built.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!mPopAdapter.getUnClickAble()) {
                    if (type == 1) {
                        int size = mPopAdapter.getCount();
                        for (int i = 0; i < size; i++) {
                            mSelects[i] = i == position;
                        }
                    } else {
                        mSelects[position] = !mSelects[position];
                    }
                    mPopAdapter.notifyDataSetChanged();
                }
            }
        });
        dialog.setContentView(dialogView);
        gridview.setAdapter(mPopAdapter);
        // Anchored to the bottom edge with a zero y offset and stretched to the screen width.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @Override
    public void onVoteJoinConfirm(boolean joined) {
    }

    @Override
    public void onVoteAdd(VoteGroup voteGroup) {
        LogUtil.d("vote add");
    }

    @Override
    public void onVoteDel(VoteGroup voteGroup) {

    }

    @Override
    public void onVotePublish(VoteGroup voteGroup) {

    }

    @Override
    public void onVotePublishResult(VoteGroup voteGroup) {

    }

    @Override
    public void onVoteSubmit(VoteGroup voteGroup) {

    }

    @Override
    public void onVoteDeadline(VoteGroup voteGroup) {

    }

    @Override
    public void onVotePostUrl(String url, long id) {

    }

    @Override
    public void onCardPublish(@NonNull final Card card) {
        mHandler.post(new Runnable() {
            public void run() {
                if (mResize.isSelected()) {
                    findViewById(R.id.activity_live_room_grid_con).setVisibility(View.GONE);
                    popAnswerDialog(card, null, true, null);
                } else {
                    TextView lefttext = (TextView) findViewById(R.id.layout_pop_vote_dialog_left_text);
                    // The panel's submit view is rebound to onClick on every publish, and its text
                    // is reset to "OK" at the end so a press submits.
                    findViewById(R.id.layout_pop_vote_dialog_right_text).setOnClickListener(LivingActivity.this);
                    findViewById(R.id.activity_live_room_grid_con).setVisibility(View.VISIBLE);
                    if (card.getType() == 2) {
                        mAnswerGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
                        lefttext.setText(R.string.muti_select_choice);
                    } else {
                        mAnswerGrid.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
                        lefttext.setText(R.string.single_select_choice);
                    }
                    mPopAdapter = new PopAdapter(null, null, card);
                    mAnswerGrid.setNumColumns(mPopAdapter.getCount());
                    // Stored for onCardResultPublish and getItem, which both read the card from
                    // this field.
                    mCard = card;
                    mAnswerGrid.setAdapter(mPopAdapter);
                    mAnswerSumbit.setText("OK");
                }
            }
        });
    }

    @Override
    public void onCardResultPublish(final int cardId, int status, final int[] userIds, @NonNull final int[] answers) {
        mHandler.post(new Runnable() {
            public void run() {
                if (mResize.isSelected()) {
                    findViewById(R.id.activity_live_room_grid_con).setVisibility(View.GONE);
                    popAnswerDialog(mCard, answers, false, userIds);
                    mAnswerSumbit.setText(closeString);
                    dialog.findViewById(R.id.layout_pop_vote_dialog_left_text).setVisibility(View.GONE);
                    mPopAdapter.setShowAnswer(true);
                    mPopAdapter.setunClickAble(true);
                    mPopAdapter.notifyDataSetChanged();
                } else {
                    findViewById(R.id.activity_live_room_grid_con).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_pop_vote_dialog_right_text).setOnClickListener(LivingActivity.this);
                    mPopAdapter = new PopAdapter(userIds, answers, mCard);
                    findViewById(R.id.layout_pop_vote_dialog_left_text).setVisibility(View.GONE);
                    mAnswerGrid.setNumColumns(mPopAdapter.getCount());
                    mPopAdapter.setShowAnswer(true);
                    mAnswerSumbit.setText(closeString);
                    mPopAdapter.setunClickAble(true);
                    mAnswerGrid.setAdapter(mPopAdapter);
                }
            }
        });
    }

    @Override
    public void onCardSubmit(long userId, int[] answers) {
        LogUtil.d("card");
    }

    @Override
    public void onCardEnd() {
        mHandler.post(new Runnable() {
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                findViewById(R.id.activity_live_room_grid_con).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onVieToAnswerFirstStart(int questionId, int time) {

    }

    @Override
    public void onVieToAnswerFirstEnd() {

    }

    @Override
    public void onVieToAnswerFirstSubmit(long userId, String answer) {

    }

    @Override
    public void onChatJoinConfirm(boolean joined) {
    }

    @Override
    public void onChatMessage(@Nullable ChatMsg msg) {
        if (msg != null) {
            int type = msg.getChatMsgType();
            long senderId = msg.getSenderId();
            String senderName = msg.getSender();
            int senderRole = msg.getSenderRole();
            String text = msg.getContent();
            String richText = msg.getRichText();
            String msgId = msg.getId();
            switch (type) {
                // public chat
                case 0:
                    mPresenter.onChatWithPublic(senderId, senderName, senderRole, text, richText, msgId, mUserID, mHandler);
                    break;
                // private chat
                case 2:
                    mPresenter.onChatWithPersion(senderId, senderName, senderRole, text, richText, msgId, mUserID, mHandler);
                    break;
                default:
                    Crashlytics.log(Log.ERROR, myapp, "Initialization error code in chat message");
            }
        }
    }

    @Override
    public void onChatEnable(boolean enabled) {
    }

    @Override
    public void onChatCensor(long userId, String msgId) {
        PublicChatManager.getIns().remove(userId, msgId);
        if (mUserID == -1000) {
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onAsJoinConfirm(boolean joined) {
    }

    @Override
    public void onAsBegin(long userId) {
        isASMode = true;
    }

    @Override
    public void onAsEnd() {
        isASMode = false;
    }

    @Override
    public void onAsData(byte[] data, int width, int height) {
        // Frames go to the same view as camera video; isASMode keeps the two sources from mixing.
        mGSVideoView.onReceiveFrame(data, width, height);

    }

    @Override
    public void onDocPageSize(int width, int height) {

    }

    @Override
    public void onDocUploadStatus(int status, int progress) {

    }

    @Override
    public void onLodFailed(String reason) {

    }

    @Override
    public void onLodStart(LiveodItem liveodItem) {

    }

    @Override
    public void onLodSkip(LiveodItem liveodItem) {

    }

    @Override
    public void onLodPause(LiveodItem liveodItem) {

    }

    @Override
    public void onLodStop(LiveodItem liveodItem) {

    }

    @Override
    public void onLodPlaying(LiveodItem liveodItem) {

    }

    @Override
    public void onLodAdd(LiveodItem liveodItem) {

    }

    @Override
    public void onLodRemove(String lodId) {

    }

    @Override
    public void onQaJoinConfirm(int code) {

    }

    @Override
    public void onQaSettingUpdate(boolean enablePublish, boolean enableAnonymous, boolean enableLookInternal) {

    }

    @Override
    public void onQaQuestion(QaQuestion question, int selfQuestionId) {

    }

    @Override
    public void onInit(boolean result) {
        GenseeLog.d(LivingActivity.class.getSimpleName(), "OnInit = " + result);
        if (result) {
            mRtSdk.setVoteCallback(this);
            mRtSdk.setVideoCallBack(this);
            mRtSdk.setAudioCallback(this);
            mRtSdk.setLodCallBack(this);
            mRtSdk.setChatCallback(this);
            mRtSdk.setAsCallBack(this);
            mRtSdk.setQACallback(this);
            mRtSdk.setDocCallback(this);
            mPresenter.openLocalVideo();
            mRtSdk.join(new OnTaskRet() {
                @Override
                public void onTaskRet(boolean ret, int id, String desc) {
                    if (!ret) {
                        toast(R.string.living_join_failt);
                        Answers.getInstance().logCustom(new CustomEvent("Video Join Failure"));
                    }
                }
            });
        }
    }

    @Override
    public void onJoin(boolean result) {
        if (!result) {
            release(new OnTaskRet() {
                @Override
                public void onTaskRet(boolean isSend, int code, String desc) {
                    if (rtParam != null) {
                        mRtSdk.initWithParam("", rtParam, LivingActivity.this);
                    }
                }
            });
        }
    }

    private void release(OnTaskRet ret) {
        mRtSdk.release(ret);
    }

    @Override
    public void onRoomJoin(int code, UserInfo user, boolean hasRecordPerm) {
        switch (code) {
            case 0:
                this.self = user;
                visableorinvisablehead(View.GONE);
                toast(R.string.living_join_sucessfull);
                break;
            case 2:
                toast(R.string.living_room_locked);
                break;
            case 3:
                toast(R.string.living_teacher_already_in);
                break;
            case 4:
                toast(R.string.living_room_full);
                break;
            case 5:
                toast(R.string.living_audio_decode_error);
                break;
            case -1:
                toast(R.string.living_join_paramter_error);
                break;
            default:
                Crashlytics.log(Log.ERROR, myapp, higgs + " error in onRoomJoin in living activity.");
        }
        if (code != 0) {
            mPresenter.release();
        }
    }

    @Override
    public void onRoomLeave(int code) {
        rtParam = null;
        switch (code) {
            case 0:
                toast(R.string.living_leave_already);
                break;
            case 1:
                toast(R.string.living_kick_out);
                break;
            case 2:
                break;
            case 3:
                toast(R.string.living_room_closed);
                break;
            default:
                Crashlytics.log(Log.ERROR, myapp, "Error in onRoomLeave");
        }
        mPresenter.release();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LivingClassRoomActivity");
    }

    @Override
    public void onRoomReconnecting() {

    }

    @Override
    public void onRoomLock(boolean lock) {

    }

    @Override
    public void onRoomUserJoin(UserInfo user) {
    }

    @Override
    public void onRoomUserUpdate(UserInfo user) {

    }

    @Override
    public void onRoomUserLeave(UserInfo user) {
        Crashlytics.log(Log.ERROR, myapp, higgs + " error in onRoomUserLeave");
    }

    @Override
    public void onAudioJoinConfirm(boolean b) {
        LogUtil.d("55555555");
        Crashlytics.log(Log.ERROR, myapp, higgs + " error in onAudioJoin");
    }

    @Override
    public void onAudioMicAvailable(boolean micState) {
        LogUtil.d("isMicOpen" + micState);
        Crashlytics.log(Log.ERROR, myapp, higgs + " error in onAudioMicAvailable");
    }

    @Override
    public void onAudioMicOpened() {
        mPresenter.audioOpenMic();
        Crashlytics.log(Log.ERROR, myapp, higgs + " error in onAudioOpen");
    }

    @Override
    public void onAudioMicClosed() {
        mPresenter.audioCloseMic();
        Crashlytics.log(Log.ERROR, myapp, higgs + " error in onAudioMicClosed");
    }

    @Override
    public void onAudioSpeakerOpened() {
        LogUtil.d("isMicOpen333");
        Crashlytics.log(Log.ERROR, myapp, higgs + " error in isMicOpen333");
    }

    @Override
    public void onAudioSpeakerClosed() {
        LogUtil.d("isMicOpen444");
        Crashlytics.log(Log.ERROR, myapp, higgs + " error in isSpeakerClosed");
    }

    @NonNull
    @Override
    public Context onGetContext() {
        return this;
    }

    @Override
    public void onAudioLevel(int level, long userId) {
        LogUtil.d("dddddddd");
    }

    @Nullable
    @Override
    public ServiceType getServiceType() {
        return null;
    }

    @Override
    public void onRoomPublish(State publish) {

    }

    @Override
    public void onRoomRecord(State record) {
    }

    /**
     * Only a zero id closes the microphone; any other id leaves it as it is.
     */
    public void closeMicWhenUserIdIsZero(long userId) {
        if (userId == 0) {
            mPresenter.audioCloseMic();
        }
    }

    /**
     * Message 100000 shows the teacher header and 107 hides it. Id 0 closes the mic, hides the
     * last video and resets last_user_id. A new id does the same teardown for the old user and
     * then displays the new one. For example, with last 5 and id 7 the order is 100000, close mic,
     * undisplay 5, then 107, last becomes 7 and 7 is displayed. A repeated id only hides the
     * header and displays again.
     */
    public void updateRostrum(Long userId) {
        if (userId == 0) {
            mHandler.sendEmptyMessage(100000);
            mPresenter.audioCloseMic();
            mRtSdk.unDisplayVideo(last_user_id, null);
            last_user_id = 0;
        } else {
            if (userId != last_user_id) {
                mHandler.sendEmptyMessage(100000);
                mPresenter.audioCloseMic();
                mRtSdk.unDisplayVideo(last_user_id, null);
            }
            mHandler.sendEmptyMessage(107);
            last_user_id = userId;
            mRtSdk.displayVideo(userId, null);
        }
        // Every rostrum change ends with the writing button off and the board back in SIGHT mode.
        mWriting.setSelected(false);
        mGSDocView.setCtrlMode(CtrlMode.SIGHT);
    }

    /**
     * For each topic, the topic's userId matching this device's own user gives edit mode, camera
     * and mic to this device. Any other user leaves it in view-only mode. Only "user.rostrum" also
     * switches the displayed video, through updateRostrum. Unknown topics are only logged.
     */
    @Override
    public void onRoomData(@NonNull String topic, long userId) {
        switch (topic) {
            case "user.asker":
                if (userId == mRtSdk.getSelfUserInfo().getId()) {
                    mGSDocView.setCtrlMode(CtrlMode.EDIT);
                    mWriting.setSelected(true);
                    mPresenter.openLocalVideo();
                    mPresenter.audioOpenMic();
                } else {
                    closeMicWhenUserIdIsZero(userId);
                    mWriting.setSelected(false);
                    mGSDocView.setCtrlMode(CtrlMode.SIGHT);
                }
                break;
            case "user.rostrum":
                if (userId == mRtSdk.getSelfUserInfo().getId()) {
                    mGSDocView.setCtrlMode(CtrlMode.EDIT);
                    mWriting.setSelected(true);
                    mPresenter.openLocalVideo();
                    mPresenter.audioOpenMic();
                } else {
                    updateRostrum(userId);
                }
                break;
            // Unlike "user.asker", the numbered topics leave the writing button's state unchanged
            // when they select this user.
            case "user.asker.1":
                if (userId == mRtSdk.getSelfUserInfo().getId()) {
                    mPresenter.openLocalVideo();
                    mGSDocView.setCtrlMode(CtrlMode.EDIT);
                    mPresenter.audioOpenMic();
                } else {
                    closeMicWhenUserIdIsZero(userId);
                    mWriting.setSelected(false);
                    mGSDocView.setCtrlMode(CtrlMode.SIGHT);
                }
                break;
            case "user.asker.2":
                if (userId == mRtSdk.getSelfUserInfo().getId()) {
                    mPresenter.openLocalVideo();
                    mGSDocView.setCtrlMode(CtrlMode.EDIT);
                    mPresenter.audioOpenMic();
                } else {
                    closeMicWhenUserIdIsZero(userId);
                    mWriting.setSelected(false);
                    mGSDocView.setCtrlMode(CtrlMode.SIGHT);
                }
                break;
            case "user.asker.3":
                if (userId == mRtSdk.getSelfUserInfo().getId()) {
                    mPresenter.openLocalVideo();
                    mGSDocView.setCtrlMode(CtrlMode.EDIT);
                    mPresenter.audioOpenMic();
                } else {
                    closeMicWhenUserIdIsZero(userId);
                    mWriting.setSelected(false);
                    mGSDocView.setCtrlMode(CtrlMode.SIGHT);
                }
                break;
            default:
                Crashlytics.log(Log.ERROR, myapp, higgs + " error in Living Activity");
        }
    }

    @Override
    public void onRoomBroadcastMsg(String message) {

    }

    @Override
    public void onRoomRollcall(int duration) {

    }

    @Override
    public void onRoomRollcallAck(long userId) {

    }

    @Override
    public void onRoomHandup(long userId, String name) {

    }

    @Override
    public void onRoomHanddown(long userId) {
    }

    @Override
    public void OnUpgradeNotify(String upgradeUrl) {

    }

    @Override
    public void onChatMode(int mode) {

    }

    @Override
    public void onFreeMode(boolean free) {

    }

    @Override
    public void onLottery(byte lottery, String lotteryTime) {

    }

    @Override
    public void onSettingSet(String key, int value) {
    }

    @Override
    public void onSettingSet(String key, String value) {
    }

    @Override
    public int onSettingQuery(String key, int defaultValue) {
        return 0;
    }

    @Nullable
    @Override
    public String onSettingQuery(String key) {
        return null;
    }

    @Override
    public void onNetworkReport(byte flag) {

    }

    @Override
    public void onNetworkBandwidth(int up, int down) {

    }

    @Override
    public void onRoomPhoneServiceStatus(boolean enabled) {

    }

    @Override
    public void onRoomPhoneCallingStatus(String code, int status, int site) {

    }

    @Override
    public void onVideoJoinConfirm(boolean isVideoJoinOk) {
    }

    @Override
    public void onVideoCameraAvailiable(boolean isCameraOpenable) {
        Crashlytics.log(Log.ERROR, myapp, higgs + " error in onVideoCamera");
    }

    @Override
    public void onVideoCameraOpened() {
        LogUtil.d("cameraOpen");
        Crashlytics.log(Log.ERROR, myapp, higgs + " error in oncameraOpen");
    }

    @Override
    public void onVideoCameraClosed() {
        LogUtil.d("cameraClosed");
        if (mPresenter != null) {
            mPresenter.closeLocalVideo();
        } else {
            Crashlytics.log(Log.ERROR, myapp, higgs + " error in cameraClosed");
        }
    }

    @Override
    public void onVideoJoin(@Nullable UserInfo user) {
        if (user != null) {
            long userId = user.getId();
            if (9151314442816847872L == userId) {
                mRtSdk.displayVideo(userId, null);
            }
            Answers.getInstance().logCustom(new CustomEvent("Video Join Success"));
        }
    }

    @Override
    public void onVideoLeave(long userId) {
        if (9151314442816847872L == userId) {
            mRtSdk.unDisplayVideo(userId, null);
        }
        Answers.getInstance().logCustom(new CustomEvent("Video Leave Success"));
    }

    /**
     * User whose stream onVideoActived last displayed; 0 means none.
     */
    private long activeId = 0;

    @Override
    public void onVideoActived(@Nullable UserInfo user, boolean flag) {
        if (user != null) {
            long userId = user.getId();
            if (flag) {
                if (activeId != 0) {
                    mRtSdk.unDisplayVideo(activeId, null);
                }
                activeId = userId;
                mRtSdk.displayVideo(userId, null);
            } else {
                if (activeId == userId) {
                    activeId = 0;
                }
                mRtSdk.unDisplayVideo(userId, null);
            }
        }

    }

    @Override
    public void onVideoDisplay(@NonNull UserInfo user) {
        if (mPresenter != null) {
            mPresenter.displayVideo(user.getId());
        }
    }

    @Override
    public void onVideoUndisplay(long userId) {
        mPresenter.unDisplayVideo(userId);
    }

    @Override
    public void onVideoDataRender(long userId, int w, int h, int degree, float rotation, byte[] data) {
        if (!isASMode) {
            mGSVideoView.onReceiveFrame(data, w, h);
        }
    }

    @Override
    public void onDocJoinConfirm(boolean result) {
    }

    @Override
    public void onDocOpened(PduDoc pduDoc) {

    }

    @Override
    public void onDocClosed(int docId) {

    }

    @Override
    public void onDocGotoPage(int docId, int pageId, int length) {
    }

    @Override
    public void onDocGotoAnimation(int docId, int pageId, int step) {

    }

    @Override
    public void onDocSavedOnServer(int docId, boolean ret, boolean val) {
    }

    @Override
    public void onDocPageReady(int docId, PduPage pduPage, byte[] materials) {

    }

    @Override
    public void onDocReceiveAnno(int docId, int pageId, AbsAnno anno) {

    }

    @Override
    public void onDocRemoveAnno(int docId, int pageId, long idpage) {
    }

    @Override
    public void onInited(String rtParam) {
        this.rtParam = rtParam;
        mRtSdk.initWithParam("", rtParam, this);
    }

    @Override
    public void selectAvatar(String name, Drawable drawable) {
        mChatEditText.insertAvatar(name, 0);
    }

    @Override
    public void onDisableCamera() {
        isLocalCameraEnable = !isLocalCameraEnable;
        if (!isLocalCameraEnable && mPresenter != null) {
            mCameraSettingFragment.setCameraText(R.string.enable_camera);
            mPresenter.closeLocalVideo();
            mHandler.sendEmptyMessage(105);
        } else if (mPresenter != null) {
            mCameraSettingFragment.setCameraText(R.string.disable_camera);
            mPresenter.openLocalVideo();
            mHandler.sendEmptyMessage(104);
        }
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onEnableCamera() {
        try {
            if (!isLocalCameraEnable && mPresenter != null) {
                mPresenter.openLocalVideo();
                isLocalCameraEnable = true;
                mCameraSettingFragment.setCameraText(R.string.disable_camera);
            }
        } catch (NullPointerException e) {
            Crashlytics.logException(e);
            Crashlytics.log("Null pointer error onEnableCamera.");
        }
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onCancel() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            mChatEditText.clearFocus();
            if (!TextUtils.isEmpty(mChatEditText.getChatText())) {
                chatToPublic();
                mChatEditText.setText("");
            }
            KeyboardUtil.hideKeyboard(this);
            handled = true;
        }
        return handled;
    }

    @Override
    public void onLiveInfo(LiveInfo liveInfo) {

    }

    /**
     * Can be called from SDK callbacks on any thread, since the toast is shown through
     * runOnUiThread with the application context.
     */
    private void toast(final int msg) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * VISIBLE shows both headers at once, cancelling any running animation. GONE plays the name
     * animation on both headers.
     */
    private void visableorinvisablehead(final int mode) {
        runOnUiThread(new Runnable() {
            public void run() {
                // GONE shows the headers while the animation plays; message 101 hides them at its end.
                mTeacherCon.setVisibility(View.VISIBLE);
                mUserCon.setVisibility(View.VISIBLE);
                if (mode == View.GONE) {
                    Animation nameAnimation = AnimationUtils.loadAnimation(LivingActivity.this, R.anim.name_anima);
                    nameAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mHandler.sendEmptyMessage(101);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // The teacher header is attached to the same Animation object the user header
                    // starts, so both move on one timeline and share one end callback.
                    mUserCon.startAnimation(nameAnimation);
                    mTeacherCon.setAnimation(nameAnimation);
                } else {
                    mTeacherCon.clearAnimation();
                    mUserCon.clearAnimation();
                    mUserCon.setVisibility(mode);
                    mTeacherCon.setVisibility(mode);
                }
            }
        });
    }

    /**
     * Runs the view changes requested by message code. 0 refreshes chat, 101 and 103 hide both
     * headers, 104 and 105 show and hide the user header, and 107 hides while 108 and 100000 show
     * the teacher header. Messages are ignored once the weakly held activity is gone.
     */
    private final class myHandler extends Handler {
        @NonNull
        private final WeakReference<LivingActivity> mActivity;

        myHandler(LivingActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            final LivingActivity activity = mActivity.get();
            if (activity != null) {
                int result = msg.what;
                switch (result) {
                    /**
                     * public chat
                     */
                    case 0:
                        // Rebuilds the chat list for the current target and scrolls to the newest
                        // row. The new-message marker is shown only while the chat panel is
                        // hidden.
                        mOnChatAdapter.init(mUserID);
                        if (mOnChatAdapter.getCount() > 0) {
                            mChatListView.setSelection(mOnChatAdapter.getCount() - 1);
                        }
                        if (findViewById(R.id.activity_live_room_chat_con).getVisibility() == View.GONE) {
                            mChatPop.setVisibility(View.VISIBLE);
                        } else {
                            mChatPop.setVisibility(View.GONE);
                        }
                        break;
                    case 101:
                        mTeacherCon.clearAnimation();
                        mUserCon.clearAnimation();
                        mTeacherCon.setVisibility(View.GONE);
                        mUserCon.setVisibility(View.GONE);
                        break;
                    case 104:
                        mUserCon.clearAnimation();
                        mUserCon.setVisibility(View.VISIBLE);
                        break;
                    case 105:
                        mUserCon.clearAnimation();
                        mUserCon.setVisibility(View.GONE);
                        break;
                    case 107:
                        mTeacherCon.clearAnimation();
                        mTeacherCon.setVisibility(View.GONE);
                        break;
                    case 108:
                        mTeacherCon.clearAnimation();
                        mTeacherCon.setVisibility(View.VISIBLE);
                        break;
                    case 100000:
                        mTeacherCon.clearAnimation();
                        mTeacherCon.setVisibility(View.VISIBLE);
                        break;
                    case 103:
                        // Same animated hide as visableorinvisablehead, but the end callback hides
                        // the headers itself instead of sending message 101.
                        Animation nameAnimation = AnimationUtils.loadAnimation(LivingActivity.this, R.anim.name_anima);
                        nameAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                mTeacherCon.clearAnimation();
                                mUserCon.clearAnimation();
                                mTeacherCon.setVisibility(View.GONE);
                                mUserCon.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        mUserCon.startAnimation(nameAnimation);
                        mTeacherCon.setAnimation(nameAnimation);
                        break;
                    default:
                        Crashlytics.log(Log.ERROR, myapp, higgs + " error in LivingActivity");
                }
            }
        }
    }

    /**
     * One grid cell per card option, drawing selection from the activity's mSelects. Building an
     * adapter resets that shared array, so only the newest adapter's selections survive.
     */
    private class PopAdapter extends BaseAdapter {
        private boolean isShowAnswer;
        private int[] answers;
        private boolean isunClickAble;
        private int[] ids;

        /**
         * With userIds, mSelects takes that length and each entry equal to 1 starts selected; for
         * example, {0,1,0,0} gives {false,true,false,false}. Without it, mSelects has one false
         * entry per option text. Clicks start enabled.
         */
        PopAdapter(@Nullable int[] userIds, @Nullable int[] answers, @NonNull Card card) {
            if (userIds != null) {
                mSelects = new boolean[userIds.length];
                for (int i = 0; i < userIds.length; i++) {
                    mSelects[i] = userIds[i] == 1;
                }
            } else {
                mSelects = new boolean[card.getItemTexts().length];
            }
            this.isunClickAble = false;
            // answers are null while a card is only published, not yet resolved
            this.answers = answers != null ? answers.clone() : null;
            // Option ids by position; getItemId returns them for the submitted answer array.
            this.ids = card.getItemIds();
        }

        @Override
        public int getCount() {
            // The count comes from the shared mSelects, not from the card, so it follows the array
            // this or a later adapter allocated.
            return mSelects != null ? mSelects.length : 0;
        }

        @Override
        public Object getItem(int position) {
            // Reads the option text from mCard rather than the card passed to the constructor.
            return mCard.getItemTexts()[position];
        }

        @Override
        public long getItemId(int position) {
            return ids[position];
        }

        private void setShowAnswer(boolean isShowAnswer) {
            this.isShowAnswer = isShowAnswer;
        }

        private void setunClickAble(boolean isunclickAble) {
            this.isunClickAble = isunclickAble;
        }

        private boolean getUnClickAble() {
            return isunClickAble;
        }

        @Override
        @Nullable
        public View getView(int position, @Nullable View convertView, ViewGroup parent) {
            // Reuses row views through PopHolder. Each position draws its option image. Before
            // results, selection alone drives the image and the mark stays hidden. In answer mode
            // a selected option shows the mark as right or wrong, and an unselected option shows
            // it only if it was correct.
            PopHolder holder;
            if (convertView == null) {
                holder = new PopHolder();
                convertView = LayoutInflater.from(LivingActivity.this).inflate(R.layout.item_vote_view, null);
                holder.answer = (ImageView) convertView.findViewById(R.id.item_vote_view_answer);
                holder.isRight = (ImageView) convertView.findViewById(R.id.item_vote_view_answer_isright);
                convertView.setTag(holder);
            } else {
                holder = (PopHolder) convertView.getTag();
            }
            holder.answer.setImageResource(res[position]);
            // Answer mode indexes answers, so it must only be switched on for an adapter built
            // with answers. For example, answers {0,1,0} with selections {true,false,false} show a
            // wrong mark at 0, a right mark at 1 and no mark at 2.
            if (isShowAnswer == true) {
                holder.isRight.setVisibility(View.VISIBLE);
                if (mSelects[position]) {
                    holder.answer.setSelected(true);
                    switch (answers[position]) {
                        case 1:
                            holder.isRight.setSelected(true);
                            break;
                        default:
                            holder.isRight.setSelected(false);
                            break;
                    }
                } else {
                    holder.answer.setSelected(false);
                    holder.isRight.setVisibility(View.INVISIBLE);
                    switch (answers[position]) {
                        case 1:
                            holder.isRight.setVisibility(View.VISIBLE);
                            holder.isRight.setSelected(true);
                            break;
                        default:
                            holder.isRight.setVisibility(View.INVISIBLE);
                            holder.isRight.setSelected(false);
                            break;
                    }
                }
            } else {
                holder.isRight.setVisibility(View.INVISIBLE);
                if (mSelects[position]) {
                    holder.answer.setSelected(true);
                } else {
                    holder.answer.setSelected(false);
                }
            }
            return convertView;
        }

        /**
         * Cached child views of one grid cell: the option image and its right-or-wrong mark.
         */
        private class PopHolder {
            private ImageView answer;
            private ImageView isRight;
        }
    }

}
