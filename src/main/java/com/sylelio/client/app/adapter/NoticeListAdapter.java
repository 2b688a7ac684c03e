/*
 * Shows notices with a title, time, content, a status icon and an unread dot, and reports row taps
 * through itemOnClick. The status icon is chosen by the code in the notice's extra data, and a
 * default icon is used when that data is absent or its code is unmatched. The dot shows for every
 * notice whose read flag is not 1. Each row root is tagged with its bound position, which onClick
 * passes along.
 */
package com.sylelio.client.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylelio.client.app.R;
import com.sylelio.client.app.model.NoticeListModel;

import java.util.List;

public class NoticeListAdapter extends RecyclerView.Adapter<NoticeListAdapter.MyViewHolder> implements View.OnClickListener {
    private LayoutInflater mInflater;
    Context context;
    List<NoticeListModel> list;

    public NoticeListAdapter(Context context, List<NoticeListModel> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    public OnClick onClick;

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int p) {
        View v = mInflater.inflate(R.layout.item_notice_list, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        // v is the row root, the same view as holder.itemView, which receives the tag in
        // onBindViewHolder.
        v.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int p) {
        NoticeListModel model = list.get(p);
        holder.tvTitle.setText(model.getTitle());
        holder.tvTime.setText(model.getShowTime());
        holder.tvContent.setText(model.getContent());
        if (model.getMoreData() != null) {
            // Codes 1 to 6 each have their own icon, and 7 shares the icon for 3; for example,
            // code 7 shows icon_notice_status_3, while code 0 or 8 shows the default.
            switch (model.getMoreData().getCode()) {
                case 1:
                    holder.ivType.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_notice_status_1));
                    break;
                case 2:
                    holder.ivType.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_notice_status_2));
                    break;
                case 3:
                case 7:
                    holder.ivType.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_notice_status_3));
                    break;
                case 4:
                    holder.ivType.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_notice_status_4));
                    break;
                case 5:
                    holder.ivType.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_notice_status_5));
                    break;
                case 6:
                    holder.ivType.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_notice_status_6));
                    break;
                default:
                    holder.ivType.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_notice_default));
                    break;
            }
        } else {
            // Missing extra data gives the same default icon as an unknown code.
            holder.ivType.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_notice_default));
        }
        // Any value other than 1, including 0, counts as unread and shows the dot.
        holder.vPoint.setVisibility(model.getIsRead() == 1 ? View.GONE : View.VISIBLE);
        holder.itemView.setTag(p);
    }

    @Override
    public void onClick(View view) {
        // Requires setOnClick to have been called before rows can be tapped, since the listener is
        // used directly.
        onClick.itemOnClick(view, (int) view.getTag());
    }

    public void setOnClick(OnClick onclick) {
        onClick = onclick;
    }

    public interface OnClick {
        void itemOnClick(View v, int p);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivType;
        TextView tvTitle, tvTime, tvContent;
        View vPoint;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivType = itemView.findViewById(R.id.iv_type);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvContent = itemView.findViewById(R.id.tv_content);
            vPoint = itemView.findViewById(R.id.v_point);
        }
    }
}
