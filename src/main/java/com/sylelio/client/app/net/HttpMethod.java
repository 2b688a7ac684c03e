/*
 * Turns each API call into one method call: a public request method passes its parameter map or
 * request body to the matching NetWrokInterface method and hands the resulting Observable to
 * toSubscribe, which runs the HTTP call on the io scheduler and delivers onNext, onError and
 * onCompleted to the caller's subscriber on the Android main thread. Two lazily built singletons
 * each own a Retrofit proxy: getInstance parses responses with Gson and adds the token, version
 * and os headers, while getStringInstance uses StringConverterFactory and adds no headers. In
 * both, a request passes the BasicParamsInterceptor, then LogInterceptor, then the header step, in
 * the order they were added.
 */
package com.sylelio.client.app.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.sylelio.client.app.base.BasePageResult;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.base.BaseTokenResult;
import com.sylelio.client.app.base.MyApplication;
import com.sylelio.client.app.base.MyPreferenceManager;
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
import com.sylelio.client.app.net.subscribers.ProgressSubscriber;
import com.sylelio.client.app.prsenter.AdModel;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Entry point for all API calls. getInstance() and getStringInstance() hold two independent
 * Retrofit clients on BASE_URL, or on the address in the system property shop.base.url when that
 * is set. Every public method starts its request at once and reports back only through the subscriber it is given.
 */
public class HttpMethod {

    /**
     * Retrofit proxy that turns each interface method into an Observable; it is set once in
     * whichever constructor runs, so every request on an instance uses that instance's converter
     * and interceptors.
     */
    private NetWrokInterface netWrokInterface;
    /**
     * Built per instance from a builder with no options set, and added first to the chain, so its
     * changes are in place before LogInterceptor and the header step see the request.
     */
    BasicParamsInterceptor basicParamsInterceptor = new BasicParamsInterceptor.Builder().build();
    private Retrofit retrofit;
    /**
     * 999999 milliseconds is about 16.7 minutes: a connect, write or read that stalls that long
     * fails the request, and the failure goes to the subscriber.
     */
    private static final int DEFAULT_TIMEOUT = 999999;

    /**
     * Used only when the system property shop.base.url is absent; an override must also end with a
     * slash, or Retrofit.Builder.baseUrl throws IllegalArgumentException.
     */
    public static final String BASE_URL = "https://api.shop.example/";

