/*
 * Lists saved invoice titles with their tax number and a default marker, and sends each tap either
 * to an edit callback or to a general row callback. The adapter listens on both the row root and
 * its edit icon, and the bound position stored as a tag on each tells the callback which invoice
 * was tapped.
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
import com.sylelio.client.app.bean.InvoiceListBean;

import java.util.List;

public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.MyViewHolder> implements View.OnClickListener {
    private LayoutInflater mInflater;
    Context context;
    List<InvoiceListBean> list;

    public InvoiceAdapter(Context context, List<InvoiceListBean> list) {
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
        View v = mInflater.inflate(R.layout.item_invoice_list, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        holder.itemView.setOnClickListener(this);
        holder.ivEdit.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int p) {
        InvoiceListBean model = list.get(p);
        // A null entry leaves the recycled texts as they were but still gets its tags, so taps on
        // it still report its position.
        if (model != null) {
            // Only a value of 1 marks the default; INVISIBLE, unlike GONE, keeps the label's space
            // in the layout.
            if (1 == model.getDefaultX()) {
                holder.tvDefalut.setVisibility(View.VISIBLE);
            } else {
                holder.tvDefalut.setVisibility(View.INVISIBLE);
            }
            // Prefixes the tax number with a fixed label.
            holder.tvNumber.setText("企业税号:" + model.getTaxNumber());
            holder.tvTitle.setText(model.getTitle());
        }
        holder.itemView.setTag(p);
        holder.ivEdit.setTag(p);
    }

    @Override
    public void onClick(View view) {
        if (onClick == null)
            return;
        switch (view.getId()) {
            // The edit icon goes to edit; any other view, which here can only be the row root,
            // goes to onClick.
            case R.id.iv_edit:
                onClick.edit(view, (int) view.getTag());
                break;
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

        /**
         * Called for taps on the edit icon, in place of onClick.
         */
        void edit(View v, int p);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivEdit;
        TextView tvNumber, tvTitle, tvDefalut;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivEdit = itemView.findViewById(R.id.iv_edit);
            tvNumber = itemView.findViewById(R.id.tv_number);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDefalut = itemView.findViewById(R.id.tv_default);
        }
    }
}
