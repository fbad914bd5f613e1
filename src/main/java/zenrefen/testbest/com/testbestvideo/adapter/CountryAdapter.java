/*
 * Sectioned ListView adapter for a country list. Each row shows a name and its dialling code
 * prefixed with "+", and the first row of each section also shows the section title, with "#"
 * replaced by the hot_country string. Sections are described by two parallel lists, titles and
 * starting rows, which the SectionIndexer methods search to map rows to sections. On every scroll,
 * PinnedHeaderListView is asked to reconfigure its floating header, and getPinnedHeaderState and
 * configurePinnedHeader supply that header's state and title. Clicking a country name passes its
 * code, row and section to the OnItemClick listener.
 */
package zenrefen.testbest.com.testbestvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.widget.PinnedHeaderListView;

public class CountryAdapter extends android.widget.BaseAdapter implements SectionIndexer,
        PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {
    private int mLocationPosition = -1;
    private LayoutInflater inflater;
    /**
     * mDatas and mCode are parallel: row i shows mDatas[i] with code mCode[i], so both lists need
     * the same length.
     */
    private ArrayList<String> mDatas;
    private ArrayList<String> mCode;
    /**
     * mFriendsSections[i] is the title of section i and mFriendsPositions[i] is its first row; the
     * positions must be ascending for the binary search in getSectionForPosition.
     */
    private List<String> mFriendsSections;
    private List<Integer> mFriendsPositions;
    private OnItemClick mListener;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    public CountryAdapter(Context context, ArrayList<String> datas, List<String> friendsSections, List<Integer> friendsPositions, ArrayList<String> code) {
        inflater = LayoutInflater.from(context);
        // Each list is copied into a new ArrayList, so later changes to the caller's lists don't
        // reach the adapter.
        mDatas = new ArrayList<>(datas);
        mFriendsSections = new ArrayList<>(friendsSections);
        mFriendsPositions = new ArrayList<>(friendsPositions);
        mCode = new ArrayList<>(code);
    }

    @Override
    public Object[] getSections() {
        return mFriendsSections.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // An out-of-range section gives -1, which getPinnedHeaderState reads as "no next section".
        if (sectionIndex < 0 || sectionIndex >= mFriendsSections.size()) {
            return -1;
        }
        return mFriendsPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }

        // With section starts [0, 5, 9], row 5 is found at index 1; row 7 is not found, so
        // binarySearch returns -(2)-1 = -3 and -(-3)-2 = 1, the section whose start is just below
        // it.
        int index = Arrays.binarySearch(mFriendsPositions.toArray(), position);
        return index >= 0 ? index : -index - 2;
    }


    /************************************Section Header start*********************************/
    // 0: no header, 1: header visible, 2: header pushed up by the next section
    @Override
    public int getPinnedHeaderState(int position) {
        if (position < 0 || (mLocationPosition != -1 && mLocationPosition == position)) {
            return 0;
        }

        mLocationPosition = -1;
        int realPosition = position;
        // With starts [0, 5, 9], row 4 lies in section 0 and the next section starts at 5, so 4 ==
        // 5 - 1 gives 2 and the header is pushed up; row 9 has no section 3, so it gives 1.
        int section = getSectionForPosition(realPosition);
        int nextSectionPosition = getPositionForSection(section + 1);
        if (nextSectionPosition != -1 && realPosition == nextSectionPosition - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        int realPosition = position;
        int section = getSectionForPosition(realPosition);
        // This checks the title for "#" without trimming, while getView trims before the same
        // check.
        String title = (String) getSections()[section];
        if(title.equals("#")){
            ((TextView) header.findViewById(R.id.friends_list_header_text))
                    .setText(R.string.hot_country);
        }else {
            ((TextView) header.findViewById(R.id.friends_list_header_text)).setText(title);
        }
    }
    /************************************Section Header end***************************************/

    public void setOnItemClickListener(OnItemClick listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The section is computed once per bind and captured by the click listener below.
        final int section = getSectionForPosition(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.quicklistview_item, null);
        }

        LinearLayout mHeaderParent = (LinearLayout) convertView.findViewById(R.id.friends_item_header_parent);
        TextView mHeaderText = (TextView) convertView.findViewById(R.id.friends_item_header_text);

        // Only the row that starts its section shows the inline header; every other row hides it
        // with GONE so it takes no space.
        if (getPositionForSection(section) == position) {
            mHeaderParent.setVisibility(View.VISIBLE);
            if (mFriendsSections.get(section).trim().equals("#")) {
                mHeaderText.setText(R.string.hot_country);
            } else {
                String s = mFriendsSections.get(section);
                mHeaderText.setText(s);
            }
        } else {
            mHeaderParent.setVisibility(View.GONE);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.friends_item);
        TextView code = (TextView) convertView.findViewById(R.id.friends_item_code);
        // The stored code gets a "+" prefix, so "86" is shown as "+86".
        code.setText("+" + mCode.get(position));
        textView.setText(mDatas.get(position));
        // Only the name text is clickable; a new listener is set on every bind, holding this row's
        // position and section.
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.onItemClick(mCode.get(position),position,section);
                }
            }
        });
        return convertView;
    }

    public interface OnItemClick{
        void onItemClick(String code,int mPosition,int section);
    }

}
