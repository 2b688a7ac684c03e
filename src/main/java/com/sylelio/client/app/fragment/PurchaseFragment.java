/*
 * Shows an account summary header above a paged, pull-to-refresh list of the user's orders, and
 * lets the user act on each order row. intView builds the list, the header and an adapter given
 * one callback per row action; those callbacks call the presenter, which answers through the
 * PurchaseCallBack methods below. The fields page, flag and orderPosition carry the context of a
 * tap or scroll until that reply or an activity result arrives, and orderPosition is then used to
 * index orderListModels. Header data is always re-read from the user info JSON kept in
 * MyPreferenceManager, so userInfoSuccess saves before it redraws.
 */
package com.sylelio.client.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.sylelio.client.app.R;
import com.sylelio.client.app.activity.ContractListActivity;
import com.sylelio.client.app.activity.GrowthActivity;
import com.sylelio.client.app.activity.InvoiceListActivity;
import com.sylelio.client.app.activity.MainActivity;
import com.sylelio.client.app.activity.NoticeListActivity;
import com.sylelio.client.app.activity.OrderDetailActivity;
import com.sylelio.client.app.activity.OrderManagerActivity;
import com.sylelio.client.app.activity.PayActivity;
import com.sylelio.client.app.activity.PaymentVoucherActivity;
import com.sylelio.client.app.activity.PostCommentsActivity;
import com.sylelio.client.app.activity.QuickOrderActivity;
import com.sylelio.client.app.adapter.OrderListAdapter;
import com.sylelio.client.app.base.BaseFragment;
import com.sylelio.client.app.base.BasePageResult;
import com.sylelio.client.app.base.MyPreferenceManager;
import com.sylelio.client.app.callback.PurchaseCallBack;
import com.sylelio.client.app.model.OrderDetailModel;
import com.sylelio.client.app.model.OrderListModel;
import com.sylelio.client.app.model.OrderResultModel;
import com.sylelio.client.app.model.UserInfoModel;
import com.sylelio.client.app.prsenter.PurchasePrsenter;
import com.sylelio.client.app.util.BaseUtil;
import com.sylelio.client.app.util.SpaceItemDecoration;
import com.sylelio.client.app.util.ToastUtils;
import com.sylelio.client.app.view.BaseSwipeRefreshLayout;
import com.sylelio.client.app.view.CircleImageView;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public class PurchaseFragment extends BaseFragment<PurchaseCallBack, PurchasePrsenter> implements PurchaseCallBack {
    @BindView(R.id.rv_order)
    SwipeRecyclerView rvOrder;
    @BindView(R.id.bsrl_)
    BaseSwipeRefreshLayout bsrl;
    /**
     * These header views are looked up with findViewById in intView, because they live in the
     * separately inflated header layout rather than the fragment layout that the bound fields come
     * from.
     */
    TextView tvName;
    View vPoint;
    CircleImageView civManagerHead;
    TextView tvMangerName;
    RelativeLayout relManger;
    TextView tvOrderCount;
    TextView tvGrowth;
    TextView tvDiscount;
    LinearLayout linEmpty;
    /**
     * Page of the last order request. orderSuccess clears the list only when it is 1 and appends
     * rows for any higher page.
     */
    private int page = 1;
    /**
     * Same list instance the adapter was built with, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<OrderListModel> orderListModels = new ArrayList<>();
    private OrderListAdapter orderListAdapter;
    /**
     * Parsed from the stored JSON, so it is null when nothing is stored; updateStatus checks for
     * that.
     */
    private UserInfoModel userInfoModel;
    // "0": go to payment, "1": go to payment voucher
    private String flag = "";
    /**
     * Position passed by the adapter for the last row acted on. Results that arrive later use it
     * as an index into orderListModels, so it only points at that row while the list is unchanged.
     */
    private int orderPosition = 0;

    /**
     * These three launchers deliver results for pay, comment and payment-voucher screens; the
     * callbacks for all three read orderPosition.
     */
    private ActivityResultLauncher<Intent> goPayLauncher;
    private ActivityResultLauncher<Intent> goPostCommentLauncher;
    private ActivityResultLauncher<Intent> goPaymentVoucherLauncher;

    @Override
    protected int getResLayout() {
        return R.layout.fragment_purchase;
    }

    @Override
    protected void intView() {
        // Runs first so that the launchers exist before any row callback can call launch on them.
        initLauncher();
        if (mImmersionBar != null) {
            mImmersionBar.keyboardEnable(true)
                    .navigationBarWithKitkatEnable(false)
                    .statusBarColor(R.color.gray_f7)
                    .flymeOSStatusBarFontColor(R.color.black)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(true)
                    .init();
        }
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rvOrder.setLayoutManager(manager);
        rvOrder.addItemDecoration(new SpaceItemDecoration(0, 0));
        // Load-more is triggered automatically at the list end and handled by the listener set
        // below.
        rvOrder.useDefaultLoadMore();
        rvOrder.setAutoLoadMore(true);
        bsrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes orderSuccess replace the list instead of appending to it.
                page = 1;
                getOrderData(page);

            }
        });

        // Inflated with no parent because addHeaderView attaches it to the list, so it scrolls
        // with the orders.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_purchase_header, null);
        tvName = view.findViewById(R.id.tv_name);
        vPoint = view.findViewById(R.id.v_point);
        tvOrderCount = view.findViewById(R.id.tv_order_count);
        tvGrowth = view.findViewById(R.id.tv_growth);
        tvDiscount = view.findViewById(R.id.tv_discount);
        civManagerHead = view.findViewById(R.id.civ_manager_head);
        tvMangerName = view.findViewById(R.id.tv_manger_name);
        relManger = view.findViewById(R.id.rel_manger);
        linEmpty = view.findViewById(R.id.lin_empty);
        // setClickListener only attaches the shared listener; the action is chosen by view id.
        setClickListener(view.findViewById(R.id.rel_purchase));
        setClickListener(view.findViewById(R.id.tv_invoice));
        setClickListener(view.findViewById(R.id.tv_contract));
        setClickListener(view.findViewById(R.id.tv_order));
        setClickListener(view.findViewById(R.id.tv_introduce));
        setClickListener(relManger);
        setClickListener(tvDiscount);
        setClickListener(tvGrowth);
        setClickListener(view.findViewById(R.id.tv_all_order));
        setClickListener(view.findViewById(R.id.rel_notice));


        rvOrder.addHeaderView(view);
        // Increments page before asking for it. If the load fails, orderError steps page back, so
        // the same page is asked for again next time.
        rvOrder.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                presenter.getOrderData(page);
            }
        });
        // The callbacks, in order, open the order detail, reorder, cancel a refund, post a
        // comment, confirm receipt, remind the seller, open the payment voucher and pay. Every
        // callback except the first two records the row position first.
        orderListAdapter = new OrderListAdapter(getContext(), orderListModels, new Function2<OrderListModel, Integer, Unit>() {
            @Override
            public Unit invoke(OrderListModel orderListModel, Integer position) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("dataKey", orderListModel.getOrder_sn());
                startActivity(intent);
                return null;
            }
        }, new Function2<OrderListModel, Integer, Unit>() {
            @Override
            public Unit invoke(OrderListModel orderListModel, Integer position) {
                // The reorder reply opens QuickOrderActivity on success or shows the error message
                // on failure.
                umengEvent("home_reOrder", "再来一单");
                presenter.reBuy(orderListModel.getOrder_sn());
                return null;
            }
        }, new Function2<OrderListModel, Integer, Unit>() {
            @Override
            public Unit invoke(OrderListModel orderListModel, Integer position) {
                // Stored before the dialog appears, so the presenter reply that follows can find
                // the row. Choosing the second dialog button does nothing.
                orderPosition = position;
                BaseUtil.INSTANCE.showDialog(getActivity(), "取消退款", "确定要取消退款？","确定","点错了", new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        presenter.cancelRefund(orderListModel.getOrder_sn());
                        return null;
                    }
                }, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return null;
                    }
                });
                return null;
            }
        }, new Function2<OrderListModel, Integer, Unit>() {
            @Override
            public Unit invoke(OrderListModel orderListModel, Integer position) {
                orderPosition = position;
                Intent intent = new Intent(getActivity(), PostCommentsActivity.class);
                intent.putExtra("dataKey", orderListModel.getOrder_sn());
                // Launched through its launcher so that a RESULT_OK can update this row's status
                // without reloading the list.
                goPostCommentLauncher.launch(intent);
                return null;
            }
        }, new Function2<OrderListModel, Integer, Unit>() {
            @Override
            public Unit invoke(OrderListModel orderListModel, Integer position) {
                orderPosition = position;
                BaseUtil.INSTANCE.showDialog(getActivity(), "", "是否确认收货？", "确认", new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // On success, onConfirmReceiptSuccess fetches this order again with "back"
                        // to refresh the row.
                        presenter.confirmReceipt(orderListModel.getOrder_sn());
                        return null;
                    }
                });
                return null;
            }
        }, new Function2<OrderListModel, Integer, Unit>() {
            @Override
            public Unit invoke(OrderListModel orderListModel, Integer position) {
                orderPosition = position;
                BaseUtil.INSTANCE.showDialog(getActivity(), "", "确认催单？", "催单", new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // On success, onRemindOrderSuccess sets the remind flag on the row at
                        // orderPosition.
                        presenter.remindOrder(orderListModel.getOrder_sn());
                        return null;
                    }
                });
                return null;
            }
        }, new Function2<OrderListModel, Integer, Unit>() {
            @Override
            public Unit invoke(OrderListModel orderListModel, Integer position) {
                // The details are fetched first, and with flag "1" the reply opens
                // PaymentVoucherActivity with them.
                flag = "1";
                orderPosition = position;
                presenter.getOrderInfoData(orderListModel.getOrder_sn(), "request");

                return null;
            }
        }, new Function2<OrderListModel, Integer, Unit>() {
            @Override
            public Unit invoke(OrderListModel orderListModel, Integer position) {
                // With flag "0", the "request" reply builds an OrderResultModel and starts
                // PayActivity.
                flag = "0";
                orderPosition = position;
                presenter.getOrderInfoData(orderListModel.getOrder_sn(), "request");

                return null;
            }
        });
        rvOrder.setAdapter(orderListAdapter);
        userInfoModel = new Gson().fromJson(MyPreferenceManager.getInstance().getUserInfo(), UserInfoModel.class);
        updateStatus();
        page = 1;
        // The first load always starts at page 1, so any old rows are cleared.
        getOrderData(page);

    }

    private void initLauncher(){
        // After a successful payment, this fetches the order again with "back" so the row shows
        // the status from the server.
        goPayLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result->{
            if(result.getResultCode() == Activity.RESULT_OK){
                presenter.getOrderInfoData(orderListModels.get(orderPosition).getOrder_sn(), "back");
            }
        });

        goPostCommentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result->{
            if(result.getResultCode() == Activity.RESULT_OK){
                // Sets the row's status key to "11" locally and redraws, with no request to the
                // server.
                orderListModels.get(orderPosition).getShow_status_arr().setKey("11");
                orderListAdapter.notifyDataSetChanged();
            }
        });

        goPaymentVoucherLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result->{
            if(result.getResultCode() == Activity.RESULT_OK){
                orderListModels.get(orderPosition).getShow_status_arr().setKey("11");
                orderListAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Records the page only when a request is actually made, so orderSuccess compares against the
     * page that was requested.
     */
    public void getOrderData(int page) {
        if (presenter != null) {
            this.page = page;
            presenter.getOrderData(page);
        }
    }

    /**
     * Re-reads the stored user info every time, so it reflects whatever userInfoSuccess last
     * saved. The tvName check skips the work until intView has inflated the header. Header values
     * are filled only when certificationStatus is 2; in any other case the header keeps what it
     * had.
     */
    public void updateStatus() {
        userInfoModel = new Gson().fromJson(MyPreferenceManager.getInstance().getUserInfo(), UserInfoModel.class);
        if (tvName != null) {
            if (userInfoModel != null && userInfoModel.getCertificationStatus() == 2) {
                tvName.setText(userInfoModel.getCertification().getCompanyName());
                tvOrderCount.setText(String.valueOf(userInfoModel.getOrderCount()));
                tvGrowth.setText(String.valueOf(userInfoModel.getGrowth()));
                if (!TextUtils.isEmpty(userInfoModel.getUserDiscountStr())) {
                    tvDiscount.setText(userInfoModel.getUserDiscountStr());
                } else {
                    // Shows "-" when the discount text is empty or null.
                    tvDiscount.setText("-");
                }
                // The manager row is visible only when a mobile number is present, so a click on
                // rel_manger always has a number for showPhone.
                if (userInfoModel.getManagerInfo() != null && !TextUtils.isEmpty(userInfoModel.getManagerInfo().getMobile())) {
                    relManger.setVisibility(View.VISIBLE);
                    Glide.with(getActivity())
                            .load(userInfoModel.getManagerInfo().getHeadImgStr())
                            .placeholder(R.mipmap.icon_default_head)
                            .error(R.mipmap.icon_default_head)
                            .dontAnimate()
                            .into(civManagerHead);
                    tvMangerName.setText(userInfoModel.getManagerInfo().getNickname());
                } else {
                    relManger.setVisibility(View.GONE);
                }
                // The unread dot is hidden when the count is zero or below, and shown for 1 or
                // more.
                vPoint.setVisibility(userInfoModel.getNotReadNum() <= 0 ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again for a logged-in user, the user info is reloaded;
        // userInfoSuccess then redraws the header.
        if (!hidden) {
            if (isLogin()) {
                presenter.getUserInfo();
            }
        }
    }

    @Override
    public PurchasePrsenter initPresenter() {
        return new PurchasePrsenter();
    }

    /**
     * Attaches a new listener to the given view that chooses the action by the clicked view's id.
     * Ids not listed in the switch do nothing.
     */
    private void setClickListener(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.rel_purchase:
                        umengEvent("home_order", "订货");
                        // Only the order and introduce actions require login; when the user is not
                        // logged in, they go to login and stop.
                        if (!isLogin()) {
                            gotoLogin();
                            return;
                        }
                        startActivity(new Intent(getContext(), QuickOrderActivity.class));
                        break;
                    case R.id.tv_invoice:
                        Intent intent = new Intent(getContext(), InvoiceListActivity.class);
                        // Opens the invoice list with the integer extra flag set to 1.
                        intent.putExtra("flag", 1);
                        startActivity(intent);
                        break;
                    case R.id.tv_contract:
                        startActivity(new Intent(getContext(), ContractListActivity.class));
                        break;
                    case R.id.tv_order:
                    case R.id.tv_all_order:
                        startActivity(new Intent(getContext(), OrderManagerActivity.class));
                        break;
                    case R.id.tv_introduce:
                        umengEvent("home_about", "资料查看");
                        if (!isLogin()) {
                            gotoLogin();
                            return;
                        }
                        ((MainActivity) getActivity()).showHomeFragment();
                        break;
                    case R.id.rel_manger:
                        umengEvent("home_service", "专属客服");
                        // This row is clickable only while visible, and updateStatus shows it only
                        // when a mobile number exists.
                        showPhone(userInfoModel.getManagerInfo().getMobile());
                        break;
                    case R.id.tv_discount:
                    case R.id.tv_growth:
                        startActivity(new Intent(getContext(), GrowthActivity.class));
                        break;
                    case R.id.rel_notice:
                        startActivity(new Intent(getContext(), NoticeListActivity.class));
                        break;

                }
            }
        });
    }


    /**
     * Opens a full-screen popup with a dimmed background and a call option for the given number.
     * Tapping the call option asks for CALL_PHONE; if it is granted, a tel: URI is dialled and the
     * popup is dismissed. If it is denied, a toast is shown and the popup stays open. Cancel only
     * dismisses the popup.
     */
    private void showPhone(String phone) {
        View view = View.inflate(getActivity(), R.layout.pop_phone, null);
        RelativeLayout relPhone = view.findViewById(R.id.rel_phone);
        TextView tvPhone = view.findViewById(R.id.tv_phone);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvPhone.setText("呼叫" + phone);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black_t80)));
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        popupWindow.showAsDropDown(view, 100, 100);
        relPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxPermissions rxPermissions = new RxPermissions(getActivity());
                rxPermissions.request(Manifest.permission.CALL_PHONE)
                        .subscribe(new Observer<Boolean>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Boolean permission) {
                                // RxPermissions emits true only when the permission is granted.
                                if (permission) {
                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    Uri data = Uri.parse("tel:" + phone);
                                    intent.setData(data);
                                    startActivity(intent);
                                    popupWindow.dismiss();
                                } else {
                                    ToastUtils.showToast(getContext(), "权限被拒绝,不能正常拨打电话");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void userInfoSuccess(UserInfoModel userInfoModel) {
        // Saved before updateStatus runs, because updateStatus reads from preferences rather than
        // from this argument.
        MyPreferenceManager.getInstance().setUserInfo(new Gson().toJson(userInfoModel));
        updateStatus();
    }

    @Override
    public void orderSuccess(BasePageResult<List<OrderListModel>> data) {
        // A null or empty result on page 1 clears the list. On a later page it keeps the rows
        // already shown. In both cases the empty view is shown.
        if (data == null || data.getData() == null || data.getData().size() <= 0) {
            if (page == 1) {
                orderListModels.clear();
            }
            orderListAdapter.notifyDataSetChanged();
            linEmpty.setVisibility(View.VISIBLE);
        } else {
            if (page == 1) {
                orderListModels.clear();
            }
            orderListModels.addAll(data.getData());
            // The first argument is always false here because this branch has rows. The second
            // argument says whether more pages exist: current page 2 of 5 gives true, and 5 of 5
            // gives false, which stops further load-more.
            rvOrder.loadMoreFinish(data.getData().size() == 0, data.getCurrent_page() == data.getLast_page() ? false : true);
            orderListAdapter.notifyDataSetChanged();
            linEmpty.setVisibility(View.GONE);
        }

        // Stops the refresh spinner whether or not the page had rows.
        bsrl.stopRefresh();
    }

    @Override
    public void orderError() {
        // On failure the list is left as it was and the empty view is shown over it. A failed
        // load-more is ended and its page asked for again by the next one.
        bsrl.stopRefresh();
        // Example: load-more for page 3 fails, so page goes back to 2 and the next scroll asks for
        // page 3 again. A failed page 1 load changes nothing here.
        if (page > 1) {
            page--;
            rvOrder.loadMoreFinish(false, true);
        }
        linEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReBuySuccess() {
        startActivity(new Intent(getContext(), QuickOrderActivity.class));
    }

    @Override
    public void onReBuyError(String msg) {
        ToastUtils.showToast(getContext(), msg);
    }

    @Override
    public void onGetOrderDataSuccess(OrderDetailModel data, String type) {
        // type tells a fresh tap ("request") apart from a refresh after an action ("back"). Any
        // other type is ignored.
        if (type.equals("request")) {
            if (flag.equals("0")) {
                // PayActivity receives the order id, the order number and the full details in a
                // single model.
                OrderResultModel orderResultModel = new OrderResultModel();
                orderResultModel.setOrder_id(data.getOrder_data().getOrder_id());
                orderResultModel.setOrder_sn(data.getOrder_data().getOrder_sn());
                orderResultModel.setOrder_info_data(data);
                goPay(orderResultModel);
            } else if (flag.equals("1")) {
                Intent intent = new Intent(getContext(), PaymentVoucherActivity.class);
                intent.putExtra("order_sn", data.getOrder_data().getOrder_sn());
                intent.putExtra("info", data.getOrder_data());
                goPaymentVoucherLauncher.launch(intent);
            }
        } else if (type.equals("back")) {
            // Copies only the status key and its display value from the fetched details into the
            // list row at orderPosition; the other fields of the row are left as they were.
            orderListModels.get(orderPosition).getShow_status_arr().setKey(data.getOrder_data().getShow().getShow_status_arr().getKey());
            orderListModels.get(orderPosition).getShow_status_arr().setShow(data.getOrder_data().getShow().getShow_status_arr().getShow());
            orderListAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Uses goPayLauncher so that a RESULT_OK from PayActivity refreshes the paid row.
     */
    private void goPay(OrderResultModel orderDetailModel) {
        Intent intent = new Intent(getActivity(), PayActivity.class);
        intent.putExtra("orderData", orderDetailModel);
        goPayLauncher.launch(intent);
    }

    @Override
    public void onRefundApplySuccess() {
        // Fetches this order again with "back" so the row shows its new status.
        presenter.getOrderInfoData(orderListModels.get(orderPosition).getOrder_sn(), "back");
    }

    @Override
    public void onConfirmReceiptSuccess() {
        presenter.getOrderInfoData(orderListModels.get(orderPosition).getOrder_sn(), "back");
    }

    @Override
    public void onRemindOrderSuccess() {
        // Marks the row as reminded locally, without refetching the order.
        orderListModels.get(orderPosition).set_remind_order("1");
        orderListAdapter.notifyDataSetChanged();
    }
}