    /**
     * Reached only through SingletonHolder, so the default client is built at most once per
     * process.
     */
    private HttpMethod() {
        //手动创建一个OkHttpClient并设置超时时间等设置
        OkHttpClient.Builder builder = new OkHttpClient
                .Builder();
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        // With retries off, OkHttp does not resend a request after a connection failure; the
        // IOException reaches the subscriber's onError at once, and a request such as createOrder
        // is not sent a second time by the client itself.
        builder.retryOnConnectionFailure(false);
        builder.addInterceptor(basicParamsInterceptor);

        // Added before the header interceptor, so what it logs carries the basic parameters but
        // not the Authorization, over and os headers.
        builder.addInterceptor(new LogInterceptor(MyApplication.getContext()));
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The token and version are read on every request rather than once, so a token
                // saved after login is sent without rebuilding the client; OkHttp rejects a null
                // header value, so getToken must return a string, and getVersionName returns an
                // empty string when the package lookup fails.
                Request request = chain.request();
                //添加登录token、版本号和系统类型请求头
                request = request
                        .newBuilder()
                        .addHeader("Authorization", MyPreferenceManager.getInstance().getToken())
                        .addHeader("over", getVersionName())
                        .addHeader("os", "2")
                        .build();

                // The request that continues down the chain is the rebuilt copy carrying the
                // headers; the one from chain.request() is not sent.
                return chain.proceed(request);
            }
        }).build();

        // The client is built here, after all three interceptors are added; Gson maps the JSON
        // body onto the BaseResult types and the RxJava adapter makes interface methods return
        // Observables, which toSubscribe relies on.
        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(System.getProperty("shop.base.url", BASE_URL))
                .build();

        netWrokInterface = retrofit.create(NetWrokInterface.class);
    }

    // 判断网络是否已经连接
    public static boolean isNetworkAvailable(Context context) {
        // Returns true on the first network in CONNECTED state and false when the service is
        // unavailable, the array is null or empty, or nothing is connected; it reads only the
        // state, so a connected network with no internet access still counts.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Holder idiom: the JVM initializes this class once, on the first getInstance call, so the
     * client is created lazily and concurrent first callers get the same object without explicit
     * locking.
     */
    private static class SingletonHolder {
        private static final HttpMethod INSTANCE = new HttpMethod();
    }

    //获取单例
    public static HttpMethod getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * The boolean is never read; it only picks this overload for the string singleton. Compared
     * with the default constructor, the last interceptor leaves the request unchanged, so no
     * token, version or os header is sent, and response bodies go through StringConverterFactory
     * instead of Gson.
     */
    private HttpMethod(boolean isConvert) {
        //手动创建一个OkHttpClient并设置超时时间等设置
        OkHttpClient.Builder builder = new OkHttpClient
                .Builder();
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.retryOnConnectionFailure(false);
        builder.addInterceptor(basicParamsInterceptor);

        builder.addInterceptor(new LogInterceptor(MyApplication.getContext()));
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Rebuilds the request with no changes and passes it on.
                Request request = chain.request();
                request = request
                        .newBuilder()
                        .build();

                return chain.proceed(request);
            }
        }).build();

        // Same base URL resolution as the default client, so the property override moves both
        // clients together.
        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(System.getProperty("shop.base.url", BASE_URL))
                .build();

        netWrokInterface = retrofit.create(NetWrokInterface.class);
    }

    /**
     * Separate from SingletonHolder, so the string client is built only when getStringInstance is
     * first called, and using one singleton never builds the other.
     */
    private static class StringSingletonHolder {
        private static final HttpMethod STRINGINSTANCE = new HttpMethod(
                false);
    }

    //获取返回字符串的单例
    public static HttpMethod getStringInstance() {
        return StringSingletonHolder.STRINGINSTANCE;
    }

    //在io线程请求，在主线程回调

    private <T> void toSubscribe(Observable<T> o, Subscriber<T> s) {
        // Subscribing starts the HTTP call at once on an io thread; results switch to the main
        // thread so subscribers can touch views, and unsubscribeOn(io) runs a cancellation made on
        // the main thread over on an io thread. Since nothing is returned, the subscriber is the
        // caller's only handle: unsubscribing it cancels the request.
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }


    /**
     * Runs inside the header interceptor on an OkHttp thread for every default-client request, so
     * MyApplication.mApplication must be set before the first call; flag 0 asks only for the basic
     * PackageInfo fields, which include versionName.
     */
    public static String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = MyApplication.mApplication.getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(MyApplication.mApplication.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returning an empty string keeps the over header non-null, so a failed lookup still
            // lets the request go out.
            return "";
        }
        return packInfo.versionName;
    }


    //发送验证码
    public void sendSms(ProgressSubscriber<BaseResult<String>> subscriber, Map<String, Object> map) {
        // Like every request method below, this returns before the request finishes; the map's
        // entries become request parameters as NetWrokInterface declares them, and the result or
        // the error arrives only through the subscriber.
        toSubscribe(netWrokInterface.sendSms(map), subscriber);
    }

    //登录接口
    public void mobileLogin(ProgressSubscriber<BaseTokenResult<UserInfoModel>> subscriber, Map<String, Object> map) {
        // The reply type is BaseTokenResult rather than BaseResult; since the header interceptor
        // reads the token from MyPreferenceManager per request, a token saved there after this
        // call is sent on every later request.
        toSubscribe(netWrokInterface.mobileLogin(map), subscriber);
    }

    //更换手机号
    public void modifyPhone(ProgressSubscriber<BaseResult<UserInfoModel>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.modifyPhone(map), subscriber);
    }

    //第三方登录绑定手机号
    public void bindPhone(ProgressSubscriber<BaseResult<ThirdBindModel>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.bindPhone(map), subscriber);
    }

    //获取购物车列表
    public void getCartModel(ProgressSubscriber<BaseResult<CartModel>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.getCartModel(map), subscriber);
    }

    //获取地址列表
    public void getAddress(ProgressSubscriber<BaseResult<List<AddressModel>>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.getAddress(map), subscriber);
    }

    //获取常购购物车列表
    public void getOftenBuyList(ProgressSubscriber<BaseResult<List<GoodsModel>>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.getOftenBuyList(map), subscriber);
    }

    //获取商品列表
    public void getGoodsList(ProgressSubscriber<BaseResult<List<GoodsModel>>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.getGoodsList(map), subscriber);
    }


    //添加商品到订单
    public void addGoods2Order(ProgressSubscriber<BaseResult<Object>> subscriber, String dataJson) {
        // Logs the whole JSON string at debug level under the tag "----" before sending, so cart
        // contents appear in logcat.
        Log.d("----", "addcart:" + dataJson);
        // The JSON string becomes the whole request body, labelled text/plain rather than
        // application/json; addOftenBuy and delOftenBuy build theirs the same way.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), dataJson);
        toSubscribe(netWrokInterface.addGoods2Order(body), subscriber);
    }


    //添加到常购列表
    public void addOftenBuy(ProgressSubscriber<BaseResult<String>> subscriber, String dataJson) {
        Log.d("----", "add:" + dataJson);
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), dataJson);
        toSubscribe(netWrokInterface.addOftenBuy(body), subscriber);
    }

    //从常购列表删除
    public void delOftenBuy(ProgressSubscriber<BaseResult<String>> subscriber, String dataJson) {
        // Same text/plain body as addGoods2Order; only the log prefix and the endpoint differ.
        Log.d("----", "del:" + dataJson);
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), dataJson);
        toSubscribe(netWrokInterface.delOftenBuy(body), subscriber);
    }


    //添加备注
    public void addRemark(ProgressSubscriber<BaseResult<Object>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.addRemark(map), subscriber);
    }

    //删除购物车商品
    public void delCartGoods(ProgressSubscriber<BaseResult<Object>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.delCartGoods(map), subscriber);
    }

    //保存地址
    public void saveAddress(ProgressSubscriber<BaseResult<Object>> subscriber, Map<String, Object> map, boolean isAdd) {
        // One method serves both cases: isAdd true sends the map to addAddress, false to
        // editAddress; both take the same map and reply with BaseResult<Object>, so the caller
        // tells them apart only by the flag.
        toSubscribe(isAdd ? netWrokInterface.addAddress(map) : netWrokInterface.editAddress(map), subscriber);
    }

    //删除地址
    public void delAddress(ProgressSubscriber<BaseResult<Object>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.delAddress(map), subscriber);
    }


    //发票
    public void getInvoiceList(ProgressSubscriber<BaseResult<List<InvoiceListBean>>> subscriber, Map<String, Object> map) {
        // The four invoice methods share one pattern: the list call returns List<InvoiceListBean>,
        // while add, update and delete reply with BaseResult<Object>.
        toSubscribe(netWrokInterface.getInvoiceList(map), subscriber);
    }

    //发票
    public void addInvoice(ProgressSubscriber<BaseResult<Object>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.addInvoice(map), subscriber);
    }

    //发票
    public void updateInvoice(ProgressSubscriber<BaseResult<Object>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.updateInvoice(map), subscriber);
    }

    //发票
    public void deleteInvoice(ProgressSubscriber<BaseResult<Object>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.deleteInvoice(map), subscriber);
    }


    //获取省市区配置
    public void getCityList(ProgressSubscriber<BaseResult<List<CityModel>>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.getCityList(map), subscriber);
    }

    public void createOrder(ProgressSubscriber<BaseResult<OrderResultModel>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.createOrder(map), subscriber);
    }


    /**
     * Takes a plain Subscriber rather than a ProgressSubscriber, so callers can upload without the
     * progress wrapper; the caller builds the RequestBody, including any multipart encoding, and
     * this method sends it as given.
     */
    public void uploadImage(Subscriber<BaseResult<UploadFileModel>> subscriber, RequestBody requestBody) {
        toSubscribe(netWrokInterface.uploadImage(requestBody), subscriber);
    }

    public void ocrBusinessLicense(Subscriber<BaseResult<OcrBisinessLicenseModel>> subscriber, RequestBody requestBody) {
        // The OCR calls follow uploadImage: a ready-made body goes in and a parsed model comes
        // out.
        toSubscribe(netWrokInterface.ocrBusinessLicense(requestBody), subscriber);
    }

    public void ocrIdCard(Subscriber<BaseResult<OcrIdCardModel>> subscriber, RequestBody requestBody) {
        toSubscribe(netWrokInterface.ocrIdCard(requestBody), subscriber);
    }


    public void uploadWebImage(ProgressSubscriber<BaseResult<UploadFileModel>> subscriber, Map<String, Object> map) {
        // Unlike uploadImage it takes a parameter map instead of a body, yet replies with the same
        // UploadFileModel.
        toSubscribe(netWrokInterface.uploadWebImage(map), subscriber);
    }

    public void uploadVoice(Subscriber<BaseResult<UploadFileModel>> subscriber, RequestBody requestBody) {
        toSubscribe(netWrokInterface.uploadVoice(requestBody), subscriber);
    }

    //认证接口
    public void addCertification(Subscriber<BaseResult<Object>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.addCertification(map), subscriber);
    }

    //订单列表
    public void getOrderList(Subscriber<BaseResult<BasePageResult<List<OrderListModel>>>> subscriber, Map<String, Object> map) {
        // The data is wrapped twice: BaseResult holds a BasePageResult, which holds the order
        // list, so callers unwrap both layers to reach the items.
        toSubscribe(netWrokInterface.getOrderList(map), subscriber);
    }

    //评价配置
    public void getStarConfig(ProgressSubscriber<BaseResult<StarConfigModel>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.getStarConfig(map), subscriber);
    }

    //发表评论
    public void postComment(ProgressSubscriber<BaseResult<Object>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.postComment(map), subscriber);
    }

    //再次购买
    public void reBuy(ProgressSubscriber<BaseResult<Object>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.reBuy(map), subscriber);
    }

    //订单详情
    public void getOrderData(ProgressSubscriber<BaseResult<OrderDetailModel>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.getOrderData(map), subscriber);
    }

    //用户详情
    public void getUserInfo(Subscriber<BaseResult<UserInfoModel>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.getUserInfo(map), subscriber);
    }

    //获取等级信息
    public void getRankInfo(Subscriber<BaseResult<RankInfoModel>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.getRankInfo(map), subscriber);
    }

    //更新用户信息
    public void updateUserInfo(Subscriber<BaseResult<UserInfoModel>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.updateUserInfo(map), subscriber);
    }

    //获取过户信息
    public void getTransferData(Subscriber<BaseResult<Transfer2Model>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.getTransferData(map), subscriber);
    }

    //过户确认
    public void transferConfirm(Subscriber<BaseResult<Object>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.transferConfirm(map), subscriber);
    }


    //获取订单过户凭证
    public void getOrderTransferVoucher(Subscriber<BaseResult<OrderTransferVoucherModel>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.getOrderTransferVoucher(map), subscriber);
    }

    //获取支付宝支付信息
    public void getAliPayInfo(Subscriber<BaseResult<AliPayInfoModel>> subscriber, Map<String, Object> map) {
        // Only fetches the payment data; nothing here starts the payment, and its outcome is read
        // separately through getOrderPayStatus.
        toSubscribe(netWrokInterface.getAliPayInfo(map), subscriber);
    }

    //获取微信支付信息
    public void getWxPayInfo(Subscriber<BaseResult<WxPayInfoModel>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.getWxPayInfo(map), subscriber);
    }

    //获取订单支付状态
    public void getOrderPayStatus(Subscriber<BaseResult<OrderPayStatusModel>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.getOrderPayStatus(map), subscriber);
    }


    //订单语音
    public void addVoiceOrder(Subscriber<BaseResult<Object>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.addVoiceOrder(map), subscriber);
    }


    //获取物流信息统计
    public void getTransData(ProgressSubscriber<BaseResult<TransResultModel>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.getTransData(map), subscriber);
    }

    //获取评价信息统计
    public void getCommentData(ProgressSubscriber<BaseResult<CommentResultModel>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.getCommentData(map), subscriber);
    }

    //获取发货信息统计
    public void getShippingData(ProgressSubscriber<BaseResult<ShippingResultModel>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.getShippingData(map), subscriber);
    }

    //获取退货信息统计
    public void getRefundData(ProgressSubscriber<BaseResult<RefundResultModel>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.getRefundData(map), subscriber);
    }

    //删除评论
    public void delComment(ProgressSubscriber<BaseResult<Object>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.delComment(map), subscriber);
    }



    //确认收货
    public void confirmReceipt(ProgressSubscriber<BaseResult<Object>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.confirmReceipt(map), subscriber);
    }

    //提醒发货
    public void remindOrder(ProgressSubscriber<BaseResult<Object>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.remindOrder(map), subscriber);
    }

    //取消退款
    public void cancelRefund(ProgressSubscriber<BaseResult<Object>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.cancelRefund(map), subscriber);
    }


    //取消订单
    public void cancelOrder(ProgressSubscriber<BaseResult<Object>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.cancelOrder(map), subscriber);
    }


    //删除订单
    public void delOrder(ProgressSubscriber<BaseResult<Object>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.delOrder(map), subscriber);
    }

    //语音订单列表
    public void getVoiceOrderList(ProgressSubscriber<BaseResult<VoiceOrderListModel>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.getVoiceOrderList(map), subscriber);
    }


    //取消语音订单
    public void cancelVoiceOrder(ProgressSubscriber<BaseResult<Object>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.cancelVoiceOrder(map), subscriber);
    }


    //售后配置
    public void getAfterSaleConfig(ProgressSubscriber<BaseResult<AfterSaleConfigModel>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.getAfterSaleConfig(map), subscriber);
    }

    //售后申请
    public void refundApply(ProgressSubscriber<BaseResult<Object>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.refundApply(map), subscriber);
    }

    //获取广告
    public void getAd(ProgressSubscriber<BaseResult<List<AdModel>>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.getAd(map), subscriber);
    }


    //获取配置
    public void getUrlConfig(ProgressSubscriber<BaseResult<Object>> subscriber, Map<String, Object> map) {
        // With BaseResult<Object>, Gson leaves the data untyped, as maps, lists, strings and
        // doubles, so callers cast it themselves.
        toSubscribe(netWrokInterface.getUrlConfig(map), subscriber);
    }

    //获取版本
    public void getVersion(ProgressSubscriber<BaseResult<VersionModel>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.getVersion(map), subscriber);
    }


    //获取签约列表
    public void getContractList(ProgressSubscriber<BaseResult<List<ContractListModel>>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.getContractList(map), subscriber);
    }


    //收藏列表
    public void getCollectList(ProgressSubscriber<BaseResult<CollectListModel>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.getCollectList(map), subscriber);
    }

    public void thirdLogin(ProgressSubscriber<BaseResult<ThirdLoginModel>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.thirdLogin(map), subscriber);
    }

    public void fastLogin(ProgressSubscriber<BaseResult<UserInfoModel>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.fastLogin(map), subscriber);
    }

    public void setPush(ProgressSubscriber<BaseResult<Object>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.setPush(map), subscriber);
    }


    //通知列表
    public void getNoticeList(ProgressSubscriber<BaseResult<BasePageResult<List<NoticeListModel>>>> subscriber, Map<String, Object> map) {
        // Same double wrapper as getOrderList, but this one requires a ProgressSubscriber.
        toSubscribe(netWrokInterface.getNoticeList(map), subscriber);
    }

    //设置已读
    public void setRead(ProgressSubscriber<BaseResult<Object>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.setRead(map), subscriber);
    }

    //解绑第三方
    public void unBindThird(ProgressSubscriber<BaseResult<Object>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.unBindThird(map), subscriber);
    }

    //绑定第三方
    public void bindThird(ProgressSubscriber<BaseResult<Object>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.bindThird(map), subscriber);
    }

    public void logout(ProgressSubscriber<BaseResult<Object>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.logout(map), subscriber);
    }


    /**
     * logout and userLogout call two different interface methods with the same map and result
     * types; which endpoint each hits is set in NetWrokInterface.
     */
    public void userLogout(ProgressSubscriber<BaseResult<Object>> subscriber, Map<String, Object> map) {
        toSubscribe(netWrokInterface.userLogout(map), subscriber);
    }

    public void smartParse(ProgressSubscriber<BaseResult<IntelligentModel>> subscriber, Map<String, Object> map) {
        // Like every method here, its call uses this instance's proxy: on getInstance the headers
        // and Gson apply, on getStringInstance neither does.
        toSubscribe(netWrokInterface.smartParse(map), subscriber);
    }

}
