// Stand-in for the Baidu wallet liveness SDK: the host's listener for a liveness check's outcome.
package com.baidu.wallet.livenessidentifyauth.base.callback;

import com.baidu.wallet.livenessidentifyauth.base.result.DXMLivenessRecogResult;

public interface DXMLivenessRecogCallback {

    void onSuccess(DXMLivenessRecogResult result);

    void onFailure(DXMLivenessRecogResult result);
}
