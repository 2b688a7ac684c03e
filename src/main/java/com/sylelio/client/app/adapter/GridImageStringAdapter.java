/*
 * Shows picked images as a grid of thumbnails that Glide loads from path strings, and reports taps
 * and long presses with the row's current adapter position. The path list is held by reference and
 * can be replaced with setList, or shrunk with delete, which also animates the removal, or with
 * remove, which changes only the list. Every row uses one layout and one view type.
 */
package com.sylelio.client.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylelio.client.app.R;
import com.sylelio.client.app.util.OnItemLongClickListener;
import com.luck.picture.lib.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class GridImageStringAdapter extends RecyclerView.Adapter<GridImageStringAdapter.ViewHolder> {
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    public static final String TAG = "PictureSelector";
    private final LayoutInflater mInflater;
    /**
     * Starts empty so the adapter can be attached before setList is called.
     */
    private List<String> list = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;
    private int selectMax = 9;

    public GridImageStringAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Skips NO_POSITION (-1) and positions past the end; with three paths, delete(3) does nothing
     * and delete(1) removes the second path.
     */
    public void delete(int position) {
        try {
            if (position != RecyclerView.NO_POSITION && list.size() > position) {
                list.remove(position);
                // Later rows shift down by one, so they are marked changed as well; any exception
                // from the list or the notifications is printed and swallowed.
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, list.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<String> list) {
        // Keeps the caller's list object and sends no notification, so the caller must refresh the
        // view.
        this.list = list;
    }

    public List<String> getData() {
        return list == null ? new ArrayList<>() : list;
    }

    public void remove(int position) {
        // Unlike delete, this sends no change notification.
        if ((list != null) && (position < list.size())) {
            list.remove(position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.gv_filter_image, parent, false);
        return new ViewHolder(view);
    }

    private boolean isShowAddItem(int position) {
        return position == list.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Each bind hides the add tile and the duration label, so no thumbnail shows them.
        viewHolder.addView.setVisibility(View.GONE);
        String path = getData().get(position);
        viewHolder.tvDuration.setVisibility(View.GONE);
        Glide.with(viewHolder.itemView.getContext())
                .load(path)
                .centerCrop()
                .placeholder(R.color.app_color_f6)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.mImg);
        if (mItemClickListener != null) {
            // The position is read at tap time, not captured at bind, so it stays correct after
            // earlier rows are removed.
            viewHolder.itemView.setOnClickListener(v -> {
                int adapterPosition = viewHolder.getAbsoluteAdapterPosition();
                mItemClickListener.onItemClick(v, adapterPosition);
            });
        }
        // Listeners are attached only if already set when a row binds, so set them before binding.
        if (mItemLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener(v -> {
                int adapterPosition = viewHolder.getAbsoluteAdapterPosition();
                mItemLongClickListener.onItemLongClick(viewHolder, adapterPosition, v);
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    public void setItemLongClickListener(OnItemLongClickListener l) {
        this.mItemLongClickListener = l;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_PICTURE;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mIvDel;
        TextView tvDuration;
        View addView;

        public ViewHolder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.fiv);
            mIvDel = itemView.findViewById(R.id.iv_del);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            addView = itemView.findViewById(R.id.rl_add);
        }
    }

}
