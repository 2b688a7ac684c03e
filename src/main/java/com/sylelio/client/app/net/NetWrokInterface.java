/*
 * Declares the server's HTTP API for Retrofit, which generates the implementation. Each method
 * maps a relative POST path to a call whose JSON reply is converted into a BaseResult,
 * BasePageResult or BaseTokenResult wrapper around a model, delivered as an rx Observable. Most
 * methods send a Map as URL-encoded form fields, the only kind of body LogInterceptor prints and
 * TokenInterceptor rewrites. The methods that take a RequestBody send a body the caller builds,
 * and neither interceptor looks inside it. With the RxJava adapter, no request is sent until the
 * returned Observable is subscribed.
 */
package com.sylelio.client.app.net;

import com.sylelio.client.app.base.BasePageResult;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.base.BaseTokenResult;
import com.sylelio.client.app.bean.InvoiceListBean;
import com.sylelio.client.app.model.AddressModel;
import com.sylelio.client.app.model.AfterSaleConfigModel;
import com.sylelio.client.app.model.AliPayInfoModel;
import com.sylelio.client.app.model.CartModel;
import com.sylelio.client.app.model.CityModel;
import com.sylelio.client.app.model.CollectListModel;
import com.sylelio.client.app.model.CommentResultModel;
import com.sylelio.client.app.model.ContractListModel;
import com.sylelio.client.app.model.GoodsModel;
import com.sylelio.client.app.model.IntelligentModel;
import com.sylelio.client.app.model.NoticeListModel;
import com.sylelio.client.app.model.OcrBisinessLicenseModel;
import com.sylelio.client.app.model.OcrIdCardModel;
import com.sylelio.client.app.model.OrderDetailModel;
import com.sylelio.client.app.model.OrderListModel;
import com.sylelio.client.app.model.OrderPayStatusModel;
import com.sylelio.client.app.model.OrderResultModel;
import com.sylelio.client.app.model.OrderTransferVoucherModel;
import com.sylelio.client.app.model.RankInfoModel;
import com.sylelio.client.app.model.RefundResultModel;
import com.sylelio.client.app.model.ShippingResultModel;
import com.sylelio.client.app.model.StarConfigModel;
import com.sylelio.client.app.model.ThirdBindModel;
import com.sylelio.client.app.model.ThirdLoginModel;
import com.sylelio.client.app.model.TransResultModel;
import com.sylelio.client.app.model.Transfer2Model;
import com.sylelio.client.app.model.UploadFileModel;
import com.sylelio.client.app.model.UserInfoModel;
import com.sylelio.client.app.model.VersionModel;
import com.sylelio.client.app.model.VoiceOrderListModel;
import com.sylelio.client.app.model.WxPayInfoModel;
import com.sylelio.client.app.prsenter.AdModel;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface NetWrokInterface {

    @FormUrlEncoded
    @POST("sms/sendSms")
    Observable<BaseResult<String>> sendSms(@FieldMap Map<String, Object> params);

    /**
     * Posts to login/phone and wraps the user in a plain BaseResult; mobileLogin uses a different
     * path and the BaseTokenResult wrapper instead.
     */
    @FormUrlEncoded
    @POST("login/phone")
    Observable<BaseResult<UserInfoModel>> fastLogin(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/info")
    Observable<BaseResult<UserInfoModel>> getUserInfo(@FieldMap Map<String, Object> params);

    /**
     * Shares its reply type with getUserInfo, so the edited profile can be parsed from this call's
     * result the same way.
     */
    @FormUrlEncoded
    @POST("user/edit")
    Observable<BaseResult<UserInfoModel>> updateUserInfo(@FieldMap Map<String, Object> params);

    /**
     * When the reply data is a JSON array, the model is declared as a List inside BaseResult, so
     * the converter builds the list directly.
     */
    @FormUrlEncoded
    @POST("ad/index")
    Observable<BaseResult<List<AdModel>>> getAd(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("version/index")
    Observable<BaseResult<VersionModel>> getVersion(@FieldMap Map<String, Object> params);

    /**
     * Not form-encoded: the caller passes a complete RequestBody and its own content type is sent.
     * Because it is not a FormBody, TokenInterceptor resends it unchanged after a token refresh,
     * and LogInterceptor prints no body for it.
     */
    @POST("oss/upload")
    Observable<BaseResult<UploadFileModel>> uploadImage(@Body RequestBody file);

    @FormUrlEncoded
    @POST("contract/index")
    Observable<BaseResult<List<ContractListModel>>> getContractList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("goods/index")
    Observable<BaseResult<List<GoodsModel>>> getGoodsList(@FieldMap Map<String, Object> params);

    /**
     * The reply data is a single VoiceOrderListModel object rather than a List, unlike the other
     * list endpoints.
     */
    @FormUrlEncoded
    @POST("voiceOrder/voiceOrderList")
    Observable<BaseResult<VoiceOrderListModel>> getVoiceOrderList(@FieldMap Map<String, Object> params);

    /**
     * BaseResult<Object> is used where the reply has no fixed data model, so callers can rely only
     * on the wrapper's own fields.
     */
    @FormUrlEncoded
    @POST("voiceOrder/voiceOrderAdd")
    Observable<BaseResult<Object>> addVoiceOrder(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("region/getList")
    Observable<BaseResult<List<CityModel>>> getCityList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("region/smartParse")
    Observable<BaseResult<IntelligentModel>> smartParse(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("voiceOrder/voiceOrderCancel")
    Observable<BaseResult<Object>> cancelVoiceOrder(@FieldMap Map<String, Object> params);

    /**
     * Works like uploadImage and differs only in the path, so the same rules about the
     * caller-built body apply.
     */
    @POST("oss/voiceUpload")
    Observable<BaseResult<UploadFileModel>> uploadVoice(@Body RequestBody file);

    /**
     * Unlike the other two upload methods, this one sends form fields, so its parameters are
     * logged and a token field in them can be rewritten on retry.
     */
    @FormUrlEncoded
    @POST("oss/uploadFromWeb")
    Observable<BaseResult<UploadFileModel>> uploadWebImage(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/logout")
    Observable<BaseResult<Object>> userLogout(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("userAddress/index")
    Observable<BaseResult<List<AddressModel>>> getAddress(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("userAddress/add")
    Observable<BaseResult<Object>> addAddress(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("userAddress/edit")
    Observable<BaseResult<Object>> editAddress(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("userAddress/del")
    Observable<BaseResult<Object>> delAddress(@FieldMap Map<String, Object> params);

    /**
     * Shares the pay/appPay path with getAliPayInfo. The path alone does not fix the reply shape,
     * so the caller must pick whichever of the two methods matches the payment it requests in
     * params.
     */
    @FormUrlEncoded
    @POST("pay/appPay")
    Observable<BaseResult<WxPayInfoModel>> getWxPayInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("invoice/index")
    Observable<BaseResult<List<InvoiceListBean>>> getInvoiceList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("invoice/add")
    Observable<BaseResult<Object>> addInvoice(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("invoice/edit")
    Observable<BaseResult<Object>> updateInvoice(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("invoice/del")
    Observable<BaseResult<Object>> deleteInvoice(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("cart/addRemark")
    Observable<BaseResult<Object>> addRemark(@FieldMap Map<String, Object> params);

    /**
     * Sends a caller-built RequestBody and adds a JSON Content-Type header, so the body must
     * already hold JSON text. A token inside it is not refreshed by TokenInterceptor.
     */
    @Headers({"Content-Type:application/json"})
    @POST("cart/add")
    Observable<BaseResult<Object>> addGoods2Order(@Body RequestBody params);

    @FormUrlEncoded
    @POST("cart/getList")
    Observable<BaseResult<CartModel>> getCartModel(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("cart/del")
    Observable<BaseResult<Object>> delCartGoods(@FieldMap Map<String, Object> params);

    /**
     * The reply is paged: a BasePageResult wraps the order list, and any paging values are passed
     * in the map like the other fields.
     */
    @FormUrlEncoded
    @POST("order/getList")
    Observable<BaseResult<BasePageResult<List<OrderListModel>>>> getOrderList(@FieldMap Map<String, Object> params);

    /**
     * Returns an OrderResultModel describing the created order, unlike most order actions in this
     * interface, which return an untyped Object.
     */
    @FormUrlEncoded
    @POST("order/checkOut")
    Observable<BaseResult<OrderResultModel>> createOrder(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("order/transferConfirm")
    Observable<BaseResult<Object>> transferConfirm(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("order/checkIsPay")
    Observable<BaseResult<OrderPayStatusModel>> getOrderPayStatus(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("pay/getTransferData")
    Observable<BaseResult<Transfer2Model>> getTransferData(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("order/findOrder")
    Observable<BaseResult<OrderDetailModel>> getOrderData(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("order/getOrderTransferVoucher")
    Observable<BaseResult<OrderTransferVoucherModel>> getOrderTransferVoucher(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("order/delOrder")
    Observable<BaseResult<Object>> delOrder(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("order/cancelOrder")
    Observable<BaseResult<Object>> cancelOrder(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("order/anotherOrder")
    Observable<BaseResult<Object>> reBuy(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("order/confirmReceipt")
    Observable<BaseResult<Object>> confirmReceipt(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/rank")
    Observable<BaseResult<RankInfoModel>> getRankInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("orderShipping/getShippingInstructions")
    Observable<BaseResult<ShippingResultModel>> getShippingData(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("shipping/getDeliveryInfo")
    Observable<BaseResult<TransResultModel>> getTransData(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("order/remindOrder")
    Observable<BaseResult<Object>> remindOrder(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("backOrder/configBackReason")
    Observable<BaseResult<AfterSaleConfigModel>> getAfterSaleConfig(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("backOrder/refundApply")
    Observable<BaseResult<Object>> refundApply(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("backOrder/getRefundData")
    Observable<BaseResult<RefundResultModel>> getRefundData(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("backOrder/cancelRefund")
    Observable<BaseResult<Object>> cancelRefund(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("certification/add")
    Observable<BaseResult<Object>> addCertification(@FieldMap Map<String, Object> params);

    /**
     * Differs from fastLogin in both its path and its wrapper: BaseTokenResult is used here
     * instead of BaseResult.
     */
    @FormUrlEncoded
    @POST("login/mobile")
    Observable<BaseTokenResult<UserInfoModel>> mobileLogin(@FieldMap Map<String, Object> params);

    /**
     * Paged like getOrderList, with a BasePageResult around the notice list.
     */
    @FormUrlEncoded
    @POST("messages/getList")
    Observable<BaseResult<BasePageResult<List<NoticeListModel>>>> getNoticeList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("messages/setRead")
    Observable<BaseResult<Object>> setRead(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("userFrequent/index")
    Observable<BaseResult<List<GoodsModel>>> getOftenBuyList(@FieldMap Map<String, Object> params);

    /**
     * Uses the same JSON-body pattern as addGoods2Order, but the reply data is declared as a
     * String.
     */
    @Headers({"Content-Type:application/json"})
    @POST("userFrequent/add")
    Observable<BaseResult<String>> addOftenBuy(@Body RequestBody params);

    @Headers({"Content-Type:application/json"})
    @POST("userFrequent/del")
    Observable<BaseResult<String>> delOftenBuy(@Body RequestBody params);

    @FormUrlEncoded
    @POST("collect/index")
    Observable<BaseResult<CollectListModel>> getCollectList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("orderComment/addComment")
    Observable<BaseResult<Object>> postComment(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("orderComment/delComment")
    Observable<BaseResult<Object>> delComment(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("orderComment/getComment")
    Observable<BaseResult<CommentResultModel>> getCommentData(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("orderComment/configComment")
    Observable<BaseResult<StarConfigModel>> getStarConfig(@FieldMap Map<String, Object> params);

    /**
     * Like the upload methods, this sends a caller-built body with no form encoding, so the
     * interceptors neither log it nor rewrite it.
     */
    @POST("xfOcr/idCard")
    Observable<BaseResult<OcrIdCardModel>> ocrIdCard(@Body RequestBody params);

    @POST("xfOcr/businessLicense")
    Observable<BaseResult<OcrBisinessLicenseModel>> ocrBusinessLicense(@Body RequestBody params);

    /**
     * The login/third reply is typed ThirdLoginModel, while login/bind below returns
     * ThirdBindModel, so the two steps parse different shapes.
     */
    @FormUrlEncoded
    @POST("login/third")
    Observable<BaseResult<ThirdLoginModel>> thirdLogin(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/bind")
    Observable<BaseResult<Object>> bindThird(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/untie")
    Observable<BaseResult<Object>> unBindThird(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("login/bind")
    Observable<BaseResult<ThirdBindModel>> bindPhone(@FieldMap Map<String, Object> params);

    /**
     * The reply data is left as Object, so the caller must inspect whatever structure the
     * converter produces, with no fixed model.
     */
    @FormUrlEncoded
    @POST("config/index")
    Observable<BaseResult<Object>> getUrlConfig(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/modifyPhone")
    Observable<BaseResult<UserInfoModel>> modifyPhone(@FieldMap Map<String, Object> params);

    /**
     * Posts to the same path as getWxPayInfo but parses the reply as AliPayInfoModel.
     */
    @FormUrlEncoded
    @POST("pay/appPay")
    Observable<BaseResult<AliPayInfoModel>> getAliPayInfo(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("push/setPush")
    Observable<BaseResult<Object>> setPush(@FieldMap Map<String, Object> params);

    /**
     * Posts to login/logout, a different path from userLogout's user/logout.
     */
    @FormUrlEncoded
    @POST("login/logout")
    Observable<BaseResult<Object>> logout(@FieldMap Map<String, Object> params);
}
