/*
 * Stand-in for Umeng push's IUmengRegisterCallback (library not served in a matching version; see
 * README). The stand-in PushAgent registers nothing, so it is never called.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
