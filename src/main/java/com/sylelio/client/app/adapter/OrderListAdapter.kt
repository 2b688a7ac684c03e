/*
 * Renders each order in dataList as an item_order_list row and wires up its action button.
 * onBindViewHolder reads the order's status key once and uses it in two parallel when blocks. The
 * first sets the button label and the status colour and arrow icon. The second runs on a button
 * click and picks which of the eight callbacks to call. The two blocks must stay in step so the
 * label a user sees matches the callback that fires, and tapping anywhere else on the row calls
 * onItemClick.
 */
package com.sylelio.client.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sylelio.client.app.R
import com.sylelio.client.app.model.OrderListModel
import com.sylelio.client.app.util.BaseViewUtil
import com.sylelio.client.app.util.ToastUtils

class OrderListAdapter constructor(
        val context: Context
        , val dataList: List<OrderListModel>
        , val onItemClick: (OrderListModel, Int) -> Unit
        , val onReBuyClick: (OrderListModel, Int) -> Unit
        , val oncancelRefund: (OrderListModel, Int) -> Unit
        , val onPostComments: (OrderListModel, Int) -> Unit
        , val onConfirmReceipt: (OrderListModel, Int) -> Unit
        , val onRemindOrder: (OrderListModel, Int) -> Unit
        , val onPaymentVoucher: (OrderListModel, Int) -> Unit
        , val onPay: (OrderListModel, Int) -> Unit

) : RecyclerView.Adapter<OrderListViewHolder>() {

    /**
     * Looked up once at construction and used for the status text colours.
     */
    private val resource = context.resources

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderListViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the layout's own params apply.
        val view = LayoutInflater.from(context).inflate(R.layout.item_order_list, parent, false)
        return OrderListViewHolder(view)
    }

    /**
     * Views are found with findViewById on every bind because the holder keeps only the root view.
     * Rows are recycled, so every branch below sets the button text, status colour and arrow
     * together, leaving nothing behind from an earlier order.
     */
    override fun onBindViewHolder(holder: OrderListViewHolder, position: Int) {
        val item = dataList.get(position)
        val orderListStatusModel = item.show_status_arr
        val orderListTotalFeeModel = item.show_total_fee

        holder.view.findViewById<TextView>(R.id.orderNoText).text = item.order_sn

        // A missing status model shows empty status text.
        holder.view.findViewById<TextView>(R.id.textStatusText).text = orderListStatusModel?.show ?: ""

        // A null status model or a null key becomes "", which lands in the else branch: the "order
        // again" label with the yellow colour, unlike keys 7 to 10, which use grey.
        when(orderListStatusModel?.key ?: ""){
            //0待付款,1待审核,2待发货,3待收货,4待评价,5,退款,10已完成
            "1"->{
                // Key "1" labels the button for uploading a transfer record, and its click calls
                // onPaymentVoucher.
                holder.view.findViewById<TextView>(R.id.reBuyView).text = "上传转账记录"
                holder.view.findViewById<TextView>(R.id.textStatusText).setTextColor(BaseViewUtil.getColor(resource,R.color.red_f35312))
                holder.view.findViewById<TextView>(R.id.textStatusText).setCompoundDrawablesWithIntrinsicBounds(null,null,BaseViewUtil.getDrawable(context.resources, R.mipmap.icon_arrow_right_f35312),null)
            }
            "0"   ->{
                holder.view.findViewById<TextView>(R.id.reBuyView).text = "支付"
                holder.view.findViewById<TextView>(R.id.textStatusText).setTextColor(BaseViewUtil.getColor(resource,R.color.red_f35312))
                holder.view.findViewById<TextView>(R.id.textStatusText).setCompoundDrawablesWithIntrinsicBounds(null,null,BaseViewUtil.getDrawable(context.resources, R.mipmap.icon_arrow_right_f35312),null)
            }
            "2"->{
                holder.view.findViewById<TextView>(R.id.textStatusText).setTextColor(BaseViewUtil.getColor(resource,R.color.yellow_d3b275))
                holder.view.findViewById<TextView>(R.id.textStatusText).setCompoundDrawablesWithIntrinsicBounds(null,null,BaseViewUtil.getDrawable(context.resources, R.mipmap.icon_arrow_right_d3b275),null)
                // With the constant on the left, a null from is_remind_order() simply counts as
                // not yet reminded.
                if("1" == item.is_remind_order()){
                    holder.view.findViewById<TextView>(R.id.reBuyView).text = "已催单"
                }else {
                    holder.view.findViewById<TextView>(R.id.reBuyView).text = "催单"
                }
            }
            "3"->{
                holder.view.findViewById<TextView>(R.id.reBuyView).text = "确认收货"
                holder.view.findViewById<TextView>(R.id.textStatusText).setTextColor(BaseViewUtil.getColor(resource,R.color.yellow_d3b275))
                holder.view.findViewById<TextView>(R.id.textStatusText).setCompoundDrawablesWithIntrinsicBounds(null,null,BaseViewUtil.getDrawable(context.resources, R.mipmap.icon_arrow_right_d3b275),null)
            }
            "4"->{
                holder.view.findViewById<TextView>(R.id.reBuyView).text = "评价"
                holder.view.findViewById<TextView>(R.id.textStatusText).setTextColor(BaseViewUtil.getColor(resource,R.color.yellow_d3b275))
                holder.view.findViewById<TextView>(R.id.textStatusText).setCompoundDrawablesWithIntrinsicBounds(null,null,BaseViewUtil.getDrawable(context.resources, R.mipmap.icon_arrow_right_d3b275),null)
            }
            "5"->{
                holder.view.findViewById<TextView>(R.id.reBuyView).text = "取消退款"
                holder.view.findViewById<TextView>(R.id.textStatusText).setTextColor(BaseViewUtil.getColor(resource,R.color.yellow_d3b275))
                holder.view.findViewById<TextView>(R.id.textStatusText).setCompoundDrawablesWithIntrinsicBounds(null,null,BaseViewUtil.getDrawable(context.resources, R.mipmap.icon_arrow_right_d3b275),null)
            }
            "6"->{
                // Keys 5 and 6 share the cancel refund label, and both fire oncancelRefund.
                holder.view.findViewById<TextView>(R.id.reBuyView).text = "取消退款"
                holder.view.findViewById<TextView>(R.id.textStatusText).setTextColor(BaseViewUtil.getColor(resource,R.color.yellow_d3b275))
                holder.view.findViewById<TextView>(R.id.textStatusText).setCompoundDrawablesWithIntrinsicBounds(null,null,BaseViewUtil.getDrawable(context.resources, R.mipmap.icon_arrow_right_d3b275),null)
            }
            "7",
            "8",
            "9",
            "10"->{
                // Keys 7 to 10 read "order again" in grey. They have no case in the click block,
                // so they fall to its else and call onReBuyClick.
                holder.view.findViewById<TextView>(R.id.reBuyView).text = "再来一单"

                holder.view.findViewById<TextView>(R.id.textStatusText).setTextColor(BaseViewUtil.getColor(resource,R.color.black_99))
                holder.view.findViewById<TextView>(R.id.textStatusText).setCompoundDrawablesWithIntrinsicBounds(null,null,BaseViewUtil.getDrawable(context.resources, R.mipmap.icon_arrow_right_999999),null)
            }
            else->{
                holder.view.findViewById<TextView>(R.id.reBuyView).text = "再来一单"

                holder.view.findViewById<TextView>(R.id.textStatusText).setTextColor(BaseViewUtil.getColor(resource,R.color.yellow_d3b275))
                holder.view.findViewById<TextView>(R.id.textStatusText).setCompoundDrawablesWithIntrinsicBounds(null,null,BaseViewUtil.getDrawable(context.resources, R.mipmap.icon_arrow_right_d3b275),null)
            }
        }

        // The price joins start, mid and end, treats nulls as empty and adds a trailing space; for
        // example "¥", "12" and ".50" give "¥12.50 ".
        holder.view.findViewById<TextView>(R.id.orderPriceText).text = "${orderListTotalFeeModel?.start ?: ""}${orderListTotalFeeModel?.mid ?: ""}${orderListTotalFeeModel?.end ?: ""} "
        holder.view.findViewById<TextView>(R.id.orderDateText).text = item.show_time ?: ""

        // The position passed is the one at bind time, and this listener is replaced on every
        // rebind.
        holder.view.setOnClickListener { onItemClick(item,position) }
        holder.view.findViewById<TextView>(R.id.reBuyView).setOnClickListener {
            // Uses the status model captured at bind, so the action chosen matches the label set
            // above.
            when(orderListStatusModel?.key  ?:""){
                "3"->{
                    onConfirmReceipt(item,position)
                }
                "4"->{
                    onPostComments(item,position)
                }
                "2"->{
                    // For an order already reminded, a toast says so and asks the user not to
                    // repeat it, and onRemindOrder is not called; the flag is read again at click
                    // time.
                    if("1" == item.is_remind_order()){
                        ToastUtils.showToast(context,"已催单,请勿重复操作")
                    }else{
                        onRemindOrder(item,position)
                    }

                }
                "1"->{
                    onPaymentVoucher(item,position)
                }
                "5"->{
                    oncancelRefund(item,position)
                }
                "6"->{
                    oncancelRefund(item,position)
                }
                "0"->{
                    onPay(item,position)
                }
                else->{
                    // Covers keys 7 to 10 and any unknown or missing key, matching their "order
                    // again" label.
                    onReBuyClick(item,position)
                }
            }
           }
        }

    /**
     * Counts dataList as given; the adapter itself never adds or removes entries.
     */
    override fun getItemCount(): Int = dataList.size

}
