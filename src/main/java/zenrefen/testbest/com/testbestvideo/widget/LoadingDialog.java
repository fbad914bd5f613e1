package zenrefen.testbest.com.testbestvideo.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import zenrefen.testbest.com.testbestvideo.R;

/**
 * A floating spinner with an optional tip line; an empty tip shows the spinner alone.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String tip) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_loading);
        TextView tipView = (TextView) findViewById(R.id.dialog_loading_tip);
        tipView.setText(tip);
        tipView.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
    }
}
