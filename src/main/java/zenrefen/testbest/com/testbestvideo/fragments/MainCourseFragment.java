/*
 * Shows the user's current courses in a list with pull-to-refresh and a tap-to-retry empty view,
 * and asks for a missing full name and email when the screen is created. onCreateView builds the
 * presenter and adapter, starts a load and turns the spinner on. The presenter answers through
 * initializeDatas, notifyAdapterChange or onError. Each of those swaps between the list and the
 * empty view by the adapter's count. Tapping a row opens course details, or the login screen when
 * no user id is set. The name and email dialogs write into the shared application user and save
 * through mUpdateUserPresenter. Declining the email dialog leads to cancelDialog, which either
 * asks again or closes the activity.
 */
package zenrefen.testbest.com.testbestvideo.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.umeng.analytics.MobclickAgent;

import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.activity.CourseDetailActivity;
import zenrefen.testbest.com.testbestvideo.activity.LoginActivity;
import zenrefen.testbest.com.testbestvideo.adapter.MainCourseAdapter;
import zenrefen.testbest.com.testbestvideo.base.BaseFragment;
import zenrefen.testbest.com.testbestvideo.entity.CurrentClassListEntity;
import zenrefen.testbest.com.testbestvideo.entity.CurrentCompletedEntity;
import zenrefen.testbest.com.testbestvideo.entity.User;
import zenrefen.testbest.com.testbestvideo.presenter.MainCoursePresenter;
import zenrefen.testbest.com.testbestvideo.presenter.OrderPresenter;
import zenrefen.testbest.com.testbestvideo.presenter.UpdataUserPresenter;
import zenrefen.testbest.com.testbestvideo.view.IMainCourseView;
import zenrefen.testbest.com.testbestvideo.view.IOrderView;
import zenrefen.testbest.com.testbestvideo.view.IUpdateUserView;

