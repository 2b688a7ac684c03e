/*
 * Declares a presenter bound to CertificationInfoCallBack that adds no requests of its own.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.callback.CertificationInfoCallBack;

public class CertificationInfoPrsenter extends BasePresenter<CertificationInfoCallBack> {
}
