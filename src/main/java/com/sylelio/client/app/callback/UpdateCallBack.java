/*
 * Declares one callback for a version result kept in its BaseResult wrapper.
 */
package com.sylelio.client.app.callback;

import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.model.VersionModel;

public interface UpdateCallBack {
    void versionSuccess(BaseResult<VersionModel> bean);
}
