/*
 * Binds a presenter to WebViewCallBack with no behaviour beyond what BasePresenter supplies.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.callback.WebViewCallBack;

public class WebViewPrsenter extends BasePresenter<WebViewCallBack> {

}
