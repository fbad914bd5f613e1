/*
 * Builds a small camera option panel with a toggle label, a cancel button and a tappable
 * surrounding area, and passes the user's choice to an OnChooseListener set by the host. The label
 * is chosen at creation from the "isenable" argument and can be swapped later with setCameraText.
 */
package zenrefen.testbest.com.testbestvideo.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.base.BaseFragment;

public class CameraSettingFragment extends BaseFragment implements View.OnClickListener {
    private TextView mDisableCamera;
    private TextView mCancel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_camera_dialog, null);
        mDisableCamera = (TextView) rootView.findViewById(R.id.fragment_camera_disable_camera);
        mCancel = (TextView) rootView.findViewById(R.id.fragment_camera_dialog_cancel);
        mDisableCamera.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        rootView.findViewById(R.id.fragment_camera_outsite).setOnClickListener(this);
        // Requires an arguments Bundle, since getArguments() returning null would throw here; a
        // missing "isenable" key counts as enabled. An enabled camera shows the disable label, and
        // a disabled one shows the enable label.
        boolean isEnableCamera = getArguments().getBoolean("isenable", true);
        if (isEnableCamera) {
            mDisableCamera.setText(R.string.disable_camera);
        } else {
            mDisableCamera.setText(R.string.enable_camera);
        }
        return rootView;
    }


    public interface OnChooseListener {
        void onCancel();

        void onDisableCamera();

        void onEnableCamera();
    }

    /**
     * Optional; with no listener set, clicks on the panel's views have no effect.
     */
    private OnChooseListener mListener;

    public void setOnChooseListener(OnChooseListener lis) {
        mListener = lis;
    }

    /**
     * Maps view ids to callbacks: the label button always calls onDisableCamera, while both the
     * cancel button and the area outside the panel call onCancel. Unknown ids and a null view are
     * only logged to Crashlytics.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.fragment_camera_disable_camera:
                    if (mListener != null) {
                        mListener.onDisableCamera();
                    }
                    break;
                case R.id.fragment_camera_dialog_cancel:
                    if (mListener != null) {
                        mListener.onCancel();
                    }
                    break;
                case R.id.fragment_camera_outsite:
                    if (mListener != null) {
                        mListener.onCancel();
                    }
                    break;
                default:
                    Crashlytics.log(Log.ERROR, "MyApp", "Error in camera settings");
                    break;
            }
        } else {
            Crashlytics.log(Log.ERROR, "MyApp", "Higgs-Boson detected! error in onclick in CameraSettingFragment");
        }
    }

    /**
     * Takes a string resource id. Only valid after onCreateView, since mDisableCamera is null before
     * it.
     */
    public void setCameraText(int id) {
        mDisableCamera.setText(id);
    }
}
