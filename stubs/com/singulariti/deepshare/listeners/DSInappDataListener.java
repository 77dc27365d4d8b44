/*
 * Stand-in for DeepShare's DSInappDataListener (library not served; see README): hears the in-app data
 * of the link the app was opened from, or why there is none. The stand-in only calls onFailed.
 */
package com.singulariti.deepshare.listeners;

import org.json.JSONObject;

public interface DSInappDataListener {
    void onInappDataReturned(JSONObject params);

    void onFailed(String reason);
}
