/*
 * Declares two success and error pairs. The notice list arrives as a BaseResult holding a
 * BasePageResult that holds the list, so implementers unwrap two layers to reach the items.
 */
package com.sylelio.client.app.callback;

import com.sylelio.client.app.base.BasePageResult;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.model.NoticeListModel;

import java.util.List;

public interface NoticeListCallBack {
    void getNoticeListSuccess(BaseResult<BasePageResult<List<NoticeListModel>>> bean);
    void getNoticeError(BaseResult<BasePageResult<List<NoticeListModel>>> bean);
    void setReadSuccess(BaseResult<Object> bean);
    void setReadError(String message);
}
