package zenrefen.testbest.com.testbestvideo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import zenrefen.testbest.com.testbestvideo.activity.ChatMessage;
import zenrefen.testbest.com.testbestvideo.R;

/**
 * Message rows of one conversation. The list is the caller's own, kept by reference, so the
 * caller's clear() and this add() work on the same rows. isMine holds the server's senderType:
 * "Student" is the user's own message (right, green), anything else the tutor's (left, grey).
 */
public class ChatAdapter extends android.widget.BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<ChatMessage> mList;

    public ChatAdapter(Context context, ArrayList<ChatMessage> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    public void add(ChatMessage message) {
        mList.add(message);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_chat_message, parent, false);
        }
        ChatMessage m = mList.get(position);
        boolean mine = "Student".equalsIgnoreCase(m.isMine);
        ((LinearLayout) convertView).setGravity(mine ? Gravity.END : Gravity.START);
        convertView.findViewById(R.id.item_chat_message_bubble)
                .setBackgroundColor(mine ? Color.parseColor("#43BAA6") : Color.parseColor("#E6E6E6"));
        int textColor = mine ? Color.WHITE : Color.parseColor("#333333");
        TextView name = (TextView) convertView.findViewById(R.id.item_chat_message_name);
        TextView body = (TextView) convertView.findViewById(R.id.item_chat_message_body);
        TextView time = (TextView) convertView.findViewById(R.id.item_chat_message_time);
        name.setText(m.senderName);
        body.setText(m.body);
        time.setText(m.Time == null ? m.Date : m.Date + " " + m.Time);
        name.setTextColor(textColor);
        body.setTextColor(textColor);
        time.setTextColor(textColor);
        return convertView;
    }
}
