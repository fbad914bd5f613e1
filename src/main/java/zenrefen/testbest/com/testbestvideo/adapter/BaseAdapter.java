/*
 * Base for RecyclerView adapters: creating and binding holders is passed on to the subclass's
 * onCreateItemViewHolder and onBindItemViewHolder. After each bind, the row's whole item view is
 * wired to report clicks by position to one optional OnItemClickListener.
 */
package zenrefen.testbest.com.testbestvideo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import zenrefen.testbest.com.testbestvideo.adapter.viewholder.BaseViewHolder;

public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    protected abstract void onBindItemViewHolder(final BaseViewHolder holder, int position);

    public abstract BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
        // A new listener replaces the old one on every bind, so a recycled view always reports for
        // the holder it now belongs to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read when the click happens, not taken from the bind, so
                    // rows inserted or removed after binding don't produce a stale index.
                    onItemClickListener.onItemClicked(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0, so a subclass must override this for any row to appear.
        return 0;
    }

    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

}
