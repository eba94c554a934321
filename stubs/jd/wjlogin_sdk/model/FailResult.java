// Stand-in for the sign-in SDK, which can't be had: a sign-in call that was refused.
package jd.wjlogin_sdk.model;

public class FailResult {
    private final String message;

    public FailResult(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
