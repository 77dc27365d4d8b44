/*
 * Builds requests from a URL, from form params or from multipart files, and sends each one through
 * deliverResult. deliverResult calls onBefore, enqueues the call, and turns the reply body into a
 * raw String, a fastjson tree or the callback's own type. It then posts the outcome to the
 * main-looper handler. One lazily created instance holds the client, the handler and both inner
 * delegates, and the delegates reach the client through that instance. On success the callbacks
 * run as onBefore, onReply, onResponse, onAfter; on failure as onBefore, onError, onAfter. A call
 * cancelled through cancelTag before delivery gets neither sequence after onBefore.
 */
package com.galbetra.forum.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.galbetra.forum.util.LogUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

/**
 * The app's single OkHttp 2 client. Requests run on OkHttp's threads; every callback
 * (onBefore, onError, onResponse, onAfter) is delivered on the main thread. Cookies are kept for
 * the life of the process, so the image verify code and the requests after it share a session.
 */
public class OkHttpClientManager {
    /**
     * Prefix of the failure log lines written by sendFailedCallback and displayImage.
     */
    private static final String TAG = "OkHttpClientManager";

    /**
     * Set once by getInstance; every static helper goes through it.
     */
    private static OkHttpClientManager mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;
    /**
     * The inner delegates read mOkHttpClient and mDelivery of this instance when they are called,
     * not when they are created.
     */
    private UploadDelegate mUploadDelegate = new UploadDelegate();
    private DisplayImageDelegate mDisplayImageDelegate = new DisplayImageDelegate();

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient();
        // A null store gives CookieManager its default in-memory store, so cookies last only as
        // long as this process; ACCEPT_ALL keeps cookies from any host.
        mOkHttpClient.setCookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        // If the connect, read or write step passes its limit, the call fails through onFailure
        // and so reaches the callback's onError.
        mOkHttpClient.setConnectTimeout(15, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(60, TimeUnit.SECONDS);
        // Every result runnable goes through this handler, so callbacks run on the main thread
        // whichever OkHttp thread finished the call.
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized, so two threads calling at the same moment cannot each create a client with its
     * own cookie store.
     */
    public static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    /**
     * The shared client; Fresco's image pipeline is built on it too.
     */
    public static OkHttpClient getClient() {
        return getInstance().mOkHttpClient;
    }

    public static UploadDelegate getUploadDelegate() {
        return getInstance().mUploadDelegate;
    }

    public static DisplayImageDelegate getDisplayImageDelegate() {
        return getInstance().mDisplayImageDelegate;
    }

    public static void getAsyn(String url, ResultCallback callback) {
        // Sent without a tag, so cancelTag cannot reach it.
        getAsyn(url, callback, null);
    }

    public static void getAsyn(String url, ResultCallback callback, Object tag) {
        Request request = new Request.Builder().url(url).tag(tag).build();
        getInstance().deliverResult(callback, request);
    }

    /**
     * Form-encoded POST.
     */
    public static void postAsyn(String url, Param[] params, ResultCallback callback, Object tag) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (params != null) {
            for (Param param : params) {
                // A null value is sent as an empty field; for example Param("page", null) becomes
                // "page=".
                builder.add(param.key, param.value == null ? "" : param.value);
            }
        }
        Request request = new Request.Builder().url(url).post(builder.build()).tag(tag).build();
        getInstance().deliverResult(callback, request);
    }

    /**
     * Cancels the requests sent with this tag; their callbacks are not called any more.
     */
    public static void cancelTag(Object tag) {
        getClient().cancel(tag);
    }

