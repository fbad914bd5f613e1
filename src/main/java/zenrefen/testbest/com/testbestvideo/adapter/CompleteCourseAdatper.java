/*
 * ListView adapter that shows the completed courses held by CompletedCoursePresenter, one row per
 * Classes entry with its image, title and category. The count and each row's contents are read
 * from the presenter's list on every call, so changes to that list show up when the list view next
 * asks for rows.
 */
package zenrefen.testbest.com.testbestvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.sephiroth.android.library.picasso.Picasso;

import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.entity.Classes;
import zenrefen.testbest.com.testbestvideo.presenter.CompletedCoursePresenter;

public class CompleteCourseAdatper extends android.widget.BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private CompletedCoursePresenter mPresenter;

    public CompleteCourseAdatper(Context context, CompletedCoursePresenter presenter) {
        mContext = context;
        mPresenter = presenter;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mPresenter.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Rows are recycled: a new view is inflated only when none is offered, and its three child
        // views are looked up once and kept in a Holder set as the view's tag for later calls.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.item_completed_course, null);

            holder = new Holder();
            holder.img = (ImageView)convertView.findViewById(R.id.item_completed_course_img);
            holder.name = (TextView)convertView.findViewById(R.id.item_completed_course_name);
            holder.namedesc = (TextView)convertView.findViewById(R.id.item_completed_course_namedesc);

            convertView.setTag(holder);
        }else{
            holder = (Holder)convertView.getTag();
        }

        // The entry is fetched by position from the presenter's current list, which must still
        // hold at least getCount() items.
        Classes c = mPresenter.getData().get(position);

        // Picasso loads the entry's image asynchronously into the row's image view; on a recycled
        // row the new request replaces any pending load for the earlier row.
        Picasso.with(mContext)
                .load(c.getImage())
                .into(holder.img);
        holder.name.setText(c.getTitle());
        holder.namedesc.setText(c.getCategory());
        return convertView;
    }

    private class Holder{
        private ImageView img;
        private TextView name;
        private TextView namedesc;
    }
}
