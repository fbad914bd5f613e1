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
import zenrefen.testbest.com.testbestvideo.geesee.chat.PrivateChatMessage;
import zenrefen.testbest.com.testbestvideo.geesee.chat.PublicChatManager;
import zenrefen.testbest.com.testbestvideo.geesee.chat.PublicChatMessage;

/**
 * Live room chat list for the current target: the public chat, or the private thread with one
 * user. Each init takes a fresh copy from the chat managers.
 */
public class OnChatAdapter extends android.widget.BaseAdapter {
    private LayoutInflater mInflater;
    private List<String> mNames = new ArrayList<>();
    private List<String> mTexts = new ArrayList<>();

    public OnChatAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * -1000 selects the public chat; any other value the private thread with that user.
     */
    public void init(long userId) {
        mNames.clear();
        mTexts.clear();
        if (userId == -1000) {
            for (PublicChatMessage m : PublicChatManager.getIns().getMsgs()) {
                mNames.add(m.getSendUserName());
                mTexts.add(m.getText());
            }
        } else {
            for (PrivateChatMessage m : PrivateChatManager.getIns().getMsgs(userId)) {
                mNames.add(m.getSendUserName());
                mTexts.add(m.getText());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTexts.size();
    }

    @Override
    public Object getItem(int position) {
        return mTexts.get(position);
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
        ((TextView) convertView.findViewById(R.id.item_onchat_message_name)).setText(mNames.get(position));
        ((TextView) convertView.findViewById(R.id.item_onchat_message_text)).setText(mTexts.get(position));
        return convertView;
    }
}
