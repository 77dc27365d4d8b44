package com.galbetra.forum.js;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebView;

/**
 * The js bridge of the thread page (PostActivity): two page objects, injectedName for the
 * thread's own calls (its callbacks are JsCallbacks) and wap_injectedName for the page calls
 * shared with the web pages (its callbacks are JsWapCallbacks). See InjectedChromeClient.
 */
public class InjectedWapChromeClient extends InjectedChromeClient {

    private final Bridge wapBridge;

    public InjectedWapChromeClient(String injectedName, Class injectedCls, String wap_injectedName, Class wap_injectedCls) {
        super(injectedName, injectedCls);
        wapBridge = new Bridge(wap_injectedName, wap_injectedCls, true);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Both objects are injected on each progress change. Their different names let them
        // coexist in the page.
        wapBridge.inject(view);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // The wap bridge is asked first. Messages naming the other object get null here and go to
        // the main bridge. With equal names, the wap bridge would take every call.
        String answer = wapBridge.call(view, message);
        if (answer != null) {
            result.confirm(answer);
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
