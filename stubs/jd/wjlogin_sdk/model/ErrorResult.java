// Stand-in for the sign-in SDK, which can't be had: a sign-in call that could not be made.
package jd.wjlogin_sdk.model;

public class ErrorResult {
    private final String errorMsg;

    public ErrorResult(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
