/*
 * Shows voice entries in a RecyclerView. Each row has a time, text that folds to two lines, a play
 * icon, and either order details or a cancel control. onCreateViewHolder inflates a row and makes
 * the adapter the listener for its buttons. onBindViewHolder fills the row from the model at that
 * position and stores the position as a tag on the clickable views. onClick reads each tapped
 * view's id and tag and forwards play, cancel and order taps to the OnClick callback. The fold
 * state is kept on each model, not on the holder.
 */
package com.sylelio.client.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylelio.client.app.R;
import com.sylelio.client.app.model.VoiceOrderListModel;

import java.util.List;

public class VoiceOrderListAdapter extends RecyclerView.Adapter<VoiceOrderListAdapter.MyViewHolder>
        implements View.OnClickListener {

    /**
     * The caller's list object itself is kept, and getItemCount calls size() on it, so it must not
     * be null.
     */
    List<VoiceOrderListModel.DataDTO> list;
    Context context;

    private LayoutInflater mInflater;

    public VoiceOrderListAdapter(Context context, List<VoiceOrderListModel.DataDTO> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_voice_order_list, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // One onClick routes every tap by view id, so no listener objects are created per bind;
        // tvMore's listener is replaced again in onBindViewHolder.
        holder.ivPlay.setOnClickListener(this);
        holder.tvMore.setOnClickListener(this);
        holder.tvCancelOrder.setOnClickListener(this);
        holder.tvCanceledOrder.setOnClickListener(this);
        holder.tvOrder.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        VoiceOrderListModel.DataDTO bean=list.get(position);
        holder.tvTime.setText(bean.getShow().getShowTime());
        holder.tvContent.setText(bean.getShow().getContent());
        // The line count is only known after the TextView has laid out the new text, so the check
        // runs in a posted Runnable rather than right after setText.
        holder.tvContent.post(new Runnable() {
            @Override
            public void run() {
                Log.d("---count--","count:"+holder.tvContent.getLineCount());
                // Long text is capped at two lines, the more control is shown and the model flag
                // is reset, so every bind starts folded; short text leaves the flag untouched.
                if (holder.tvContent.getLineCount()>2) {
                    holder.tvMore.setVisibility(View.VISIBLE);
                    holder.tvContent.setMaxLines(2);
                    holder.tvContent.postInvalidate();
                    holder.tvMore.setText("展开全部");
                    bean.setShowAll(false);
                }else {
                    // Lifts the two-line cap that a recycled holder may still carry from an
                    // earlier long row.
                    holder.tvContent.setMaxLines(9999);
                    holder.tvMore.setVisibility(View.GONE);

                }
            }
        });
        // Replaces the adapter listener set in onCreateViewHolder, so taps on tvMore are handled
        // here with this row's bean and holder and never reach onClick(View).
        holder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is kept on the model and is true while the whole text shows. When false,
                // a tap expands the text and sets the flag. When true, a tap collapses it to two
                // lines and clears the flag.
                if (!bean.isShowAll()) {
                    bean.setShowAll(true);
                    holder.tvContent.setMaxLines(9999);
                    holder.tvContent.postInvalidate();
                    holder.tvMore.setText("收起");
                }else {
                    bean.setShowAll(false);
                    holder.tvContent.setMaxLines(2);
                    holder.tvContent.postInvalidate();
                    holder.tvMore.setText("展开全部");
                }
            }
        });
        // Every branch sets the info block and all three action views, because a recycled holder
        // keeps the visibility left by its previous row; without order data, status 3 shows the
        // canceled label and any other status shows the cancel button.
        if (bean.getOrderData() != null) {
            holder.linOrderInfo.setVisibility(View.VISIBLE);
            holder.tvOrderSn.setText(bean.getOrderData().getOrderSn());
            holder.tvStatus.setText(bean.getOrderData().getShowStatusArr().getShow());
            // The amount text is the start, mid and end pieces joined in that order with nothing
            // between them.
            holder.tvOrderAmount.setText(bean.getOrderData().getShowTotalFee().getStart()+bean.getOrderData().getShowTotalFee().getMid()+bean.getOrderData().getShowTotalFee().getEnd());
            holder.tvOrderTime.setText(bean.getOrderData().getShowTime());

            holder.tvOrder.setVisibility(View.VISIBLE);
            holder.tvCanceledOrder.setVisibility(View.GONE);
            holder.tvCancelOrder.setVisibility(View.GONE);
        }else {
            holder.linOrderInfo.setVisibility(View.GONE);
            if (bean.getStatus()==3) {
                holder.tvOrder.setVisibility(View.GONE);
                holder.tvCanceledOrder.setVisibility(View.VISIBLE);
                holder.tvCancelOrder.setVisibility(View.GONE);
            }else {
                holder.tvOrder.setVisibility(View.GONE);
                holder.tvCanceledOrder.setVisibility(View.GONE);
                holder.tvCancelOrder.setVisibility(View.VISIBLE);
            }
        }
        // The icon follows the model's playing flag, so a change to that flag shows only once the
        // row is bound again.
        if (bean.isPlaying()) {
            holder.ivPlay.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_yellow_playing));
        }else {
            holder.ivPlay.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_yellow_play));
        }
        // The bind-time position is stored as a tag, and onClick casts it back to int, so every
        // view routed there must be tagged here.
        holder.itemView.setTag(position);
        holder.tvMore.setTag(position);
        holder.ivPlay.setTag(position);

        holder.tvCancelOrder.setTag(position);
        holder.tvOrder.setTag(position);

    }

    /**
     * Looks up the row's views once when the holder is made, so later binds reuse the references.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView ivPlay;
        TextView tvMore;
        TextView tvTime;
        TextView tvContent;
        LinearLayout linOrderInfo;
        TextView tvOrderSn;
        TextView tvStatus;
        TextView tvOrderAmount;
        TextView tvOrderTime;
        TextView tvOrder;
        TextView tvCancelOrder;
        TextView tvCanceledOrder;
        public MyViewHolder(View itemView) {
            super(itemView);

            ivPlay=itemView.findViewById(R.id.iv_play);
            tvMore=itemView.findViewById(R.id.tv_more);
            tvTime=itemView.findViewById(R.id.tv_time);
            tvContent=itemView.findViewById(R.id.tv_content);
            linOrderInfo=itemView.findViewById(R.id.lin_order_info);
            tvOrderSn=itemView.findViewById(R.id.tv_order_sn);
            tvStatus=itemView.findViewById(R.id.tv_status);
            tvOrderAmount=itemView.findViewById(R.id.tv_order_amount);
            tvOrderTime=itemView.findViewById(R.id.tv_order_time);

            tvOrder=itemView.findViewById(R.id.tv_order);
            tvCancelOrder=itemView.findViewById(R.id.tv_cancel_order);
            tvCanceledOrder=itemView.findViewById(R.id.tv_canceled_order);
        }
    }

    /**
     * Taps are dropped while no callback is set; only the play, cancel-order and order ids are
     * forwarded, and any other id does nothing.
     */
    @Override
    public void onClick(View view) {
        if (onClick != null) {
            int id = view.getId();
            switch (id) {
                case R.id.iv_play:
                    onClick.play(view, (int) view.getTag());
                    break;
                case R.id.tv_cancel_order:
                    onClick.cancelOrder(view, (int) view.getTag());
                    break;
                case R.id.tv_order:
                    onClick.goInfo(view, (int) view.getTag());
                    break;
            }
        }
    }

    /**
     * Null until setOnClick; onClick checks it on each tap, so it can be set after the adapter is
     * attached.
     */
    public OnClick onClick;

    public interface OnClick{
        void play(View view,int position);
        void cancelOrder(View view,int position);
        void goInfo(View view,int position);
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }
}
