package zenrefen.testbest.com.testbestvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.entity.Classes;
import zenrefen.testbest.com.testbestvideo.entity.CurrentClassListEntity;
import zenrefen.testbest.com.testbestvideo.presenter.CoursesPresenter;
import zenrefen.testbest.com.testbestvideo.utils.TimeUtils;

/**
 * Courses grouped by day. Group i is the presenter's i-th key, so the order matches
 * getKeyArray(); the data are read from the presenter on every call. A row tap reaches the list's
 * child-click listener; the row's enter button goes to onIntoRoomClick.
 */
public class CoursesAdapter extends android.widget.BaseExpandableListAdapter {
    private LayoutInflater mInflater;
    private CoursesPresenter mPresenter;
    private OnCourseItemClickListener mListener;

    public CoursesAdapter(Context context, CoursesPresenter presenter, OnCourseItemClickListener listener) {
        mInflater = LayoutInflater.from(context);
        mPresenter = presenter;
        mListener = listener;
    }

    private String getKey(int groupPosition) {
        return mPresenter.getKeyArray()[groupPosition].toString();
    }

    @Override
    public int getGroupCount() {
        return mPresenter.getKeyArray().length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<Classes> group = mPresenter.getGroup(getKey(groupPosition));
        return group == null ? 0 : group.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getKey(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mPresenter.getChildItem(getKey(groupPosition), childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_courses_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_courses_group_date)).setText(getKey(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_courses_child, parent, false);
        }
        final Classes c = mPresenter.getChildItem(getKey(groupPosition), childPosition);
        ((TextView) convertView.findViewById(R.id.item_courses_child_title)).setText(c.getTitle());
        ((TextView) convertView.findViewById(R.id.item_courses_child_category)).setText(c.getCategory());
        ((TextView) convertView.findViewById(R.id.item_courses_child_time))
                .setText(TimeUtils.getStrTime(TimeUtils.DATA_YYYYMMDDHHMM, c.getStart_at()));
        // Replaced on every bind, so a recycled row enters the room of the class it now shows.
        convertView.findViewById(R.id.item_courses_child_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onIntoRoomClick(c);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface OnCourseItemClickListener {
        void onReviewClick(CurrentClassListEntity classes);

        void onIntoRoomClick(CurrentClassListEntity classes);
    }
}
