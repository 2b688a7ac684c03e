/*
 * Presenter for SplashCallBack with no members beyond those inherited from BasePresenter.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.callback.SplashCallBack;

public class SplashPrsenter extends BasePresenter<SplashCallBack> {
}
