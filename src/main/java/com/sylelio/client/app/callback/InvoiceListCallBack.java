/*
 * Success receives the unwrapped invoice list, while error receives the BaseResult typed to wrap
 * such a list.
 */
package com.sylelio.client.app.callback;

import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.bean.InvoiceListBean;

import java.util.List;

public interface InvoiceListCallBack {
    void success(List<InvoiceListBean> list);
    void error(BaseResult<List<InvoiceListBean>> bean);
}
