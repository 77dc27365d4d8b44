/*
 * Replacement of the EaseMob 2.x chat SDK (com.easemob), which no registry serves: a local chat
 * store inside the app's process, not a cloud service. This interface is the result callback of
 * its calls (login, send). Written from the app's callers only.
 */
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
