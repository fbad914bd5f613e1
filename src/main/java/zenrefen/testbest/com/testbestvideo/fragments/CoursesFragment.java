/*
 * Shows the course catalogue as a grouped list whose groups always stay open, under a banner
 * header, with pull-to-refresh. onCreateView creates three presenters that report back through the
 * view interfaces. The courses presenter fills the adapter and calls initializeDatas and
 * notifyDataSetChanged. The user presenter saves name changes, and the classroom presenter returns
 * room details that open the live class screen. Load failures reach onError, which hands off to
 * mHandler to stop the spinner and still add the header. Entering a room needs a nickname on the
 * shared application user, and an input dialog collects one first when it is missing.
 */
package zenrefen.testbest.com.testbestvideo.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.umeng.analytics.MobclickAgent;

import it.sephiroth.android.library.picasso.Picasso;

import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.activity.AboutUsActivity;
import zenrefen.testbest.com.testbestvideo.activity.ClassTypeActivity;
import zenrefen.testbest.com.testbestvideo.activity.LivingActivity;
import zenrefen.testbest.com.testbestvideo.adapter.CoursesAdapter;
import zenrefen.testbest.com.testbestvideo.base.BaseFragment;
import zenrefen.testbest.com.testbestvideo.entity.ClassRoomEntity;
import zenrefen.testbest.com.testbestvideo.entity.CoursesEntity;
import zenrefen.testbest.com.testbestvideo.entity.CurrentClassListEntity;
import zenrefen.testbest.com.testbestvideo.entity.User;
import zenrefen.testbest.com.testbestvideo.presenter.ClassRoomPresenter;
import zenrefen.testbest.com.testbestvideo.presenter.CoursesPresenter;
import zenrefen.testbest.com.testbestvideo.presenter.UpdataUserPresenter;
import zenrefen.testbest.com.testbestvideo.utils.KeyboardUtil;
import zenrefen.testbest.com.testbestvideo.view.IClassRoomView;
import zenrefen.testbest.com.testbestvideo.view.ICoursesView;
import zenrefen.testbest.com.testbestvideo.view.IUpdateUserView;
import zenrefen.testbest.com.testbestvideo.widget.CommonInputDialog;

/**
 * Callback target for the list, the header buttons, the adapter's row actions, the three
 * presenters and the swipe layout, so most methods here are entered from outside rather than
 * called internally.
 */
