/*
 * Stand-in for afinal's AjaxCallBack (net.tsz.afinal.http, 0.5.x form): the callback that
 * FinalHttp answers on the main thread.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    /** Called first, before the request goes out. */
    public void onStart() {
    }

    /** Called with the body of a 2xx reply. */
    public void onSuccess(T t) {
    }

    /** Called when the request fails; errorNo is the HTTP status, or 0 when no reply came. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