public class MainCourseFragment extends BaseFragment implements MainCourseAdapter.OnReservationButtonClick, IMainCourseView, IOrderView, SwipeRefreshLayout.OnRefreshListener {
    private ListView mListView;
    private MainCoursePresenter mPresenter;
    private MainCourseAdapter mAdatper;
    private View mEmptyView;
    private OrderPresenter mOrderPresenter;
    private SwipeRefreshLayout mSwipeLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_maincourse, null);
        // The left title-bar button is hidden, and the centre title is set to this screen's name
        // and colour.
        view.findViewById(R.id.title_bar_left_btn).setVisibility(View.GONE);
        mListView = (ListView) view.findViewById(R.id.fragment_maincourse_listview);
        TextView title = (TextView) view.findViewById(R.id.title_bar_center_title);
        title.setText(R.string.main_courses);
        title.setTextColor(getResources().getColor(R.color.color_43baa6));
        mPresenter = new MainCoursePresenter(getActivity(), this);

        mAdatper = new MainCourseAdapter(getActivity(), mPresenter, this);
        mListView.setAdapter(mAdatper);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_maincourses_swipelayout);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mSwipeLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        mSwipeLayout.setOnRefreshListener(this);
        mEmptyView = view.findViewById(R.id.fragment_maincourse_emptyview);
        // The empty view works as a retry button. It starts a new load, shows the swipe layout
        // with its spinner and hides itself; the result callbacks switch back to the empty view if
        // the list is still empty.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadData(getActivity(), false);
                mSwipeLayout.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                mSwipeLayout.setRefreshing(true);
            }
        });
        // The first load starts here, and onResume starts another each time the fragment resumes.
        mPresenter.loadData(getActivity(), false);
        mOrderPresenter = new OrderPresenter(getActivity(), this);

        mSwipeLayout.setRefreshing(true);

        // A missing name and a missing email are checked separately, so both dialogs can open on
        // the same pass.
        if (MyApplication.getApplication().getmUser().getName() == null || MyApplication.getApplication().getmUser().getName().isEmpty()) {
            nickNameCheck();
        }
        if (MyApplication.getApplication().getmUser().getEmail() == null || MyApplication.getApplication().getmUser().getEmail().isEmpty()) {
            emailCheck();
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
                                try{
                                String m_Text = input.getText().toString();
                                MyApplication.getApplication().getmUser().setName(m_Text);
                                // The name is set on the shared user even when empty. An empty
                                // entry opens a new prompt instead of saving, and the cancel below
                                // closes the old one.
                                if (!m_Text.isEmpty()) {
                                    User user = MyApplication.getApplication().getmUser();
                                    mUpdateUserPresenter.updateUser(user);

                                }else{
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



    public void emailCheck() {
        try {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
            builder1.setMessage(R.string.enter_your_email);
            // Not cancelable, so the user must press a button; the back key and outside taps do
            // not close it.
            builder1.setCancelable(false);
            final EditText input2 = new EditText(getContext());
            input2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            builder1.setView(input2);

            builder1.setPositiveButton(R.string.update_now,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            try {
                                User user = MyApplication.getApplication().getmUser();

                                String m_Text2 = input2.getText().toString();

                                // The email is written to the user even when empty. Unlike the
                                // name prompt, an empty email just closes the dialog without
                                // saving or asking again.
                                user.setEmail(m_Text2);
                                if (!m_Text2.isEmpty()) {

                                    mUpdateUserPresenter.updateUser(user);

                                }
                                dialog.cancel();


                            } catch (Exception e) {
                                Crashlytics.logException(e);
                                Crashlytics.log("exception thrown on email check");
                            }
                        }
                    });
            builder1.setNegativeButton(R.string.dialog_btn_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                  // Declining leads to cancelDialog, which explains the information is required
                  // and offers to ask again or leave.
                  cancelDialog();
                    dialog.dismiss();
                }
            });

            AlertDialog alert11 = builder1.create();
            alert11.show();
        }catch (Exception e) {
            Crashlytics.logException(e);
            Crashlytics.log("exception thrown on end of email check");
        }
    }
    /**
     * Offers two choices on a dialog that cannot be dismissed otherwise. "ok" re-runs both checks
     * against the user's current fields, and cancel finishes the host activity.
     */
    public void cancelDialog(){
        AlertDialog.Builder builder2 = new AlertDialog.Builder(getContext());
        builder2.setMessage(R.string.required_info);
        builder2.setCancelable(false);

        builder2.setPositiveButton(
                "ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        try {
                            // The name is checked again here too, so if it is still empty the name
                            // prompt reopens along with the email prompt.
                            if (MyApplication.getApplication().getmUser().getName() == null || MyApplication.getApplication().getmUser().getName().isEmpty()) {
                                nickNameCheck();
                            }

                            if (MyApplication.getApplication().getmUser().getEmail() == null || MyApplication.getApplication().getmUser().getEmail().isEmpty()) {
                                emailCheck();
                            }



                            dialog.cancel();

                        } catch (Exception e) {
                            Crashlytics.logException(e);
                            Crashlytics.log("exception thrown on success ");
                        }
                    }
                });

        builder2.setNegativeButton(R.string.dialog_btn_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
                dialog.dismiss();
            }
        });


        AlertDialog alert11 = builder2.create();
        alert11.show();
    }
    private void initHeader() {
    }

    @Override
    public void performClick(CurrentClassListEntity c) {
        // A user id of -1 sends the user to the login screen. The hosting activity is finished so
        // back does not return to this list.
        if(MyApplication.getApplication().getUserId() == -1) {
           LoginActivity.invoke(getActivity());
            getActivity().finish();
        }else{
                // Opens the details screen for the tapped course by its id and category.
                CourseDetailActivity.invoke(getActivity(),c.getId(),c.getCategory());
        }

    }

    @Override
    public void onReservationClick(CurrentClassListEntity c) {

    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void initializeDatas(CurrentCompletedEntity data) {
        initHeader();
        mSwipeLayout.setRefreshing(false);
        // The empty view and the swipe layout are never visible together. While the list is empty,
        // pull-to-refresh is hidden and the empty view is the only way to reload.
        if (mAdatper.getCount() <= 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mSwipeLayout.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.VISIBLE);
        }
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
    public void notifyAdapterChange() {
        // Refreshes the rows, then applies the same rule as initializeDatas: empty view when the
        // count is zero, list otherwise.
        mAdatper.notifyDataSetChanged();
        if (mAdatper.getCount() <= 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mSwipeLayout.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onError() {
        // The view changes are posted to the UI thread, so this callback can be made from any
        // thread.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mSwipeLayout.setRefreshing(false);
                if (mAdatper.getCount() <= 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mSwipeLayout.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    mSwipeLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void needRelogin() {
        // The user is logged off before the login screen opens, and this activity is closed.
        MyApplication.getApplication().logoff();
        LoginActivity.invoke(getActivity());
        getActivity().finish();
    }

    @Override
    public void orderSucessfull(String classid, String ordertype) {
        for (int i = 0, size = mPresenter.getData().size(); i < size; i++) {
            if (mPresenter.getData().get(i).getId().equals(classid)) {
                break;
            }

        }
        mAdatper.notifyDataSetChanged();
    }

    @Override
    public void orderFailt(String orderType) {
        // Shows order_failt when orderType equals ORDER_TYPE_RESERVE and unorder_failt for any
        // other type.
        showToast(orderType.equals(ORDER_TYPE_RESERVE) ? getResources().getText(R.string.order_failt).toString() : getResources().getText(R.string.unorder_failt).toString());
    }

    @Override
    public void onRefresh() {
        mPresenter.loadData(getActivity(), false);
    }
    @Override
    public void onResume() {
        // Reloads on every resume, including the first one right after onCreateView, so the list
        // reflects changes made on other screens.
        onRefresh();
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("MainCourseFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("MainCourseFragment");
    }

    /**
     * Saves the name and email entered in the dialogs. All its callbacks are empty, so the result
     * of a save changes nothing on this screen.
     */
    private UpdataUserPresenter mUpdateUserPresenter = new UpdataUserPresenter(getContext(), new IUpdateUserView() {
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
}
