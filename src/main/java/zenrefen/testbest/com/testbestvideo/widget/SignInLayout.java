/*
 * Provides a compound sign-in field that inflates its own child layout and configures it from
 * InputEdit XML attributes: an input box, an optional left icon, an optional country label with a
 * divider line, and an optional right icon. Each constructor calls init(), which reads the
 * attributes once, applies colors, text size, hint and input type, and then recycles the
 * TypedArray. After setup, clicks on the country label go to an OnCountryClickListener set from
 * outside, and each click on the right icon toggles the input between hidden and visible password
 * text.
 */
package zenrefen.testbest.com.testbestvideo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import zenrefen.testbest.com.testbestvideo.R;

/**
 * signin layout.
 * 1.left drawable.
 * 2.edit text.
 * 3.country code.
 * 4.right drawable.
 */

public class SignInLayout extends RelativeLayout implements View.OnClickListener {
    /**
     * Holds typed text; assigned by init(), which every constructor runs.
     */
    private EditText mEditor;

    /**
     * Shows the country label, starting as R.string.country until setCountryCode() replaces it.
     */
    private TextView mCountry;
    /**
     * Its selected state records whether the password is currently shown in plain text.
     */
    private ImageView mRight;
    private OnCountryClickListener mCountryListener;

    public SignInLayout(Context context) {
        super(context);
        init(context, null);
    }

