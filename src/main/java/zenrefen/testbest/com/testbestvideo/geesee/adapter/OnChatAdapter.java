package zenrefen.testbest.com.testbestvideo.geesee.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.geesee.chat.PrivateChatManager;
import zenrefen.testbest.com.testbestvideo.geesee.chat.PublicChatManager;
import zenrefen.testbest.com.testbestvideo.geesee.chat.PublicChatMessage;

/**
 * Live room chat list for the current target: the public chat, or the private thread with one
 * user. Each init takes a fresh copy from the chat managers.
 */
public class OnChatAdapter extends android.widget.BaseAdapter {
    private LayoutInflater mInflater;
    private List<? extends PublicChatMessage> mMsgs = new ArrayList<>();

    public OnChatAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * -1000 selects the public chat; any other value the private thread with that user.
     */
    public void init(long userId) {
        mMsgs = userId == -1000 ? PublicChatManager.getIns().getMsgs() : PrivateChatManager.getIns().getMsgs(userId);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMsgs.size();
    }

    @Override
    public Object getItem(int position) {
        return mMsgs.get(position).getText();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_onchat_message, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_onchat_message_name)).setText(mMsgs.get(position).getSendUserName());
        ((TextView) convertView.findViewById(R.id.item_onchat_message_text)).setText(mMsgs.get(position).getText());
        return convertView;
    }
}
