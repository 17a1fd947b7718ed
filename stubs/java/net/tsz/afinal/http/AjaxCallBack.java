// Stand-in for afinal's AjaxCallBack: the overridable answers of a FinalHttp request, on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    /** count: total bytes (-1 if the server gave no length); current: bytes received so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status, or 0 when no answer came; strMsg describes the failure. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
