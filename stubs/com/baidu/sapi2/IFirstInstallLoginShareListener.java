// Stand-in for the Baidu passport (sign-in) SDK's old account API: a login shared by another app on first start.
package com.baidu.sapi2;

public interface IFirstInstallLoginShareListener {

    void onSuccess();
}
