/*
 * Builds a confirm-style dialog with an optional text input, title, message, custom content view
 * and up to two buttons, all driven by a nested builder. Callers set strings, listeners and flags
 * on the builder, then call create(), which inflates the shared layout, hides the parts whose text
 * was never set and wraps each listener so it receives the dialog and the matching button
 * constant. The builder also keeps a reference to the inflated input field, so its text can be
 * read back after create() has run.
 */
package zenrefen.testbest.com.testbestvideo.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import zenrefen.testbest.com.testbestvideo.R;

/**
 * The constructors are protected, so outside its package and subclasses the dialog is obtained
 * through Builder.create().
 */
public class CommonInputDialog extends Dialog {

    protected CommonInputDialog(Context context) {
        super(context);
    }

    protected CommonInputDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected CommonInputDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private String message;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        /**
         * Each listener is only attached when its button text was also set; a listener set with
         * null text is dropped because the whole button container is hidden.
         */
        private OnClickListener
                positiveButtonClickListener,
                negativeButtonClickListener;
        private View contentView;
        /**
         * Assigned only inside create(), so it stays null until then.
         */
        private EditText inputText;

        /**
         * False by default, which leaves the input field visible; true hides it with GONE.
         */
        private boolean isDismissInput;

        /**
         * Declared as Activity rather than Context because create() needs getWindowManager() to
         * size the dialog.
         */
        private Activity context;

        /**
         * Must be called after create(), since inputText is null before that and this would throw
         * a NullPointerException.
         */
        public String getInputText() {
            return inputText.getText().toString();
        }

        public Builder(Activity context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // The resource is read through getText() and cast to String, so the stored value is
            // the plain text of the resource.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the content view to the dialog.
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }


        /**
         * Set the Dialog dismiss Input.
         */
        public Builder setDismissInput(boolean showinput) {
            // Despite the parameter name, true means the input field is hidden.
            this.isDismissInput = showinput;
            return this;
        }

        /**
         * Set the positive button resource and it's listener.
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the positive button text and it's listener.
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener.
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }


        /**
         * Set the negative button text and it's listener.
         */
        public Builder setNegativeButton(String negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Call after all setters, because every field is read once here and later setter calls do
         * not change an already created dialog.
         */
        public CommonInputDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CommonInputDialog dialog = new CommonInputDialog(context, R.style.Dialog);
            // Inflated with a null parent, so the size comes from the LayoutParams passed to
            // addContentView and from the minimum width set next.
            View layout = inflater.inflate(R.layout.common_dialog_view, null);
            // Minimum width is 80% of the display width, truncated to an int; for a 1080 px wide
            // display this gives 864 px.
            layout.setMinimumWidth((int) (context.getWindowManager().getDefaultDisplay().getWidth() * 0.8));

            inputText = (EditText) layout.findViewById(R.id.common_dialog_view_input);
            inputText.setVisibility(isDismissInput ? View.GONE : View.VISIBLE);

            // Touches outside the dialog do not close it; the back key still can, because
            // cancelable keeps the Dialog default of true.
            dialog.setCanceledOnTouchOutside(false);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // set the dialog title
            ((TextView) layout.findViewById(R.id.common_dialog_view_title)).setText(title);
            // set the confirm button
            if (positiveButtonText != null) {
                ((TextView) layout.findViewById(R.id.common_dialog_view_comfirm))
                        .setText(positiveButtonText);
                // The click handler is set on the container view rather than the label, so the
                // whole button area responds; the dialog is not dismissed here, so the listener
                // must dismiss it itself.
                if (positiveButtonClickListener != null) {
                    layout.findViewById(R.id.common_dialog_view_comfirm_con)
                            .setOnClickListener(
                                    new View.OnClickListener() {
                                        public void onClick(View v) {
                                            positiveButtonClickListener.onClick(
                                                    dialog,
                                                    DialogInterface.BUTTON_POSITIVE);
                                        }
                                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.common_dialog_view_comfirm_con).setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                ((TextView) layout.findViewById(R.id.common_dialog_view_cancel))
                        .setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    layout.findViewById(R.id.common_dialog_view_cancel_con)
                            .setOnClickListener(
                                    new View.OnClickListener() {
                                        public void onClick(View v) {
                                            // The soft keyboard is asked to hide before the
                                            // listener runs, and only when some view in the dialog
                                            // has focus and is attached to a window; otherwise
                                            // this step is skipped and the listener still runs.
                                            if (null != dialog)//关闭键盘
                                            {
                                                if (null != dialog.getCurrentFocus()) {
                                                    if (null != dialog.getCurrentFocus().getWindowToken()) {
                                                        InputMethodManager inputMethodManager = (InputMethodManager) (context.getSystemService(Context.INPUT_METHOD_SERVICE));
                                                        inputMethodManager.hideSoftInputFromWindow(dialog.getCurrentFocus()
                                                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                                    }
                                                }
                                            }
                                            negativeButtonClickListener.onClick(
                                                    dialog,
                                                    DialogInterface.BUTTON_NEGATIVE);
                                        }
                                    });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.common_dialog_view_cancel_con).setVisibility(View.GONE);
            }
            // set the content message
            messageNotNull(message, layout);
            // set the content view
            if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.common_dialog_view_contentview))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.common_dialog_view_contentview)).addView(
                        contentView, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT,
                                LinearLayout.LayoutParams.FILL_PARENT));
            }
            dialog.setContentView(layout);
            // The dialog is returned without being shown; the caller must call show().
            return dialog;
        }
    }

    /**
     * Shows the subtitle with the given text when it is non-null, otherwise hides it with GONE so
     * it takes no space.
     */
    private static void messageNotNull(String message, View layout) {
        if (message != null) {
            ((TextView) layout.findViewById(R.id.common_dialog_view_subtitle)).setText(message);
            layout.findViewById(R.id.common_dialog_view_subtitle).setVisibility(View.VISIBLE);
        } else {
            layout.findViewById(R.id.common_dialog_view_subtitle).setVisibility(View.GONE);
        }
    }

}
