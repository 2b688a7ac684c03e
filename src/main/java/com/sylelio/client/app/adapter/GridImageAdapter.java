/*
 * getItemCount adds one slot past the pictures while there is room, and getItemViewType marks that
 * last slot as the add tile. onBindViewHolder then either sets up that tile or loads the picture
 * with Glide and arms its delete mark. The list is shared with the caller, so deletes change the
 * caller's data, and size changes drive both the count and the tile's position.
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
import com.luck.picture.lib.entity.LocalMedia;
import com.sylelio.client.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked pictures with an "add" tile after them while fewer than selectMax are picked.
 * The add tile calls onAddPicClick; the delete mark on a picture removes it from the list.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * Marks the add tile; TYPE_PICTURE marks a picture. Both use the same layout, and binding
     * toggles which parts show.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private final LayoutInflater mInflater;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Defaults to 9; setSelectMax does not notify the adapter, so the caller must refresh the grid
     * after changing it.
     */
    private int selectMax = 9;
    private final onAddPicClickListener mOnAddPicClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Keeps the caller's list object itself, so a delete here also removes the picture from it.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9 and 3 pictures the count is 4, the last being the add tile; with 9
        // pictures it is 9 and no tile shows. An empty list with selectMax 0 gives 0 items.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isShowAddItem(position) ? TYPE_CAMERA : TYPE_PICTURE;
    }

    private boolean isShowAddItem(int position) {
        // True only for the extra slot, which exists only while the list is below selectMax.
        return position == list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.gv_filter_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.addView.setVisibility(View.VISIBLE);
            viewHolder.mIvDel.setVisibility(View.INVISIBLE);
            viewHolder.tvDuration.setVisibility(View.GONE);
            // Cancels any Glide load and clears the image left over from a recycled picture
            // holder, so the add tile shows no stale picture.
            Glide.with(viewHolder.itemView.getContext()).clear(viewHolder.mImg);
            viewHolder.mImg.setImageDrawable(null);
            viewHolder.itemView.setOnClickListener(v -> {
                if (mOnAddPicClickListener != null) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        viewHolder.addView.setVisibility(View.GONE);
        viewHolder.mIvDel.setVisibility(View.VISIBLE);
        // Removes the add-tile click listener that a recycled holder may still carry.
        viewHolder.itemView.setOnClickListener(null);
        viewHolder.mIvDel.setOnClickListener(v -> {
            // Reads the position at tap time rather than the bound one, because earlier deletes
            // shift items; NO_POSITION or an index past the list end does nothing.
            int index = viewHolder.getAbsoluteAdapterPosition();
            if (index != RecyclerView.NO_POSITION && list.size() > index) {
                list.remove(index);
                notifyItemRemoved(index);
                // Rebinds the items after the removed one. Example: with 5 pictures, deleting
                // index 1 leaves 4 and rebinds positions 1 to 4, the add tile included.
                notifyItemRangeChanged(index, list.size());
            }
        });
        LocalMedia media = list.get(position);
        // The compressed copy when there is one, else the file as picked.
        String path = media.isCompressed() && media.getCompressPath() != null ? media.getCompressPath() : media.getPath();
        // The duration label stays hidden for pictures as well.
        viewHolder.tvDuration.setVisibility(View.GONE);
        // Crops to fill the cell, shows the placeholder colour while loading, and caches both the
        // source and the transformed image on disk.
        Glide.with(viewHolder.itemView.getContext())
                .load(path)
                .centerCrop()
                .placeholder(R.color.app_color_f6)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.mImg);
    }

    /**
     * Looks up the image, delete mark, duration text and add tile once per holder.
     */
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
