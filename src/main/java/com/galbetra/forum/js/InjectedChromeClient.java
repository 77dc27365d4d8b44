package com.galbetra.forum.js;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galbetra.forum.util.LogUtils;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The js bridge of a web view: a page object window[injectedName] whose functions call the public
 * static methods of injectedCls that take the WebView as their first parameter. The object is
 * (re)defined in the page as it loads (onProgressChanged); a call reaches the app through the
 * page's prompt() (onJsPrompt) with {"obj", "method", "args", "types"}, a function argument
 * becomes a JsCallback that the app may apply later, and the method's return value goes back to
 * the page as the call's result.
 */
public class InjectedChromeClient extends WebChromeClient {

    private final Bridge bridge;

    public InjectedChromeClient(String injectedName, Class injectedCls) {
        bridge = new Bridge(injectedName, injectedCls, false);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // A new page load loses the object, so it is injected on every progress change. The
        // script's __bridge check makes repeats within one page no-ops, which keeps its stored
        // callbacks.
        bridge.inject(view);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Prompts that are not calls to this object fall through to the default prompt handling.
        String answer = bridge.call(view, message);
        if (answer != null) {
            // The answer becomes the return value of the page's prompt() inside call().
            result.confirm(answer);
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * One page object and the class whose static methods it calls.
     */
    static class Bridge {
        private static final String TAG = "JsBridge";

        private final String name;
        private final Class<?> cls;
        private final boolean wap;
        private final String script;

        Bridge(String name, Class<?> cls, boolean wap) {
            this.name = name;
            this.cls = cls;
            this.wap = wap;
            this.script = script();
        }

        private boolean callable(Method m) {
            Class<?>[] types = m.getParameterTypes();
            // Only static methods whose first parameter is the WebView are listed in the script or
            // invoked, whatever name the page sends.
            return Modifier.isStatic(m.getModifiers()) && types.length > 0 && types[0] == WebView.class;
        }

        /**
         * The page script that defines the object (once per page): each method sends its call
         * through prompt(); functions among the arguments are kept and sent as their number, and
         * the object's callback(number, args...) calls them.
         */
        private String script() {
            // Overloads share one name, so each name gets one page function. call() picks the
            // overload by argument count.
            Set<String> methods = new LinkedHashSet<>();
            for (Method m : cls.getMethods()) {
                if (callable(m)) {
                    methods.add(m.getName());
                }
            }
            StringBuilder b = new StringBuilder();
            // The __bridge marker stops a second injection from replacing the object and its
            // callback table.
            b.append("(function(){if(window.").append(name).append("&&window.").append(name).append(".__bridge)return;")
                    .append("var cbs={},seq=0;function call(m,a){var args=[],types=[];for(var i=0;i<a.length;i++){")
                    .append("var v=a[i],t=typeof v;if(t==='function'){seq++;cbs[seq]=v;v=seq;}")
                    .append("else if(v===null||t==='undefined'){v=null;t='null';}args.push(v);types.push(t);}")
                    .append("var r=prompt(JSON.stringify({obj:'").append(name).append("',method:m,args:args,types:types}));")
                    .append("try{r=JSON.parse(r);}catch(e){return;}")
                    .append("if(!r||r.code!==200){if(window.console)console.log('").append(name).append(".'+m+': '+(r&&r.error));return;}")
                    .append("return r.result;}")
                    .append("var o={__bridge:true,callback:function(id){var f=cbs[id];")
                    .append("if(f)f.apply(null,Array.prototype.slice.call(arguments,1));}};");
            for (String m : methods) {
                // The page function passes all its arguments, so any count reaches call() and is
                // checked there.
                b.append("o.").append(m).append("=function(){return call('").append(m).append("',arguments);};");
            }
            b.append("window.").append(name).append("=o;})();");
            return b.toString();
        }

        void inject(WebView view) {
            view.evaluateJavascript(script, null);
        }

        /**
         * Runs a call sent by the page; null when the message is not a call to this object.
         */
        String call(WebView view, String message) {
            JSONObject call;
            try {
                call = JSON.parseObject(message);
            } catch (RuntimeException e) {
                // A message that is not JSON is no call to this object, so the prompt falls
                // through.
                return null;
            }
            if (call == null || !name.equals(call.getString("obj"))) {
                return null;
            }
            String method = call.getString("method");
            // Missing args or types are treated as none, which matches a method taking only the
            // WebView.
            JSONArray args = call.getJSONArray("args") == null ? new JSONArray() : call.getJSONArray("args");
            JSONArray types = call.getJSONArray("types") == null ? new JSONArray() : call.getJSONArray("types");
            for (Method m : cls.getMethods()) {
                Class<?>[] params = m.getParameterTypes();
                // Methods match on name and on parameter count, which is the arguments plus the
                // WebView. Class.getMethods has no set order, so overloads with equal counts may
                // be chosen either way.
                if (!m.getName().equals(method) || !callable(m) || params.length != args.size() + 1) {
                    continue;
                }
                try {
                    Object[] values = new Object[params.length];
                    values[0] = view;
                    for (int i = 0; i < args.size(); i++) {
                        // A page function arrives as its number in the page's table and is marked
                        // by type "function".
                        values[i + 1] = convert(view, params[i + 1], args.get(i), "function".equals(types.getString(i)));
                    }
                    // A void method answers with code 200 and a null result.
                    return answer(200, "result", m.invoke(null, values));
                } catch (InvocationTargetException e) {
                    // The method's own exception is reported, not the reflection wrapper.
                    LogUtils.e(TAG, name + "." + method + " failed: " + e.getCause());
                    return answer(500, "error", String.valueOf(e.getCause()));
                } catch (Exception e) {
                    // A conversion or access failure answers 500 at once, without trying a further
                    // overload.
                    LogUtils.e(TAG, name + "." + method + " failed: " + e);
                    return answer(500, "error", String.valueOf(e));
                }
            }
            // The page logs this error, and its call returns undefined.
            return answer(500, "error", "no method " + method + " with " + args.size() + " arguments");
        }

        private Object convert(WebView view, Class<?> type, Object value, boolean function) {
            if (function) {
                int index = ((Number) value).intValue();
                // The callback keeps the number and this object's name, so apply() reaches this
                // object's callback(number, ...).
                return wap ? new JsWapCallback(view, name, index) : new JsCallback(view, name, index);
            }
            if (type == String.class) {
                // Any value fits a String parameter. JSON values become their text, for example
                // {"a":1} → "{\"a\":1}", and others go through String.valueOf, for example 5 →
                // "5".
                return value == null ? null : value instanceof JSON ? ((JSON) value).toJSONString() : String.valueOf(value);
            }
            if (value == null) {
                // A null or undefined argument for a primitive parameter becomes false or 0
                // instead of failing the call.
                return type.isPrimitive() ? JSON.parseObject(type == boolean.class ? "false" : "0", type) : null;
            }
            // Other types round-trip through JSON text so fastjson converts them, for example the
            // number 3 to an int.
            return JSON.parseObject(JSON.toJSONString(value), type);
        }

        /**
         * The answer is {"code":200,"result":...} or {"code":500,"error":"..."}. The page script
         * accepts only code 200.
         */
        private static String answer(int code, String key, Object value) {
            JSONObject o = new JSONObject();
            o.put("code", code);
            o.put(key, value);
            return JSON.toJSONString(o);
        }
    }
}
