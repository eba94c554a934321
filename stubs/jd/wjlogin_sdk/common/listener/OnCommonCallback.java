// Stand-in for the sign-in SDK, which can't be had: the answer to a sign-in call.
package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;

public interface OnCommonCallback {
    void onSuccess();

    void onError(ErrorResult errorResult);

    void onFail(FailResult failResult);
}
