/*
 * Declares a presenter bound to CustomerServiceCallBack; it adds no requests of its own.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.callback.CustomerServiceCallBack;

public class CustomerServicePresenter extends BasePresenter<CustomerServiceCallBack> {



}