    public SignInLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SignInLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Only usable on API 21 and above, because the four-argument RelativeLayout constructor exists
     * only from that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SignInLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Passing this as the root attaches the inflated children directly to this layout, so the
        // findViewById calls below can locate them.
        inflate(context, R.layout.sign_in_editor, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputEdit);
        int inputtype = typedArray.getInteger(R.styleable.InputEdit_inputType, 0);
        Drawable drawableleft = typedArray.getDrawable(R.styleable.InputEdit_drawableLeft);
        Drawable drawableright = typedArray.getDrawable(R.styleable.InputEdit_drawableRight);
        typedArray.getDrawable(R.styleable.InputEdit_drawableLeft1);
        // Missing color attributes fall back to 0xFFFFFFFF, which is opaque white.
        int color = typedArray.getColor(R.styleable.InputEdit_textColor, 0xFFFFFFFF);
        int hittextcolor = typedArray.getColor(R.styleable.InputEdit_hintColor, 0xFFFFFFFF);
        int linecolor = typedArray.getColor(R.styleable.InputEdit_lineColor, 0xFFFFFFFF);
        String hittext = typedArray.getString(R.styleable.InputEdit_hint);
        // Defaults to 18 when the attribute is absent; the same value is applied to both the
        // country label and the editor, and TextView.setTextSize(float) treats it as sp.
        int size = typedArray.getColor(R.styleable.InputEdit_textSize, 18);
        boolean showRight = typedArray.getBoolean(R.styleable.InputEdit_showRight, false);
        boolean showCountry = typedArray.getBoolean(R.styleable.InputEdit_showCountry, false);
        ImageView left = (ImageView) findViewById(R.id.sign_in_editor_drawableleft);
        mRight = (ImageView) findViewById(R.id.sign_in_editor_drawableright);
        mRight.setOnClickListener(this);
        ImageView arrow = (ImageView) findViewById(R.id.sign_in_editor_drawableleft1);
        mCountry = (TextView) findViewById(R.id.sign_in_editor_countrytv);
        mCountry.setTextSize(size);
        mCountry.setText(R.string.country);
        mCountry.setOnClickListener(this);
        // The country label uses the hint color, not the text color, so it matches the editor's
        // placeholder text.
        mCountry.setTextColor(hittextcolor);
        boolean isBlack = typedArray.getBoolean(R.styleable.InputEdit_blackArrow, false);
        Drawable db;
        if (isBlack) {
            db = getResources().getDrawable(R.mipmap.downarrow_black);
            // Bounds have to be set by hand because setCompoundDrawables, unlike
            // setCompoundDrawablesWithIntrinsicBounds, draws a drawable only within the bounds it
            // already has.
            db.setBounds(0, 0, db.getMinimumWidth(), db.getMinimumHeight());
            mCountry.setCompoundDrawables(null, null, db, null);
        } else {
            db = getResources().getDrawable(R.mipmap.downarrow);
            db.setBounds(0, 0, db.getMinimumWidth(), db.getMinimumHeight());
            mCountry.setCompoundDrawables(null, null, db, null);
        }
        // The divider line and the country label are shown or hidden together, and the line color
        // is applied only when they are shown.
        if (showCountry) {
            findViewById(R.id.sign_in_edit_line).setVisibility(VISIBLE);
            findViewById(R.id.sign_in_edit_line).setBackgroundColor(linecolor);
            mCountry.setVisibility(VISIBLE);
        } else {
            findViewById(R.id.sign_in_edit_line).setVisibility(GONE);
            mCountry.setVisibility(GONE);
        }
        mEditor = (EditText) findViewById(R.id.sign_in_editor_edit);
        // Maps the integer attribute to an input type: 1 is phone, 2 is hidden password, 3 is
        // number, 4 is email, and 0 or any other value is plain text.
        if (inputtype == 1) {
            mEditor.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (inputtype == 2) {
            mEditor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (inputtype == 3) {
            mEditor.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (inputtype == 4) {
            mEditor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else {
            mEditor.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        mEditor.setTextColor(color);
        mEditor.setTextSize(size);
        mEditor.setHintTextColor(hittextcolor);
        mEditor.setHint(hittext);
        // Without a left drawable attribute, the left icon keeps whatever the inflated layout
        // gives it.
        if (drawableleft != null) {
            left.setImageDrawable(drawableleft);
        }
        // The second left arrow icon is always hidden, whatever the attributes say.
        arrow.setVisibility(GONE);

        // The right icon needs both showRight set to true and a right drawable; if either is
        // missing, it is hidden and never clicked.
        if (showRight && drawableright != null) {
            mRight.setVisibility(VISIBLE);
            mRight.setImageDrawable(drawableright);
        } else {
            mRight.setVisibility(GONE);
        }
        // Recycled last, after every attribute value above has been read, since a TypedArray must
        // not be used after recycle().
        typedArray.recycle();
    }

    public void setCountryCode(String code) {
        mCountry.setText(code);
    }

    public void setOnTextChangeListener(OnTextChangeListener lis) {
        // Uses addTextChangedListener, so each call adds another watcher and earlier ones keep
        // firing.
        mEditor.addTextChangedListener(lis);
    }

    public String getEditInput() {
        return mEditor.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // In init() this instance is registered as click listener on the country label and on the
        // right icon; any other view id is only logged to Crashlytics at error level.
        switch (v.getId()) {
            case R.id.sign_in_editor_countrytv:
                if (mCountryListener != null) {
                    mCountryListener.onCountryClick();
                }
                break;
            case R.id.sign_in_editor_drawableright:
                // Each click flips the selection, so with a password attribute the first click
                // shows the text and the second hides it again. The click always sets a password
                // variation, which replaces whatever input type init() chose.
                mRight.setSelected(!mRight.isSelected());
                if (mRight.isSelected()) {
                    mEditor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEditor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            default:
                Crashlytics.log(Log.ERROR, "MyApp", "Error onclick in signinlayout.");
        }
    }

    /**
     * Exposes the editor itself, so callers can change it directly without going through this
     * layout's setters.
     */
    public EditText getEditor() {
        return mEditor;
    }

    public void setOnCountryListener(OnCountryClickListener l) {
        mCountryListener = l;
    }

    public interface OnCountryClickListener {
        void onCountryClick();
    }

    /**
     * Adds no methods; it lets callers pass a plain TextWatcher under this layout's own type name.
     */
    public interface OnTextChangeListener extends TextWatcher {
    }
}