    /**
     * onBefore runs at once when the caller is on the main thread; otherwise it is posted before
     * the call is enqueued. Because results are posted to the same handler queue later, onBefore
     * always comes first.
     */
    private void deliverResult(final ResultCallback callback, final Request request) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request);
            }
        });
        // Kept in a final local so the posted runnables can ask it isCanceled() at delivery time.
        final Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request failedRequest, IOException e) {
                sendFailedCallback(call, request, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // A non-2xx status is turned into an IOException after closing the body, so
                    // the connection is freed and the catch below reports it; a 404, for example,
                    // reaches onError as "HTTP 404 <url>".
                    if (!response.isSuccessful()) {
                        response.body().close();
                        throw new IOException("HTTP " + response.code() + " " + request.urlString());
                    }
                    String body = response.body().string();
                    Object result;
                    // mType comes from the callback's constructor: String hands over the body
                    // untouched, Object gives whatever JSON.parse builds (object, array or plain
                    // value), and any other type is bound by parseObject. A body that fails to
                    // parse goes to onError.
                    if (callback.mType == String.class) {
                        result = body;
                    } else if (callback.mType == Object.class) {
                        result = JSON.parse(body);
                    } else {
                        result = JSON.parseObject(body, callback.mType);
                    }
                    // The raw body travels with the parsed result so onReply can read fields that
                    // the target type does not hold.
                    sendSuccessCallback(call, body, result, callback);
                } catch (Exception e) {
                    sendFailedCallback(call, request, e, callback);
                }
            }
        });
    }

    /**
     * Logs on the OkHttp thread, even when the call was cancelled and nothing will be delivered.
     */
    private void sendFailedCallback(final Call call, final Request request, final Exception e, final ResultCallback callback) {
        LogUtils.e(TAG, "request failed: " + request.urlString() + " " + e);
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // A call cancelled after its reply arrived, but before this runnable runs, gets no
                // callback at all, not even onAfter.
                if (call.isCanceled()) {
                    return;
                }
                callback.onError(request, e);
                callback.onAfter();
            }
        });
    }

    private void sendSuccessCallback(final Call call, final String body, final Object result, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                // Order matters: QfResultCallback.onReply sets the application's affair state
                // before the screen's onResponse reads it.
                callback.onReply(body);
                callback.onResponse(result);
                callback.onAfter();
            }
        });
    }

    /**
     * Runs inline on the main thread, so no needless post happens there; from any other thread it
     * is queued on mDelivery.
     */
    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mDelivery.post(runnable);
        }
    }

    /**
     * One form field.
     */
    public static class Param {
        public String key;
        public String value;

        public Param() {
        }

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            // For example, key "page" with value "2" prints as "page=2".
            return key + "=" + value;
        }
    }

    /**
     * Multipart uploads: the files go under their field names, the params as plain form fields.
     */
    public class UploadDelegate {

        public void postAsyn(String url, String fileKey, File file, Param[] params, ResultCallback callback, Object tag) {
            // One file is wrapped as arrays of one, so both overloads share the multipart path.
            postAsyn(url, new String[]{fileKey}, new File[]{file}, params, callback, tag);
        }

        /**
         * fileKeys and files are read in parallel by index, so fileKeys needs at least
         * files.length entries and files must not be null.
         */
        public void postAsyn(String url, String[] fileKeys, File[] files, Param[] params, ResultCallback callback, Object tag) {
            MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
            if (params != null) {
                for (Param param : params) {
                    builder.addFormDataPart(param.key, param.value == null ? "" : param.value);
                }
            }
            for (int i = 0; i < files.length; i++) {
                // Guessed from the file name: "a.jpg" gives image/jpeg, while a name with no known
                // extension falls back to application/octet-stream.
                String contentType = URLConnection.guessContentTypeFromName(files[i].getName());
                if (contentType == null) {
                    contentType = "application/octet-stream";
                }
                builder.addFormDataPart(fileKeys[i], files[i].getName(),
                        RequestBody.create(MediaType.parse(contentType), files[i]));
            }
            Request request = new Request.Builder().url(url).post(builder.build()).tag(tag).build();
            // Goes through deliverResult, so uploads follow the same callback order, cancellation
            // and parsing rules as plain requests.
            deliverResult(callback, request);
        }
    }

    /**
     * Loads an image over the shared client (with its cookies, unlike Fresco's cache) and shows
     * it; every call fetches the address again.
     */
    public class DisplayImageDelegate {

        /**
         * No ResultCallback is involved: failures and non-image replies are only logged, and the
         * view is left as it was.
         */
        public void displayImage(final ImageView view, String url) {
            Request request = new Request.Builder().url(url).build();
            // Has no tag, so cancelTag cannot stop it, and the view is still set if the screen is
            // gone by then.
            mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    LogUtils.e(TAG, "displayImage failed: " + request.urlString() + " " + e);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    byte[] bytes = response.body().bytes();
                    // Decoded at full size; decodeByteArray returns null for bytes that are not an
                    // image, including an error page body.
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap == null) {
                        LogUtils.e(TAG, "displayImage: not an image " + response.request().urlString());
                        return;
                    }
                    // The bitmap is built off the main thread, and only setting it on the view is
                    // posted to the main thread.
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            });
        }
    }

    /**
     * The reply body is parsed with fastjson into T, which is taken from the subclass's generic
     * superclass (a String T gets the raw body). onBefore and onAfter do nothing unless
     * overridden.
     */
    public static abstract class ResultCallback<T> {
        /**
         * Read by deliverResult to choose how the body is parsed.
         */
        Type mType;

        public ResultCallback() {
            mType = getSuperclassTypeParameter(getClass());
        }

        /**
         * Walks up from the runtime class to the first one whose superclass is parameterized. For
         * example, new QfResultCallback<User>(){} yields User, and a plain subclass of it inherits
         * User too. A bare new QfResultCallback<User>() yields Object, because its generic
         * superclass argument is the type variable T.
         */
        static Type getSuperclassTypeParameter(Class<?> subclass) {
            Class<?> cls = subclass;
            // The loop stops at ResultCallback itself, so it cannot climb past it to Object.
            while (cls != ResultCallback.class && !(cls.getGenericSuperclass() instanceof ParameterizedType)) {
                cls = cls.getSuperclass();
            }
            if (cls == ResultCallback.class) {
                return Object.class;
            }
            // Only the first type argument is used.
            Type type = ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[0];
            if (type instanceof Class || type instanceof ParameterizedType) {
                return type;
            }
            // a raw or still generic callback: the reply is handed over as a fastjson object
            return Object.class;
        }

        public void onBefore(Request request) {
        }

        public void onAfter() {
        }

        /**
         * Called with the raw reply body on the main thread just before onResponse.
         */
        protected void onReply(String body) {
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
