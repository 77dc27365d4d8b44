/*
 * Stand-in for Umeng push's IUmengUnregisterCallback (library not served in a matching version; see
 * README). The stand-in PushAgent registers nothing, so it is never called.
 */
package com.umeng.message;

public interface IUmengUnregisterCallback {
    void onUnregistered(String registrationId);
}