public class CoursesFragment extends BaseFragment implements
        ICoursesView, ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener, View.OnClickListener
        ,  CoursesAdapter.OnCourseItemClickListener, IUpdateUserView,IClassRoomView
        ,SwipeRefreshLayout.OnRefreshListener{
    private ExpandableListView mListView;
    private CoursesAdapter mAdapter;
    private CoursesPresenter mPresenter;
    private View mHeaderView;
    private UpdataUserPresenter mUpdatePresenter;
    private CoursesEntity mCourseEntity;
    /**
     * Both header widgets are assigned only inside addHeaderView, so they stay null until the
     * header has been inflated.
     */
    private ImageView mBannerImage;
    private TextView mSelogon;
    private ClassRoomPresenter mClassPresenter;
    private SwipeRefreshLayout mSwipeLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_courses, null);
        mListView = (ExpandableListView) view.findViewById(R.id.fragment_courses_listview);
        mSwipeLayout = (SwipeRefreshLayout)view.findViewById(R.id.fragment_courses_swipelayout);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The spinner's end offset is 24dp converted to pixels, for example 48px on a screen with
        // density 2.0.
        mSwipeLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        mSwipeLayout.setOnRefreshListener(this);
        mPresenter = new CoursesPresenter(getActivity(),this);
        mUpdatePresenter = new UpdataUserPresenter(getActivity(), this);
        mClassPresenter = new ClassRoomPresenter(getActivity(),this);
        mAdapter = new CoursesAdapter(getActivity(),mPresenter,this);
        mListView.setAdapter(mAdapter);
        mListView.setOnGroupClickListener(this);
        mListView.setOnChildClickListener(this);
        // Starts the first fetch and shows the spinner; it is switched off again by
        // initializeDatas or by the error path through mHandler.
        mPresenter.loadCourses(false);
        mSwipeLayout.setRefreshing(true);
        // The null test comes first so the later calls cannot throw. A name that is empty or
        // contains U+FFFD, the Unicode replacement character, also triggers the prompt.
        if(MyApplication.getApplication().getmUser().getName() == null || MyApplication.getApplication().getmUser().getName().isEmpty() || MyApplication.getApplication().getmUser().getName().contains("\uFFFD")) {
            nickNameCheck();
        }
        return view;
    }

    public void nickNameCheck() {


        AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
        builder1.setMessage("Please enter your full name.");
        builder1.setCancelable(true);
        final EditText input = new EditText(getContext());
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        builder1.setView(input);



        builder1.setPositiveButton(
                "save",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            String m_Text = input.getText().toString();
                            // The name is written to the shared user before it is checked, so an
                            // empty entry leaves an empty name in place while the prompt reopens.
                            MyApplication.getApplication().getmUser().setName(m_Text);

                            if (!m_Text.isEmpty()) {
                                User user = MyApplication.getApplication().getmUser();
                                mUpdatePresenter.updateUser(user);
                            } else {
                                // Each empty save opens a fresh dialog, and the cancel below
                                // closes the old one, so the user keeps being asked until the text
                                // is non-empty.
                                nickNameCheck();
                            }

                            dialog.cancel();

                        } catch (Exception e) {
                            Crashlytics.logException(e);
                            Crashlytics.log(" exception thrown on success of nicknamecheck in coursedetail");
                        }

                    }
                });


        AlertDialog alert11 = builder1.create();
        alert11.show();
    }



    @Override
    public void showToast(String msg) {

    }

    @Override
    public void initializeDatas(CoursesEntity data) {
        // Must run before the banner lines below, because mBannerImage and mSelogon only exist
        // once the header is inflated.
        addHeaderView();
        mCourseEntity = data;
        Picasso.with(getActivity()).load(data.getBanner().getBackground()).into(mBannerImage);
        String[] slo = data.getBanner().getSlogans();
        // Slogans are shown only when there are at least two, joined on two lines. With null or a
        // single slogan, the header text is left as it was.
        if(slo != null && slo.length > 1) {
            mSelogon.setText(slo[0] + "\n" + slo[1]);
        }
        // An empty course list overrides the slogans. For example, slogans {"A","B"} with no
        // course data end up showing listview_header_text.
        if(mPresenter.getDatas().size() <= 0){
            mSelogon.setText(R.string.listview_header_text);
        }
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void needReLogin() {

    }



    @Override
    public void onError(int returncode) {
        // Message 100 is handled in mHandler, so the swipe layout and header are updated there
        // rather than directly in this callback.
        mHandler.sendEmptyMessage(100);
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        // Every group is expanded after each data change; together with onGroupClick this keeps
        // all groups open.
        for(int i = 0 ; i < mAdapter.getGroupCount() ; i++){
            mListView.expandGroup(i);
        }
    }

    private void addHeaderView(){
        // The count check is what prevents duplicate headers across repeated loads and errors. The
        // removeHeaderView call is given the view that was just inflated, which is not yet in the
        // list.
        if(mListView.getHeaderViewsCount() <= 0) {
            mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.item_courses_headerview, null);
            mHeaderView.findViewById(R.id.item_courses_headerview_about).setOnClickListener(this);
            Button order = (Button) mHeaderView.findViewById(R.id.courses_headerview_reservation);
            mBannerImage = (ImageView) mHeaderView.findViewById(R.id.courses_headerview_backgroud);
            mSelogon = (TextView)mHeaderView.findViewById(R.id.courses_headerview_textview);
            order.setOnClickListener(this);
            mListView.removeHeaderView(mHeaderView);
            mListView.addHeaderView(mHeaderView);
        }
    }

    @Override
    public void showDialog(String title, String message, String confirm, String cancel) {

    }
    public void onClickSwitchActivity(){
        Intent intent = new Intent(MyApplication.getApplication(), ClassTypeActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the group click, so the list never collapses or expands a group
        // on tap.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The group position indexes the presenter's key array, so the adapter's group order must
        // match that array. Returning false leaves the default child-click handling in place.
        mPresenter.onItemClicked(mPresenter.getKeyArray()[groupPosition].toString(),childPosition);
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the two header buttons register this listener; any other id is just logged.
        switch (v.getId()){
            case R.id.courses_headerview_reservation:
                onClickSwitchActivity();
                break;
            case R.id.item_courses_headerview_about:
                AboutUsActivity.invoke(getActivity());
                break;
            default:
                Crashlytics.log(Log.ERROR, "MyApp", "Error in onClick switch");
                break;
        }
    }

    public void setOnReservationListener(OnReservationClickListener lis){
        mListener = lis;
    }
    private OnReservationClickListener mListener;
    public interface OnReservationClickListener{
        void onReservationClick();
    }

    @Override
    public void onReviewClick(CurrentClassListEntity classes) {

    }

    @Override
    public void onIntoRoomClick(CurrentClassListEntity classes) {
        // TextUtils.isEmpty treats null and "" alike, so a user without a nickname is asked for
        // one before any room request.
        if (TextUtils.isEmpty(MyApplication.getApplication().getmUser().getNickname())) {
            showInputDialog(classes);
        } else {
            mClassPresenter.getClassRoom(classes.getToken(),classes);
        }
    }

    private void showInputDialog(final CurrentClassListEntity c) {
        final CommonInputDialog.Builder builder = new CommonInputDialog.Builder(getActivity());
        builder.setTitle(R.string.input_english_name);
        builder.setPositiveButton(R.string.dialog_btn_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed and the keyboard hidden before the input is checked. An
                // empty input therefore just closes the dialog without entering the room.
                dialog.dismiss();
                builder.getInputText();
                KeyboardUtil.hideKeyboard(getActivity());
                if (!TextUtils.isEmpty(builder.getInputText())) {
                    String name = builder.getInputText();
                    User user = MyApplication.getApplication().getmUser();
                    user.setNickname(name);
                    // The nickname save and the room request start together; the room request does
                    // not wait for the update result.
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


    @Override
    public void getClassRoomSucessfull(ClassRoomEntity entity, CurrentClassListEntity c) {
        User user = MyApplication.getApplication().getmUser();
        // Combines the tutor details from the list item with the room domain, number and password
        // from the server and the user's nickname.
        LivingActivity.invoke(getActivity(), c.getTutorName(), c.getCategory(), entity.getDomain(), entity.getRoomnumber(), entity.getClientpass()
        ,user.getNickname(),c.getTutorId());
    }

    @Override
    public void getClassRoomFailt(String msg) {

    }

    @Override
    public void onRefresh() {
        // A pull reloads the same way as the first load; the spinner that the swipe layout shows
        // is cleared in initializeDatas or in mHandler.
        mPresenter.loadCourses(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("CoursesFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("CoursesFragment");
    }

    /**
     * Handles only message 100 from onError. It adds the header so the banner area still appears
     * after a failed load.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 100){
                mSwipeLayout.setRefreshing(false);
                addHeaderView();
            }
        }
    };



}
