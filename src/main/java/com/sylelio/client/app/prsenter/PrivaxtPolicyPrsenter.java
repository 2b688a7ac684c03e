/*
 * Presenter bound to PrivaxtPolicyCallBack that adds nothing to what BasePresenter provides.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.callback.PrivaxtPolicyCallBack;

public class PrivaxtPolicyPrsenter extends BasePresenter<PrivaxtPolicyCallBack> {
}
