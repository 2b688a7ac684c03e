/*
 * Lists contracts, one row per entry with its time text and title, and forwards a tap on any row
 * to a single listener along with that row's position. The adapter is the click listener for every
 * row root, and the position comes from the tag set at bind time.
 */
package com.sylelio.client.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylelio.client.app.R;
import com.sylelio.client.app.model.ContractListModel;

import java.util.List;

public class ContractAdapter extends RecyclerView.Adapter<ContractAdapter.MyViewHolder> implements View.OnClickListener {
    private LayoutInflater mInflater;
    Context context;
    List<ContractListModel> list;

    public ContractAdapter(Context context, List<ContractListModel> list) {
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
        View v = mInflater.inflate(R.layout.item_contract_list, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        // Only the row root listens for clicks, so the switch in onClick needs no cases.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int p) {
        ContractListModel model = list.get(p);
        holder.tvTime.setText(model.getTimeStr());
        holder.tvTitle.setText(model.getTitle());
        // Read back in onClick; this is the position as of this bind.
        holder.itemView.setTag(p);
    }

    @Override
    public void onClick(View view) {
        // Taps are dropped until a listener is set.
        if (onClick == null)
            return;
        switch (view.getId()) {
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
        TextView tvTime, tvTitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
