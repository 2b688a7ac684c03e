/*
 * Declares a presenter bound to FindCallBack with no requests of its own.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.callback.FindCallBack;

public class FindPrsenter extends BasePresenter<FindCallBack> {
}
