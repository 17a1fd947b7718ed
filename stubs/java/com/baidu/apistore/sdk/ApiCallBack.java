// Stand-in for Baidu ApiStore SDK's ApiCallBack: the answer of ApiStoreSDK.execute, on the main thread.
package com.baidu.apistore.sdk;

public abstract class ApiCallBack {

    /** The server answered 2xx; responseString is the body. */
    public void onSuccess(int status, String responseString) {
    }

    /** Any other status (body may be null), or status -1 with the exception when no answer came. */
    public void onError(int status, String responseString, Exception e) {
    }

    /** Called last, after onSuccess or onError. */
    public void onComplete() {
    }
}
