// Stand-in for the live-classroom SDK's chat input: a plain EditText whose text is both the plain and the rich text.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ChatEditText extends EditText {
    public ChatEditText(Context context) {
        super(context);
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getChatText() {
        return getText().toString();
    }

    public String getRichText() {
        return getText().toString();
    }

    /** Inserts the emoticon's name at the cursor (at the end when there is none). */
    public void insertAvatar(String name, int i) {
        int at = getSelectionStart();
        getText().insert(at < 0 ? length() : at, name);
    }
}
