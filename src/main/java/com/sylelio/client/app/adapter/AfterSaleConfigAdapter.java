/*
 * Shows a list of selectable reasons, each row with a check icon and a title, and passes taps on
 * either back to one listener. The adapter itself is the click listener for every row, and it tags
 * each view with the row's bound position so onClick can report which row was tapped. The icon
 * only reflects each item's isCheck flag at bind time, so the tap handler must change the flag and
 * get the row rebound to show it.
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
import com.sylelio.client.app.model.AfterSaleConfigModel;

import java.util.List;

public class AfterSaleConfigAdapter extends RecyclerView.Adapter<AfterSaleConfigAdapter.MyViewHolder>
        implements View.OnClickListener {
    private LayoutInflater mInflater;
    Context context;
    List<AfterSaleConfigModel.ConfigBackReasonDTO> list;

    public AfterSaleConfigAdapter(Context context, List<AfterSaleConfigModel.ConfigBackReasonDTO> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Set through setOnClick; while it is null, taps are ignored.
     */
    public OnClick onClick;

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int p) {
        View v = mInflater.inflate(R.layout.item_after_sale_config_list, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        // Both the title and the check icon respond to taps, and this adapter handles both.
        holder.tvTitle.setOnClickListener(this);
        holder.ivCheck.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int p) {
        AfterSaleConfigModel.ConfigBackReasonDTO model = list.get(p);
        if (model.isCheck()) {
            holder.ivCheck.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_check_selected));
        } else {
            holder.ivCheck.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_check_normal));
        }
        holder.tvTitle.setText(model.getShow());
        // Both tags hold the position from this bind and are read back as an int in onClick.
        holder.tvTitle.setTag(p);
        holder.ivCheck.setTag(p);
    }

    @Override
    public void onClick(View view) {
        if (onClick == null)
            return;
        switch (view.getId()) {
            // Icon and title taps reach the same callback; only the view passed in tells them
            // apart.
            case R.id.iv_check:
            case R.id.tv_title:
                onClick.onClick(view, (int) view.getTag());
                break;
            default:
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
        ImageView ivCheck;
        TextView tvTitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivCheck = itemView.findViewById(R.id.iv_check);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
