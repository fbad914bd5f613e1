/*
 * Splash screen that plays a full-screen Lottie animation and then hands off to login. initView
 * passes the API host to MyApplication.requestDnsPort, stretches the animation view to the
 * screen's pixel size and listens for the animation to end. When it ends, LoginActivity is started
 * and the splash finishes, so Back does not return to it. The other BaseActivity hooks are empty.
 */
package zenrefen.testbest.com.testbestvideo.activity;

import android.animation.Animator;
import android.os.Handler;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import zenrefen.testbest.com.testbestvideo.MyApplication;
import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.base.BaseActivity;

public class SplashActivity extends BaseActivity {

    private LottieAnimationView mAnimat;
    private Handler mHandler = new Handler();

    @Override
    protected int setContentId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Called while the splash is still showing, before the animation view is set up.
        MyApplication.getApplication().requestDnsPort("api.scheduling.example");
        mAnimat = (LottieAnimationView)findViewById(R.id.activity_splash_animation);
        // The cast requires the animation view's parent in activity_splash to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mAnimat.getLayoutParams();
        lp.width = screenWidth;
        lp.height = screenHeight;
        mAnimat.setLayoutParams(lp);
        mAnimat.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd is the only path out of this screen; start, cancel and repeat do
                // nothing.
                LoginActivity.invoke(SplashActivity.this);
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void requestData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
