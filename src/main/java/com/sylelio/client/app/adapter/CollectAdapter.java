/*
 * Binds saved items to rows that show author, title, a round author avatar and a cover image, and
 * reports row taps to one listener. Images load through Glide: the avatar falls back to a default
 * head image while loading or on failure, and the cover uses shared request options and a shared
 * corner transformation. Each row's root view carries its bound position as a tag, and onClick
 * reads it back.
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
import com.bumptech.glide.request.RequestOptions;
import com.sylelio.client.app.R;
import com.sylelio.client.app.model.CollectListModel;
import com.sylelio.client.app.util.CornerTransform;
import com.sylelio.client.app.view.CircleImageView;

import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.MyViewHolder> implements View.OnClickListener {
    private LayoutInflater mInflater;
    Context context;
    List<CollectListModel.DataDTO> list;

    public CollectAdapter(Context context, List<CollectListModel.DataDTO> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    public OnClick onClick;
    /**
     * Shared by every cover load: the loading icon is shown while loading and on error, and both
     * the original and the resized images are cached on disk.
     */
    RequestOptions option = new RequestOptions().placeholder(R.mipmap.icon_default_loading)
            .error(R.mipmap.icon_default_loading).diskCacheStrategy(DiskCacheStrategy.ALL);
    CornerTransform transformation = new CornerTransform(context, 20);

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int p) {
        View v = mInflater.inflate(R.layout.item_collect_list, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        // Only the whole row is clickable; no child view gets its own listener.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int p) {
        CollectListModel.DataDTO model = list.get(p);
        holder.tvName.setText(model.getAuthor());
        holder.tvTitle.setText(model.getTitle());
        // dontAnimate sets the avatar directly, without a transition.
        Glide.with(context).load(model.getHeadImgStr()).placeholder(R.mipmap.icon_default_head).error(R.mipmap.icon_default_head).dontAnimate().into(holder.civHead);
        // The one transformation object serves all rows, so its corner flags are reset before each
        // cover load.
        transformation.setExceptCorner(false, false, false, false);
        // strip escaping backslashes from the file url
        Glide.with(context).load(model.getFileUrlStr().replace("\\", "")).apply(option).transform(transformation).placeholder(R.mipmap.icon_default_loading).error(R.mipmap.icon_default_loading).into(holder.ivImg);
        holder.itemView.setTag(p);
    }

    @Override
    public void onClick(View view) {
        if (onClick == null)
            return;
        switch (view.getId()) {
            // With no cases, every click, which can only come from a row root, goes to onClick
            // with that row's position.
            default:
                onClick.onClick(view, (int) view.getTag());
                break;
        }
    }

    public void setOnClick(OnClick onclick) {
        onClick = onclick;
    }

    public interface OnClick {
        void onClick(View v, int p);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvTitle;
        CircleImageView civHead;
        ImageView ivImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTitle = itemView.findViewById(R.id.tv_title);
            civHead = itemView.findViewById(R.id.civ_head);
            ivImg = itemView.findViewById(R.id.iv_img);
        }
    }
}
