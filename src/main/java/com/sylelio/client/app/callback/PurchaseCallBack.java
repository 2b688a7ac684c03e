/*
 * Declares nine methods, but only onReBuyError and orderError report failure. orderError takes no
 * argument, so an implementer learns nothing about why the order list failed.
 */
package com.sylelio.client.app.callback;

import com.sylelio.client.app.base.BasePageResult;
import com.sylelio.client.app.model.OrderDetailModel;
import com.sylelio.client.app.model.OrderListModel;
import com.sylelio.client.app.model.UserInfoModel;

import java.util.List;

public interface PurchaseCallBack {

    void userInfoSuccess(UserInfoModel data);
    /**
     * The orderId is passed separately from the detail model.
     */
    void onGetOrderDataSuccess(OrderDetailModel data, String orderId);
    void onReBuySuccess();
    void onReBuyError(String message);
    void onConfirmReceiptSuccess();
    void onRemindOrderSuccess();

    /**
     * The list comes wrapped in BasePageResult rather than BaseResult.
     */
    void orderSuccess(BasePageResult<List<OrderListModel>> data);
    void orderError();
    void onRefundApplySuccess();

}
