/*
 * Replacement of the EaseMob 2.x chat SDK (com.easemob): a local chat store inside the app's
 * process, not a cloud service. Callback of a call that hands back a value (the blacklist fetch of
 * the app's helper). Written from the app's callers only.
 */
package com.easemob;

public interface EMValueCallBack<T> {

    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
