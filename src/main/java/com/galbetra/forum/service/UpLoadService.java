/*
 * Runs background uploads for four jobs, chosen by the Intent's "type" extra: forum thread
 * publishing, forum replies, pai publishing and user avatar changes. onStartCommand reads the
 * database row id and publish index, then hands the job to a worker thread or an API call. Forum
 * and reply images go up one at a time through OkHttpClientManager, chained through
 * forumPublishUploadFileHandler and forumReplyUploadFileHandler. Pai and avatar images go to the
 * Qiniu UploadManager, and pai results are gathered in a map shared by that publish's completion
 * handlers. Once every image is in, the content request is sent, and results reach the UI as bus
 * events and toasts through the main handler. Per-job path lists live in maps keyed by the job's
 * start time in milliseconds, while the params array and publish_index are instance fields
 * overwritten by each new job.
 */
package com.galbetra.forum.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.alibaba.fastjson.JSONArray;
import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.api.ForumApi;
import com.galbetra.forum.api.PaiApi;
import com.galbetra.forum.api.UserApi;
import com.galbetra.forum.base.OkHttpClientManager;
import com.galbetra.forum.common.AppConfig;
import com.galbetra.forum.common.AppUrls;
import com.galbetra.forum.common.QfResultCallback;
import com.galbetra.forum.entity.BaseResultEntity;
import com.galbetra.forum.entity.UserDataEntity;
import com.galbetra.forum.entity.forum.ForumPublishEntity;
import com.galbetra.forum.entity.forum.ForumReplyEntity;
import com.galbetra.forum.entity.forum.Forum_PublishEntity;
import com.galbetra.forum.entity.forum.ResultPublishForumEntity;
import com.galbetra.forum.entity.forum.ResultUploadImageEntity;
import com.galbetra.forum.entity.my.ResultUploadAvatarEntity;
import com.galbetra.forum.entity.pai.Pai_PublishEntity;
import com.galbetra.forum.entity.pai.Pai_PublishSuccessEntity;
import com.galbetra.forum.entity.pai.Pai_Publish_ImagesEntity;
import com.galbetra.forum.entity.pai.QiNiuBucketEntity;
import com.galbetra.forum.entity.service.ForumPublishUploadFileEntity;
import com.galbetra.forum.entity.service.ForumReplyUploadFileEntity;
import com.galbetra.forum.event.post.ForumReplySuccessEvent;
import com.galbetra.forum.event.upload.UploadForumFailedlEvent;
import com.galbetra.forum.event.upload.UploadPaiFailedEvent;
import com.galbetra.forum.event.upload.UploadPaiSuccessEvent;
import com.galbetra.forum.event.upload.UploadPublishForumSuccessEvent;
import com.galbetra.forum.event.upload.UploadUserAvatarFailedEvent;
import com.galbetra.forum.event.upload.UploadUserAvatarSuccessEvent;
import com.galbetra.forum.scanner.common.BitmapUtils;
import com.galbetra.forum.util.ImageCompressUtil;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.StaticUtil;
import com.galbetra.forum.util.StringUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.squareup.okhttp.Request;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A started, unbound service: every onStartCommand launches one job and several may run at once,
 * so most per-job data rides in entity objects passed along the callback chain rather than in
 * fields.
 */
public class UpLoadService extends Service {
    private final String TAG = UpLoadService.class.getSimpleName();
    // 上传操作文件时用来保存该文件在数据库的id
    private long uploadItemDBId = -1;
    // 上传图片的请求参数
    private OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[3];
    // 请求上传图片的接口url
    private String url = AppUrls.UPLOAD_IMG_URL;
    // 上传图片的文件字段名
    private String fileKeys = "attachment_file";
    // 论坛请求的api
    private ForumApi<ResultPublishForumEntity> forumApi = new ForumApi<>();
    // 排api
    private PaiApi<Pai_PublishSuccessEntity> paiApi = new PaiApi<>();
    // 七牛的bucket token
    private PaiApi<QiNiuBucketEntity> tokenapi = new PaiApi<>();
    // 用户发布论坛帖子的时候用到
    private String bbsToken;
    // 用户编辑头像的时候用的
    private UserApi<BaseResultEntity> userApi = new UserApi<>();
    /**
     * Built once in onCreate and used only to construct uploadManager.
     */
    private Configuration configuration;
    /**
     * Shared by the pai image uploads and the avatar copy; both call put with a freshly fetched
     * upload token.
     */
    private UploadManager uploadManager;
    /**
     * 当前发布第几个发布内容
     */
    private int publish_index = 0;
    /**
     * 发帖、发排、回复及上传头像结果的消息处理
     */
    Handler handler = new Handler(new Handler.Callback() {
        // The Handler is created in a field initializer while the service is constructed on the
        // main thread, so this callback runs there: toasts and the ActiveAndroid deletes below run
        // on it even when the message was sent from a network callback or a worker thread.
        // Returning false lets the Handler's own handleMessage run afterwards.
        @Override
        public boolean handleMessage(Message msg) {
            LogUtils.e("UploadServiceHandler", "msg===>" + msg.toString());
            switch (msg.what) {

                // Sent by requestPaiPublish after timeDelaySeconds, so the pai draft row outlives
                // the success by 3 or 15 seconds before it is removed.
                case StaticUtil.UploadService.PUBLISH_PAI_SUCCESS_DEL_DB:
                    try {
                        // msg.obj must be a boxed Long; any other type makes the cast throw, and
                        // the catch below only prints it, leaving the row in place.
                        long entityId = (long) msg.obj;
                        LogUtils.e("Publish_Pai_Success", "UploadService===>>publish pai success===>delete db data");
                        new Delete().from(Pai_PublishEntity.class).where(" Id = ? ", entityId).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Sent by requestPublishForumContent one second after a successful publish,
                // carrying the draft's ActiveAndroid id.
                case StaticUtil.UploadService.PUBLISH_FORUM_SUCCESS_DEL_DB:
                    try {
                        long entityId = (long) msg.obj;
                        new Delete().from(Forum_PublishEntity.class).where(" id = ? ", entityId).execute();
                        LogUtils.e("UploadService", "Publish_Forum_Success===>>delete db data");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Reply failures come from the image upload callbacks and from requestReplyThread;
                // msg.obj holds the server text or a network-failed text.
                case StaticUtil.UploadService.REPLY_FORUM_FAILED:// 论坛帖子回复失败
                    String replyFailedReason = (String) msg.obj;
                    // A null or empty reason falls back to a fixed reply-failed text, so the toast
                    // is never blank.
                    if (StringUtils.isEmpty(replyFailedReason)) {
                        replyFailedReason = "回复帖子失败";
                    }
                    Toast.makeText(getApplicationContext(), "" + replyFailedReason, Toast.LENGTH_LONG).show();
                    break;
                // Sent after a successful forum publish with arg1 2 and after a successful pai
                // publish with arg1 3.
                case StaticUtil.UploadService.PUBLISH_SUCCESS_TOAST:// 发帖或发排成功后显示的Toast
                    int type = msg.arg1;
                    int hasAffair = msg.arg2;
                    // Only the forum case with hasAffair 0 shows a toast; a pai success, with arg1
                    // 3, passes through without one.
                    if (type == 2 && hasAffair == 0) {// 论坛帖子发布成功
                        Toast.makeText(getApplicationContext(), "发布帖子成功", Toast.LENGTH_LONG).show();
                    }
                    break;
                // Sent 500 ms after the avatar's old URL has been evicted from the Fresco cache,
                // so subscribers that reload the avatar fetch the new image.
                case 4:// 上传用户头像成功
                    MyApplication.getBus().post(new UploadUserAvatarSuccessEvent());
                    break;
                // Forum publish failure: sent by requestPublishForumContent and by
                // ForumPublishUploadFileCallback, with arg1 holding the publish index that the
                // failure event carries back to the UI.
                case 2:
                    MyApplication.getBus().post(new UploadForumFailedlEvent(msg.arg1));
                    String result = (String) msg.obj;
                    LogUtils.e("uploadServiceHandler", "result===>" + result);
                    // The upload callback's onError sends no obj, so this default text is what the
                    // user sees for a network failure during an image upload.
                    if (StringUtils.isEmpty(result)) {
                        result = "发布帖子失败！";
                    }

                    Toast.makeText(getApplicationContext(), "" + result, Toast.LENGTH_LONG).show();
                    break;
                // Pai publish failure: sent by pai_publish, requestPaiPublish and
                // MyUpCompletionHandler, with arg1 holding the publish index.
                case 3:
                    String failedReason = (String) msg.obj;
                    if (StringUtils.isEmpty(failedReason)) {
                        // The default text is built from the pai_name string resource, so it
                        // follows the app's configured name for this content type.
                        failedReason = "发布" + getString(R.string.pai_name) + "失败！";
                    }
                    Toast.makeText(getApplicationContext(), failedReason, Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new UploadPaiFailedEvent(msg.arg1));
                    break;

            }
            return false;
        }
    });
    /**
     * Local image rows of each forum publish in progress, keyed by the millisecond time
     * forum_publish started it. The entry is removed together with its twin in
     * forumUploadFileSuccessListMap when the publish request finishes or an image upload fails.
     */
    private HashMap<Long, List<Forum_PublishEntity.ForumImagePathEntity>> forumLocalImagePathMap = new HashMap<>();
    /**
     * Aid-only entities collected per publish; when a list's size equals the matching local list's
     * size, every image is on the server and the content request is sent.
     */
    private Map<Long, List<ForumPublishEntity>> forumUploadFileSuccessListMap = new HashMap<>();
    /**
     * 发布论坛帖子时上传文件的Handler
     */
    Handler forumPublishUploadFileHandler = new Handler(new Handler.Callback() {

        // Each message sent here carries the job's ForumPublishUploadFileEntity in obj; it comes
        // from ForumPublishUploadFileCallback or from requestPublishForumContent's onAfter.
        @Override
        public boolean handleMessage(Message msg) {
            ForumPublishUploadFileEntity uploadFileEntity = (ForumPublishUploadFileEntity) msg.obj;
            switch (msg.what) {
                // The callback has already advanced the image index before sending this message,
                // so the handler only removes the compressed copy of the image just sent and
                // starts the next upload.
                case StaticUtil.UploadService.UPLOAD_SINGLE_FILE_SUCCESS:// 单个文件上传成功，继续上传下一个
                    if (uploadFileEntity != null) {
                        String localCompressionPath = uploadFileEntity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(localCompressionPath)) {
                            deleteLocalCompressionFile(localCompressionPath);
                        }
                        // The next upload runs on a new thread because forumUploadFile compresses
                        // the image, and that file work should not run on the main looper.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                forumUploadFile(uploadFileEntity);

                            }
                        }).start();
                    }

                    break;

                // Ends the job: the last compressed copy is deleted and both map entries are
                // dropped, so the job's lists are freed whether it succeeded or failed.
                case StaticUtil.UploadService.UPLOAD_ALL_FILE_SUCCESS:// 全部文件上传完成
                case StaticUtil.UploadService.UPLOAD_FILE_FAILED:// 文件上传失败
                    if (uploadFileEntity != null) {
                        String localCompressionPath = uploadFileEntity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(localCompressionPath)) {
                            deleteLocalCompressionFile(localCompressionPath);
                        }
                        // The null check covers a publish that had no images and so never received
                        // a map key.
                        Long mapKey = uploadFileEntity.getForumImagePathMapKey();
                        if (mapKey != null && forumLocalImagePathMap.containsKey(mapKey)) {
                            forumLocalImagePathMap.remove(mapKey);
                            forumUploadFileSuccessListMap.remove(mapKey);
                        }
                    }
                    break;
            }
            return false;
        }
    });
    /**
     * Per-reply copies of the selected image paths, keyed by the millisecond time replyThread
     * started the reply; ForumReplyUploadCallback reads them by that key and index.
     */
    private Map<Long, List<String>> forumReplyPathMap = new HashMap<>();
    /**
     * 论坛帖子回复上传文件的Handler
     */
    public Handler forumReplyUploadFileHandler = new Handler(new Handler.Callback() {
        // Each message sent here carries the reply's ForumReplyUploadFileEntity in obj.
        @Override
        public boolean handleMessage(Message msg) {
            ForumReplyUploadFileEntity forumReplyUploadFileEntity = (ForumReplyUploadFileEntity) msg.obj;
            switch (msg.what) {
                // As in the forum chain, the callback has already set the next index; this step
                // deletes the compressed copy just uploaded and uploads the next path on a new
                // thread.
                case StaticUtil.UploadService.UPLOAD_SINGLE_FILE_SUCCESS:// 单个文件上传成功，继续上传下一个
                    if (forumReplyUploadFileEntity != null) {
                        String localCompressionPath = forumReplyUploadFileEntity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(localCompressionPath)) {
                            deleteLocalCompressionFile(localCompressionPath);
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                forumReplyUploadFile(forumReplyUploadFileEntity);
                            }
                        }).start();
                    }
                    break;

                // The all-success message is sent from requestReplyThread's onBefore, as the reply
                // request starts. Deleting the compressed files is harmless by then: each image's
                // Base64 copy was taken in ForumReplyUploadCallback's constructor, before its
                // upload.
                case StaticUtil.UploadService.UPLOAD_ALL_FILE_SUCCESS:// 全部文件上传完成
                case StaticUtil.UploadService.UPLOAD_FILE_FAILED:// 文件上传失败
                    if (forumReplyUploadFileEntity != null) {
                        String localCompressionPath = forumReplyUploadFileEntity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(localCompressionPath)) {
                            deleteLocalCompressionFile(localCompressionPath);
                        }
                        // A reply without images never gets a map key, so only jobs that started
                        // an upload have an entry to drop.
                        Long mapKey = forumReplyUploadFileEntity.getForumReplyPathMapKey();
                        if (mapKey != null && forumReplyPathMap.containsKey(mapKey)) {
                            forumReplyPathMap.remove(mapKey);
                        }
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Binding is not supported: returning null means clients can only start this service with an
     * Intent.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.e(TAG, "onBind");
        return null;
    }

    /**
     * Prepares the Qiniu UploadManager with 30 and 120 as its connect and response timeouts, then
     * seeds the shared upload params. Any exception is only printed, so the fields after the
     * failing step stay unset.
     */
    @Override
    public void onCreate() {
        LogUtils.e(TAG, "onCreate");
        try {
            configuration = new Configuration.Builder()
                    .connectTimeout(30)// 链接超时
                    .responseTimeout(120) // 服务器响应超时
                    .build();
            uploadManager = new UploadManager(configuration);
            // The upload token is the user's bbstoken, or the cookie value when that is empty, or
            // "" when both are empty; every upload path repeats this fallback.
            bbsToken = MyApplication.getInstance().getUserDataEntity().getBbstoken();
            if (StringUtils.isEmpty(bbsToken)) {
                bbsToken = MyApplication.getInstance().getUserDataEntity().getBbscookievalue();
                if (StringUtils.isEmpty(bbsToken)) {
                    bbsToken = "";
                }
            }
            // params[2] stays null here; forum_publish and replyThread fill it with the forum's
            // fid before their image uploads.
            params[0] = new OkHttpClientManager.Param("token", bbsToken);
            params[1] = new OkHttpClientManager.Param("action", "attupload");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The superclass is called after the setup, so a failure above never stops the service
        // from being created.
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.e(TAG, "onStartCommand");
        // 0 is also the fallback after an exception; -1 is used when the Intent lacks the extra.
        int type = 0;
        try {
            // The row id and publish index go into fields, and the forum and pai branches read
            // them from there.
            type = intent.getIntExtra("type", -1);
            uploadItemDBId = intent.getLongExtra("upload_entity_id", -1);
            publish_index = intent.getIntExtra("publish_item_sending_index", 0);
        } catch (Exception e) {
            e.printStackTrace();
            type = 0;
            uploadItemDBId = -1;
            publish_index = 0;
        }
        switch (type) {
            // The reply content arrives as a Serializable extra; replyThread runs on its own
            // thread because it compresses images.
            case StaticUtil.UploadService.UPLOAD_FORUM_REPLY:// 帖子回复
                final ForumReplyEntity replyEntity = (ForumReplyEntity) intent.getExtras().
                        getSerializable("reply_content");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        replyThread(replyEntity);
                    }
                }).start();
                break;
            // The index is re-read here with 1 as the exception fallback, where the pai branch
            // uses 0.
            case StaticUtil.UploadService.UPLOAD_FORUM_PUBLISH:

                try {
                    publish_index = intent.getIntExtra("publish_item_sending_index", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    publish_index = 1;
                }
                // forum_publish reads the draft row from the database and compresses images, so it
                // runs off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        forum_publish(uploadItemDBId, publish_index);
                    }
                }).start();
                break;

            // The pai branch runs on the calling thread: it loads the draft synchronously, and
            // pai_publish only starts an asynchronous token request.
            case StaticUtil.UploadService.UPLOAD_PAI_PUBLISH:// 排
                try {
                    publish_index = intent.getIntExtra("publish_item_sending_index", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    publish_index = 0;
                }
                try {
                    // Looks up the pai draft by the row id taken from the Intent; an exception
                    // anywhere in this block is only printed and no request is sent.
                    Pai_PublishEntity pai_publishEntity = new Select().from(Pai_PublishEntity.class).where(" id = ? ", uploadItemDBId).executeSingle();
                    // legal is true when the draft has at least one image path; it selects between
                    // uploading images first and posting the text at once.
                    boolean legal = (pai_publishEntity.imagePaths() != null) & (pai_publishEntity.imagePaths().size() != 0);
                    if (legal) {
                        pai_publish(pai_publishEntity, uploadItemDBId, publish_index);
                    } else {
                        // With no images, an empty array is sent, and the row is deleted 15
                        // seconds after success, where the image path passes 3 seconds.
                        requestPaiPublish(pai_publishEntity, uploadItemDBId, publish_index, new JSONArray(), 15);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The avatar to upload is always the file at the fixed AppConfig path; no path travels
            // in the Intent.
            case StaticUtil.UploadService.UPLOAD_PERSON_AVATAR:// 修改用户头像
                try {
                    final String localAvatarPath = AppConfig.PERSON_AVATAR_IMAGE_PATH;
                    LogUtils.e("UploadService", "localAvatarFilePath===>" + localAvatarPath);
                    // An empty configured path fails at once with a failure event, without
                    // starting a thread.
                    if (StringUtils.isEmpty(localAvatarPath)) {
                        MyApplication.getBus().post(new UploadUserAvatarFailedEvent("上传头像失败"));
                        break;
                    }
                    // The upload starts on a worker thread, and uploadUserAvatar then hands it to
                    // the asynchronous upload delegate.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            uploadUserAvatar(localAvatarPath);
                        }
                    }).start();

                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.getBus().post(new UploadUserAvatarFailedEvent("上传头像失败"));
                }

                break;

        }
        // The superclass result is returned, so restart behaviour after the process is killed is
        // the Service default.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * First of three avatar steps: post the file to the app server, which returns the new face
     * URL, then refresh the cache and user data, then copy the file to Qiniu and report the remote
     * name through requestRemoteAvatar.
     */
    private void uploadUserAvatar(String localAvatarPath) {
        File imageFile = new File(localAvatarPath);
        // A local two-entry array is used, so the shared params field and its fid entry are left
        // untouched for forum uploads.
        OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[2];
        bbsToken = MyApplication.getInstance().getUserDataEntity().getBbstoken();
        if (StringUtils.isEmpty(bbsToken)) {
            bbsToken = MyApplication.getInstance().getUserDataEntity().getBbscookievalue();
            if (StringUtils.isEmpty(bbsToken)) {
                bbsToken = "";
            }
        }
        params[0] = new OkHttpClientManager.Param("token", bbsToken);
        params[1] = new OkHttpClientManager.Param("action", "uploadicon");
        // The avatar is sent under "icon", shadowing the "attachment_file" key used for forum
        // images.
        String fileKeys = "icon";

        OkHttpClientManager.ResultCallback<ResultUploadAvatarEntity> callback =
                new OkHttpClientManager.ResultCallback<ResultUploadAvatarEntity>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        LogUtils.e("onError", "上传头像失败，网络请求失败\nrequest===>" + request.toString() + "\nexception===>" +
                                e.getMessage());
                        MyApplication.getBus().post(new UploadUserAvatarFailedEvent("上传头像失败"));
                    }

                    @Override
                    public void onResponse(ResultUploadAvatarEntity response) {
                        LogUtils.e("UploadAvatar", "response===>" + response.getData());
                        if (response.getRet() == 0 && response.getData() != null) {
                            try {
                                final String faceUrl = response.getData().getIcon();
                                // The in-memory user takes the new URL first, so views that read
                                // it after the success event show the new face.
                                MyApplication.getInstance().getUserDataEntity().setFaceurl(faceUrl);
                                LogUtils.e("UploadUserAvatarSuccessEvent", "onResponse===faceUrl==>" + faceUrl);
                                // Cache eviction runs on its own thread, and message 4 is queued
                                // only after the eviction call has returned, with a further 500 ms
                                // delay.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ImagePipeline imagePipeline = Fresco.getImagePipeline();
                                        Uri uri = Uri.parse(faceUrl);
                                        imagePipeline.evictFromCache(uri);
                                        handler.sendEmptyMessageDelayed(4, 500);
                                    }
                                }).start();
                                // Persists the new URL to the UserDataEntity row whose id matches
                                // the in-memory user, so it survives a restart.
                                new Update(UserDataEntity.class).set(" faceurl = ? ", faceUrl).where(" id = ? ",
                                        MyApplication.getInstance().getUserDataEntity().getId()).execute();
                                // The Qiniu copy starts only after the app server has accepted the
                                // avatar; its outcome never changes the success event queued
                                // above.
                                uploadAvatarFileToQiNiu(localAvatarPath, faceUrl);
                            } catch (Exception e) {
                                // Any exception in the steps above posts a failure event, even
                                // when the app server has already stored the new avatar.
                                e.printStackTrace();
                                MyApplication.getBus().post(new UploadUserAvatarFailedEvent("上传头像失败"));
                                LogUtils.e("onResponse", "上传头像失败，保存头像失败");
                            }

                        } else {
                            // The server's own text becomes the failure reason carried by the
                            // event.
                            MyApplication.getBus().post(new UploadUserAvatarFailedEvent(response.getText()));
                            LogUtils.e("onResponse", "上传头像失败，失败原因：" + response.getText());
                        }

                    }
                };

        OkHttpClientManager.getUploadDelegate().postAsyn(url, fileKeys, imageFile, params, callback, null);
        LogUtils.e("UploadAvatar", "url===>" + url + "\nfilekeys===>" + fileKeys + "\nimagefile===>"
                + imageFile.getAbsolutePath() + "\nparams[0]===>" + params[0] + "\nparams[1]===>" + params[1] + "\n");

    }

    /**
     * Fetches an upload token for AppConfig.QI_NIU_BUCKET, then puts the avatar file to Qiniu. The
     * error, non-zero ret and exception branches all call requestRemoteAvatar with an empty remote
     * name, so the server is still told the face URL.
     */
    private void uploadAvatarFileToQiNiu(final String localAvatarPath, final String localAvatarUrl) {
        tokenapi.get_QiNiu_Token(AppConfig.QI_NIU_BUCKET, new QfResultCallback<QiNiuBucketEntity>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                LogUtils.e(TAG, "request qiniu bucket http error" + "\n请求七牛bucket网络失败");
                requestRemoteAvatar(localAvatarUrl, "", localAvatarPath);
            }

            @Override
            public void onResponse(QiNiuBucketEntity response) {
                super.onResponse(response);
                LogUtils.e("" + TAG, "request qiniu bucket response===>" + response.getText());
                // Only ret 0 leads to a Qiniu upload; the token is read from the response data.
                if (response.getRet() == 0) {
                    String token = "" + response.getData().getUpload_token();
                    LogUtils.e("localAvatarPath", "localAvatarPath==>" + localAvatarPath);
                    // The remote key is "<yyyyMMdd>_<uid>_<millis>" with an extension copied from
                    // the local file: ".gif" stays ".gif", and anything else, such as ".png",
                    // becomes ".jpg".
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                    String formatDateStr = simpleDateFormat.format(new Date());

                    String remoteAvatar;
                    if (localAvatarPath.endsWith(".gif")) {
                        remoteAvatar = formatDateStr + "_" + MyApplication.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                    } else {
                        remoteAvatar = formatDateStr + "_" + MyApplication.getInstance().getUid() + "_" + System.currentTimeMillis() + ".jpg";
                    }
                    LogUtils.e("remoteAvatar", "remoteAvatar==>" + remoteAvatar);
                    try {
                        File file = new File(localAvatarPath);
                        UploadCompleteAvatarHandler uploadCompleteAvatarHandler =
                                new UploadCompleteAvatarHandler(localAvatarPath, remoteAvatar, localAvatarUrl);
                        // put is asynchronous; UploadCompleteAvatarHandler receives the outcome
                        // and makes the final requestRemoteAvatar call.
                        uploadManager.put(file, remoteAvatar, token, uploadCompleteAvatarHandler, null);
                    } catch (Exception e) {
                        requestRemoteAvatar(localAvatarUrl, "", localAvatarPath);
                        e.printStackTrace();
                    }

                } else {
                    requestRemoteAvatar(localAvatarUrl, "", localAvatarPath);
                }

            }
        });

    }

    /**
     * Carries the local path, face URL and chosen remote key into the Qiniu completion callback,
     * which only receives the key and response.
     */
    private class UploadCompleteAvatarHandler implements UpCompletionHandler {

        private String localAvatarPath;
        private String localAvatarUrl;
        private String remoteAvatar;

        public UploadCompleteAvatarHandler(String localAvatarPath, String remoteAvatar, String localAvatarUrl) {
            this.localAvatarPath = localAvatarPath;
            this.localAvatarUrl = localAvatarUrl;
            this.remoteAvatar = remoteAvatar;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            // On success the chosen remote name is reported, with a null replaced by ""; on
            // failure "" is reported, so the server never gets a name for a file that did not
            // arrive.
            if (info.isOK()) {
                LogUtils.e(TAG, "upload remote avatar successfully...");
                if (StringUtils.isEmpty(remoteAvatar)) {
                    remoteAvatar = "";
                }
            } else {
                LogUtils.e(TAG, "upload remote avatar fail...");
                remoteAvatar = "";
            }
            // Reached on both outcomes, so requestRemoteAvatar's onAfter gets to delete the local
            // file either way.
            requestRemoteAvatar(localAvatarUrl, remoteAvatar, localAvatarPath);

        }
    }

    /**
     * Tells the app server the face URL and the Qiniu key, which may be "", through userApi; the
     * local file deletion sits in onAfter rather than in onError or onResponse.
     */
    private void requestRemoteAvatar(final String localAvatar, String remoteAvatar, final String localAvatarPath) {
        userApi.requestUserRemoteAvatar(localAvatar, remoteAvatar, new QfResultCallback<BaseResultEntity>() {
            @Override
            public void onAfter() {
                super.onAfter();
                LogUtils.e("" + TAG, "request remote avatar onAfater method");
                // deleteLocalCompressionFile removes the file only when its path contains
                // AppConfig.TEMP.
                deleteLocalCompressionFile(localAvatarPath);

            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                LogUtils.e(TAG, "request remote avatar http error" + "\n请求remote-avatar接口网络失败");
            }

            @Override
            public void onResponse(BaseResultEntity response) {
                super.onResponse(response);
                LogUtils.e(TAG, "request remote avatar response===>" + response.getText() + "\n上传大图到七牛成功");
            }
        });
    }

    /**
     * 论坛发帖上传图片和内容
     */
    private void forum_publish(long entityDBId, int publish_index) {
        // Called on a worker thread from onStartCommand with the draft row id and publish index.
        LogUtils.e("Service_forum_publish", "publish_index: " + publish_index);
        // A missing draft row ends the job silently: no failure event or toast is sent.
        Forum_PublishEntity bean = new Select().from(Forum_PublishEntity.class).where(" id = ? ", entityDBId).executeSingle();
        if (bean == null) {
            LogUtils.e("forum_publish", "Forum_PublishEntity bean select from db is null");
            return;
        }
        // The token is re-read for every publish, so a login made after the service was created is
        // picked up.
        bbsToken = MyApplication.getInstance().getUserDataEntity().getBbstoken();
        if (StringUtils.isEmpty(bbsToken)) {
            bbsToken = MyApplication.getInstance().getUserDataEntity().getBbscookievalue();
            if (StringUtils.isEmpty(bbsToken)) {
                bbsToken = "";
            }
        }

        // Refills the shared params array with this draft's fid; every image upload of this
        // publish posts these three values.
        params[0] = new OkHttpClientManager.Param("token", bbsToken);
        params[1] = new OkHttpClientManager.Param("action", "attupload");
        params[2] = new OkHttpClientManager.Param("fid", "" + bean.getFid());
        //当前发帖上传的文件路径的集合
        List<Forum_PublishEntity.ForumImagePathEntity> localImagePathList = bean.imagePaths();

        // This entity carries the draft, its row id and publish index through every callback and
        // handler of the job.
        ForumPublishUploadFileEntity uploadFileEntity = new ForumPublishUploadFileEntity();
        uploadFileEntity.setForumPublishEntity(bean);
        uploadFileEntity.setEntityDBId(entityDBId);
        uploadFileEntity.setPublish_index(publish_index);


        // With no images, the content goes out at once with no map key, so
        // requestPublishForumContent finds no success list and sends an empty attachment array.
        if (localImagePathList == null || localImagePathList.size() == 0) {
            requestPublishForumContent(uploadFileEntity);
        } else {
            // The job's key is its start time in milliseconds; both maps get an entry under it
            // before the first upload.
            Long forumImagePathMapKey = System.currentTimeMillis();
            forumLocalImagePathMap.put(forumImagePathMapKey, localImagePathList);
            forumUploadFileSuccessListMap.put(forumImagePathMapKey, new ArrayList<ForumPublishEntity>());
            // Uploads start at index 0 and move forward one image per callback.
            uploadFileEntity.setForumImagePathListIndex(0);
            uploadFileEntity.setForumImagePathMapKey(forumImagePathMapKey);
            // The first image is processed on this thread; later ones run on threads started by
            // forumPublishUploadFileHandler.
            forumUploadFile(uploadFileEntity);
        }


    }

    /**
     * 逐个上传文件
     */
    private void forumUploadFile(final ForumPublishUploadFileEntity uploadFileEntity) {
        // Handles the image at the entity's current index: an image that already has an aid from
        // an earlier attempt is counted without uploading, otherwise its compressed copy is
        // posted.
        Long key = (Long) uploadFileEntity.getForumImagePathMapKey();
        int index = (int) uploadFileEntity.getForumImagePathListIndex();


        // The index must lie inside the job's list; the callbacks keep it at or below the last
        // position.
        Forum_PublishEntity.ForumImagePathEntity forumImagePathEntity = forumLocalImagePathMap.get(key).get(index);
        // 判断图片是否已经上传成功
        if (StringUtils.isEmpty(forumImagePathEntity.getAid())) {
            // 将发图片压缩后再进行上传
            String compressionpath =
                    ImageCompressUtil.dealUplaodPath(forumImagePathEntity.getLocalImagePath() + "",
                            500,
                            MyApplication.getInstance().getForum_compress_rate());
            // The compressed path is stored on the entity so the handler can delete that copy once
            // this upload has finished.
            uploadFileEntity.setLocalCompressionPath(compressionpath);
            File imageFile = new File(compressionpath + "");
            // Each upload gets its own callback bound to the job's entity, which carries the map
            // key and current index.
            ForumPublishUploadFileCallback forumPublishUploadFileCallback = new ForumPublishUploadFileCallback(uploadFileEntity);
            OkHttpClientManager.getUploadDelegate().postAsyn(url, fileKeys, imageFile,
                    params, forumPublishUploadFileCallback, null);
        } else {
            // Example with 3 images where only the second has an aid: index 0 uploads and its
            // callback moves to index 1; index 1 is counted here, giving 2 of 3, and the recursion
            // moves to index 2, whose upload completes the set and triggers the publish.
            LogUtils.e("localImagePath", "image path has aid");
            // 如果图片已经上传成功了，直接加入上传成功的集合中
            Long mapKey = uploadFileEntity.getForumImagePathMapKey();
            ForumPublishEntity uploadSuccessImageEntity = new ForumPublishEntity();
            uploadSuccessImageEntity.setAid("" + forumImagePathEntity.getAid());
            forumUploadFileSuccessListMap.get(mapKey).add(uploadSuccessImageEntity);
            // 所有文件上传成功开始发布帖子内容
            if (forumLocalImagePathMap.get(mapKey).size() == forumUploadFileSuccessListMap.get(mapKey).size()) {
                requestPublishForumContent(uploadFileEntity);
            } else {
                // Recursion on the same thread continues to the next index without waiting for a
                // handler round trip.
                uploadFileEntity.setForumImagePathListIndex(index + 1);
                forumUploadFile(uploadFileEntity);
            }

        }

    }

    /**
     * 文件上传成功后发布内容
     */
    private void requestPublishForumContent(ForumPublishUploadFileEntity uploadFileEntity) {
        // Sends fid, title, content and the collected aid entities as one request; it is called
        // once per job, after the last image or at once when there are none.
        final Forum_PublishEntity bean = uploadFileEntity.getForumPublishEntity();

        // Null when the job has no map key, which is the no-image case.
        final List<ForumPublishEntity> uploadSuccessImageList = forumUploadFileSuccessListMap.get(uploadFileEntity.getForumImagePathMapKey());
        final int publish_index = uploadFileEntity.getPublish_index();
        JSONArray jsonArray = new JSONArray();
        if (uploadSuccessImageList != null) {
            if (uploadSuccessImageList.size() > 0) {
                jsonArray.addAll(uploadSuccessImageList);
            }
        }

        // The fid is converted to text by string concatenation before it is sent.
        forumApi.requestPublishForum("" + bean.getFid(),
                bean.getForumTitle(),
                bean.getForumContent(), jsonArray, new QfResultCallback<ResultPublishForumEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        // The last image's callback calls this method directly instead of sending
                        // UPLOAD_SINGLE_FILE_SUCCESS, so its compressed copy and the job's map
                        // entries are cleared by this message.
                        super.onAfter();
                        Message uploadAllFileSuccessMsg = new Message();
                        uploadAllFileSuccessMsg.what = StaticUtil.UploadService.UPLOAD_ALL_FILE_SUCCESS;
                        uploadAllFileSuccessMsg.obj = uploadFileEntity;
                        forumPublishUploadFileHandler.sendMessage(uploadAllFileSuccessMsg);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                        String error = getString(R.string.http_request_failed);
                        LogUtils.e("onError", error);
                        Message msg = new Message();
                        msg.what = 2;
                        msg.arg1 = publish_index;
                        msg.obj = "发布帖子失败，" + error;
                        handler.sendMessageDelayed(msg, 1000);
                    }

                    @Override
                    public void onResponse(ResultPublishForumEntity response) {
                        super.onResponse(response);
                        // On ret 0 the success event carries the new tid, publish index, aid list,
                        // fid and title for the UI.
                        if (response.getRet() == 0) {
                            UploadPublishForumSuccessEvent uploadPublishForumSuccessEvent = new UploadPublishForumSuccessEvent("" + response.getData().getTid(), publish_index);
                            LogUtils.e("onResponse", "发布帖子成功");
                            uploadPublishForumSuccessEvent.setUploadImageSuccessList(uploadSuccessImageList);
                            uploadPublishForumSuccessEvent.setFid("" + bean.getFid());
                            uploadPublishForumSuccessEvent.setForumTitle("" + bean.getForumTitle());
                            MyApplication.getBus().post(uploadPublishForumSuccessEvent);
                            // hasAffair is passed on in arg2; the toast shows only when it is 0.
                            int hasAffair = MyApplication.getInstance().getHasaffair();
                            Message msg2 = new Message();
                            msg2.what = StaticUtil.UploadService.PUBLISH_SUCCESS_TOAST;
                            msg2.arg1 = 2;
                            msg2.arg2 = hasAffair;
                            handler.sendMessage(msg2);
                            Message msg = new Message();
                            msg.what = StaticUtil.UploadService.PUBLISH_FORUM_SUCCESS_DEL_DB;
                            // The draft row is deleted one second after success; on failure it
                            // stays, and its images keep their stored aids for a retry.
                            msg.obj = bean.getId();
                            handler.sendMessageDelayed(msg, 1000);
                        } else {
                            // A server-side rejection reaches the user as message 2 with the
                            // server's text.
                            LogUtils.e("onResponse", "发布帖子失败，error code: " + response.getText());
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = response.getText();
                            msg.arg1 = publish_index;
                            handler.sendMessageDelayed(msg, 1000);
                        }
                    }
                });
    }

    /**
     * 将图片转成Base64码
     */
    private String getImageBase64Str(String filePath) {
        // Reads the compressed file back as Base64 for the reply's local preview data.
        Bitmap bitmap;
        String imageBase64Str = null;
        try {
            // Decodes the whole file into a Bitmap; any exception leaves the result null, and that
            // null is stored as the reply image's binary.
            bitmap = BitmapFactory.decodeFile(filePath);
            imageBase64Str = BitmapUtils.getImageBase64Str(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageBase64Str;
    }


    /**
     * 发表内容的线程
     */
    private void replyThread(final ForumReplyEntity replyEntity) {
        // Prepares a reply: empty flashatt and image lists are put on the reply entity so the
        // upload callbacks can append to them.
        final ForumReplyUploadFileEntity forumReplyUploadFileEntity = new ForumReplyUploadFileEntity();
        // These lists collect the aid of each image and, with the Base64 data and path, the image
        // entries for the success event.
        List<ForumReplyEntity.FlashAttEntity> flashattList = new ArrayList<>();
        List<ForumReplyEntity.ReplyImageEntity> replyImageList = new ArrayList<>();
        replyEntity.setFlashatt(flashattList);
        replyEntity.setReplyImageList(replyImageList);
        forumReplyUploadFileEntity.setForumReplyEntity(replyEntity);

        // Reply images come from the app-wide selection, not from the reply entity.
        if (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) {
            bbsToken = MyApplication.getInstance().getUserDataEntity().getBbstoken();
            if (StringUtils.isEmpty(bbsToken)) {
                bbsToken = MyApplication.getInstance().getUserDataEntity().getBbscookievalue();
                if (StringUtils.isEmpty(bbsToken)) {
                    bbsToken = "";
                }
            }
            params[0] = new OkHttpClientManager.Param("token", bbsToken);
            params[1] = new OkHttpClientManager.Param("action", "attupload");
            params[2] = new OkHttpClientManager.Param("fid", "" + replyEntity.getFid());
            LogUtils.e("replyThread", "hasImage====>fid===>" + replyEntity.getFid() + "\nparams[2]===>" + params[2]);

            // The reply's key is its start time in milliseconds, used to find its copied path
            // list.
            Long mapkey = System.currentTimeMillis();
            // A copy is kept because the global selection is cleared below and again in the
            // request callbacks, while the uploads still need the paths.
            List<String> tempSelectedImageList = new ArrayList<>();
            tempSelectedImageList.addAll(MyApplication.getmSeletedImg());
            forumReplyPathMap.put(mapkey, tempSelectedImageList);
            LogUtils.e("ReplyThreadService", "ImageSize===>" + tempSelectedImageList.size() +
                    "\nselectImageSize===>" + MyApplication.getmSeletedImg().size() + "\ncontent===>" + tempSelectedImageList.toString() +
                    "\nforumReplyPathMap===>" + forumReplyPathMap.toString());
            forumReplyUploadFileEntity.setForumReplyPathMapKey(mapkey);
            forumReplyUploadFileEntity.setForumReplyPathListIndex(0);
            // Only the first upload starts here; ForumReplyUploadCallback and
            // forumReplyUploadFileHandler chain the rest.
            forumReplyUploadFile(forumReplyUploadFileEntity);
            // The global selection is cleared right after the first upload is handed off; later
            // steps use only the copied list.
            MyApplication.removemSeletedImg();
        } else {

            LogUtils.e("replyThread", "not hasImage====>fid===>" + replyEntity.getFid());
            // With flashatt null, requestReplyThread sends an empty attachment array.
            replyEntity.setFlashatt(null);
            requestReplyThread(forumReplyUploadFileEntity);
        }
    }

    /**
     * 回复帖子时文件上传
     */
    private void forumReplyUploadFile(final ForumReplyUploadFileEntity forumReplyUploadFileEntity) {
        // Unlike the publish chain there is no aid check: every path in the reply's list is
        // compressed and uploaded in order.
        Long mapkey = forumReplyUploadFileEntity.getForumReplyPathMapKey();
        int imagePathLsitIndex = forumReplyUploadFileEntity.getForumReplyPathListIndex();
        // The path comes from the reply's copied list, never from the global selection.
        String filePath = forumReplyPathMap.get(mapkey).get(imagePathLsitIndex) + "";
        String compress_localFilePath = ImageCompressUtil.dealUplaodPath(filePath,
                500,
                MyApplication.getInstance().getForum_compress_rate());
        // Stored so the handler can delete this compressed copy after the upload.
        forumReplyUploadFileEntity.setLocalCompressionPath(compress_localFilePath);
        File imageFile = new File(compress_localFilePath);
        // The callback's constructor reads the compressed file into Base64 before the upload is
        // even posted.
        ForumReplyUploadCallback callback = new ForumReplyUploadCallback(forumReplyUploadFileEntity);
        // Uses the shared params, whose fid entry replyThread set to this reply's forum.
        OkHttpClientManager.getUploadDelegate().postAsyn(url, fileKeys, imageFile, params, callback, null);
    }

    /**
     * 文件上传成功后发布回复内容
     */
    private void requestReplyThread(final ForumReplyUploadFileEntity forumReplyUploadFileEntity) {
        // Posts the reply with the collected aid entities; called once, after the last image or at
        // once when there are none.
        final ForumReplyEntity replyEntity = forumReplyUploadFileEntity.getForumReplyEntity();
        JSONArray jsonArray = new JSONArray();
        // A null or empty flashatt list both produce an empty array, so the request always carries
        // an attachment array.
        if (replyEntity.getFlashatt() != null) {
            if (replyEntity.getFlashatt().size() > 0) {
                jsonArray.addAll(replyEntity.getFlashatt());
            } else {
                List<ForumReplyEntity.FlashAttEntity> list = new ArrayList<>();
                jsonArray.addAll(list);
            }
        } else {
            List<ForumReplyEntity.FlashAttEntity> list = new ArrayList<>();
            jsonArray.addAll(list);
        }

        LogUtils.e("requestReplyThread", "fid===>" + replyEntity.getFid());
        // The tid, pid, touid and quoteuid of the reply entity are passed through unchanged.
        forumApi.requestReplyThread(replyEntity.getFid(), replyEntity.getTid(), replyEntity
                        .getThreadtitle(), replyEntity.getPid(), replyEntity.getTouid(),
                replyEntity.getContent(), replyEntity.getQuoteuid(), jsonArray, 3, new QfResultCallback<ResultPublishForumEntity>() {

                    @Override
                    public void onBefore(Request request) {
                        // The cleanup message goes out as the request starts, so temp files and
                        // the path map entry are gone before the server answers.
                        super.onBefore(request);
                        Message forumReplyUploadAllFileSuccessMsg = new Message();
                        forumReplyUploadAllFileSuccessMsg.what = StaticUtil.UploadService.UPLOAD_ALL_FILE_SUCCESS;
                        forumReplyUploadAllFileSuccessMsg.obj = forumReplyUploadFileEntity;
                        forumReplyUploadFileHandler.sendMessage(forumReplyUploadAllFileSuccessMsg);
                    }

                    @Override
                    public void onAfter() {
                        // The global selection is cleared after the request, whatever the result.
                        super.onAfter();
                        if (MyApplication.getmSeletedImg() != null) {
                            MyApplication.getmSeletedImg().clear();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Network failure: a toast with the network-failed text and a cleared
                        // selection; no event reaches the reply screen.
                        super.onError(request, e);
                        String error = getString(R.string.http_request_failed);
                        Message msg = new Message();
                        msg.what = StaticUtil.UploadService.REPLY_FORUM_FAILED;
                        msg.obj = "帖子回复失败，" + error;
                        handler.sendMessage(msg);
                        LogUtils.e("requestReplyThread", "帖子回复失败，网络请求失败");
                        MyApplication.getmSeletedImg().clear();
                    }

                    @Override
                    public void onResponse(ResultPublishForumEntity response) {
                        // The selection is cleared first, before the result is checked.
                        super.onResponse(response);
                        if (MyApplication.getmSeletedImg() != null) {
                            MyApplication.getmSeletedImg().clear();
                        }
                        // On ret 0 the success event carries the image entries, the content text
                        // ("" when empty), hasAffair and the pid.
                        if (response.getRet() == 0) {
                            LogUtils.e("requestReplyThread", "帖子回复成功");
                            String content = replyEntity.getContent();
                            if (StringUtils.isEmpty(content)) {
                                content = "";
                            }
                            int hasAffair = MyApplication.getInstance().getHasaffair();
                            MyApplication.getBus().post(new ForumReplySuccessEvent(replyEntity.getReplyImageList(), content, hasAffair,
                                    "" + replyEntity.getPid()));
                        } else {
                            // A server rejection is shown as a toast with the server's text.
                            String result = response.getText();
                            Message msg = new Message();
                            msg.what = StaticUtil.UploadService.REPLY_FORUM_FAILED;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * 发排信息后调用的方法
     */
    private void pai_publish(final Pai_PublishEntity bean, final long entityId, final int publish_index) {
        // A Qiniu upload token is fetched first; all images of this pai are then put with that one
        // token.
        tokenapi.get_QiNiu_Token(AppConfig.QI_NIU_BUCKET, new QfResultCallback<QiNiuBucketEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                LogUtils.e("onError", "publish Service onError");
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = publish_index;
                msg.obj = "发布" + getString(R.string.pai_name) + "失败，" + getString(R.string.http_request_failed);
                handler.sendMessageDelayed(msg, 1000);
            }

            @Override
            public void onResponse(final QiNiuBucketEntity response) {
                super.onResponse(response);
                try {
                    if (response.getRet() == 0) {


                        // The puts are not chained: every image is queued in one pass, and their
                        // completions may arrive in any order.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String token = "" + response.getData().getUpload_token();
                                // size is fixed before the loop and becomes each handler's
                                // totalSize, the count that marks the batch complete.
                                int size = bean.imagePaths().size();
                                LogUtils.e("onResponse", "size==>" + size);
                                JSONArray array = new JSONArray();
                                // One map per publish, shared by every handler of the batch and
                                // used as their lock; results are keyed by image position, so late
                                // arrivals still land in order.
                                HashMap<Integer, Pai_Publish_ImagesEntity> batchMap = new HashMap<>();

                                // Each pass builds a remote name, compresses the image and queues
                                // its put.
                                for (int i = 0; i < size; i++) {
                                    String localFile_;
                                    try {
                                        localFile_ = bean.imagePaths().get(i).getPath();
                                    } catch (Exception e) {
                                        // If a path cannot be read, the failure is reported as
                                        // message 3 and break stops queuing the remaining images.
                                        e.printStackTrace();
                                        Message msg = new Message();
                                        msg.what = 3;
                                        msg.arg1 = publish_index;
                                        msg.obj = "上传图片失败……";
                                        handler.sendMessageDelayed(msg, 1000);
                                        LogUtils.e("complete", "上传图片失败");
                                        break;
                                    }
                                    LogUtils.e("localFile_", "localFile_==>" + localFile_);
                                    // The remote key follows the avatar pattern
                                    // "<yyyyMMdd>_<uid>_<millis>" with ".gif" kept and every other
                                    // extension stored as ".jpg".
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                                    String format = sdf.format(new Date());
                                    String filename;
                                    if (localFile_.endsWith(".gif")) {
                                        filename = format + "_" + MyApplication.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                                    } else {
                                        filename = format + "_" + MyApplication.getInstance().getUid() + "_" + System.currentTimeMillis() + ".jpg";
                                    }
                                    LogUtils.e("filename", "filename==>" + filename);
                                    String localFile = null;
                                    try {
                                        // Compresses with 500 and the app's side compression rate;
                                        // an exception is only printed and leaves localFile null.
                                        localFile = ImageCompressUtil.dealUplaodPath(localFile_, 500, MyApplication.getInstance().getSide_compress_rate());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        LogUtils.e("aaa", "lalala");
                                    }

                                    File file = null;
                                    try {
                                        file = new File(localFile);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        LogUtils.e("aaa", "德玛西亚");
                                    }

                                    // The handler gets the remote name, the image's position, the
                                    // batch size, the draft's row id and entity, and the
                                    // compressed path to delete afterwards.
                                    MyUpCompletionHandler myUpCompletionHandler = new MyUpCompletionHandler(filename, i, size, entityId, bean, localFile);
                                    // The shared map must be set before put, since the completion
                                    // callback locks on it.
                                    myUpCompletionHandler.map = batchMap;
                                    // Asynchronous: the put returns at once, and
                                    // MyUpCompletionHandler runs when that image finishes.
                                    uploadManager.put(file, filename, token, myUpCompletionHandler, null);
                                }
                            }
                        }).start();
                    } else {
                        // A non-zero ret on the token request fails the publish with the server's
                        // text.
                        Message msg = new Message();
                        msg.what = 3;
                        msg.arg1 = publish_index;
                        msg.obj = "发布" + getString(R.string.pai_name) + "失败," + response.getText();
                        handler.sendMessageDelayed(msg, 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 上传完图片向服务器发送上传内容请求
     */
    private void requestPaiPublish(final Pai_PublishEntity bean, final long entityId, final int publish_index,
                                   JSONArray jsonArray, final int timeDelaySeconds) {
        // Sends content, longitude, latitude and address as text (string concatenation turns a
        // null into "null") plus the image array. timeDelaySeconds only sets how long after
        // success the draft row is deleted.
        try {
            // jsonArray holds one entity per image, with Qiniu key, width and height, in position
            // order; it is empty for a text-only pai.
            paiApi.getPaiPublish("" + bean.getContent(), "" + bean.getLongitude(), "" + bean.getLatitude(),
                    "" + bean.getAddress(), jsonArray, new QfResultCallback<Pai_PublishSuccessEntity>() {

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            // A network failure becomes message 3 one second later with the
                            // network-failed text.
                            super.onError(request, e);
                            Message msg = new Message();
                            msg.what = 3;
                            msg.arg1 = publish_index;
                            msg.obj = "发布" + getString(R.string.pai_name) + "失败," + getString(R.string.http_request_failed);
                            handler.sendMessageDelayed(msg, 1000);
                        }

                        @Override
                        public void onResponse(Pai_PublishSuccessEntity response) {
                            super.onResponse(response);
                            // On ret 0 the global selection is cleared and the success event
                            // carries the new id, share URL, share image and publish index.
                            if (response.getRet() == 0) {
                                MyApplication.getInstance();
                                // The global image selection is cleared only on success, so a
                                // failed pai keeps the user's picks.
                                MyApplication.removemSeletedImg();
                                // The returned share URL and share image are converted to text, so
                                // a null becomes "null" in the event.
                                UploadPaiSuccessEvent successEvent = new UploadPaiSuccessEvent(response.getData().getId(),
                                        "" + response.getData().getShare_url(), "" + response.getData().getShare_img());
                                successEvent.setPaiPublishAgainIndex(publish_index);
                                MyApplication.getInstance();
                                MyApplication.getBus().post(successEvent);
                                int hasAffair = MyApplication.getInstance().getHasaffair();
                                Message msg2 = new Message();
                                msg2.what = StaticUtil.UploadService.PUBLISH_SUCCESS_TOAST;
                                msg2.arg1 = 3;
                                msg2.arg2 = hasAffair;
                                handler.sendMessage(msg2);
                                Message msg = new Message();
                                msg.what = StaticUtil.UploadService.PUBLISH_PAI_SUCCESS_DEL_DB;
                                msg.obj = entityId;
                                LogUtils.e("Publish_Pai_Success", "timeDelaySeconds==>" + timeDelaySeconds);
                                // The delay is in milliseconds: 15 gives 15000 ms for a text-only
                                // pai and 3 gives 3000 ms after an image upload.
                                handler.sendMessageDelayed(msg, timeDelaySeconds * 1000);
                            } else {
                                // A server rejection becomes message 3 with the server's text.
                                Message msg = new Message();
                                msg.what = 3;
                                msg.arg1 = publish_index;
                                msg.obj = response.getText();
                                handler.sendMessageDelayed(msg, 1000);

                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        LogUtils.e(TAG, "onDestroy");
        super.onDestroy();
    }

    private void deleteLocalCompressionFile(String localCompressionPath) {
        // Only paths containing AppConfig.TEMP are deleted; any other path passed in is left on
        // disk.
        if (localCompressionPath.contains(AppConfig.TEMP)) {
            try {
                File file = new File(localCompressionPath);
                // A missing file is skipped, so deleting the same path twice does no harm.
                if (file.exists()) {
                    file.delete();
                    LogUtils.e("UploadService", "deleteLocalCompressionFile===>" + localCompressionPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class MyUpCompletionHandler implements UpCompletionHandler {
        private String filename;
        private int postion;
        private int totalSize;
        private long entityId;
        private Pai_PublishEntity entity;
        private String localCompressionPath;
        /**
         * Set by pai_publish after construction; every handler of one publish shares the same map
         * instance.
         */
        HashMap<Integer, Pai_Publish_ImagesEntity> map;

        public MyUpCompletionHandler(String filename, int position, int totalSize, long entityId, Pai_PublishEntity entity,
                                     String localCompressionPath) {
            this.filename = filename;
            this.postion = position;
            this.totalSize = totalSize;
            this.entityId = entityId;
            this.entity = entity;
            this.localCompressionPath = localCompressionPath;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            // The lock is on the map shared by the handlers of one publish, so their access to it
            // is serialized.
            synchronized (map) {
                // Only a successful put adds an entry; a failed one never fills the map, so no
                // publish request is sent for that batch.
                if (info.isOK()) {
                    try {
                        LogUtils.e("MyUpCompletionHandler", "response==>" + response.toString());
                        Pai_Publish_ImagesEntity imageEntity = new Pai_Publish_ImagesEntity();


                        // The entity records the remote key, not the local path.
                        imageEntity.setUrl(filename);
                        // Width and height are read from the Qiniu response JSON; if either key is
                        // missing, getInt throws and the catch below reports a failure.
                        imageEntity.setW(response.getInt("w"));
                        imageEntity.setH(response.getInt("h"));

                        // Keyed by position, so a repeated completion for one image replaces its
                        // entry instead of adding a second.
                        map.put(postion, imageEntity);
                        // Example with 3 images finishing in the order 2, 0, 1: the map holds 1,
                        // then 2, then 3 entries, and only the third handler builds the array.
                        if (map.size() == totalSize) {
                            JSONArray array = new JSONArray();
                            // Reads keys 0 to size-1 in order, so the array follows the draft's
                            // image order, not the finish order.
                            for (int i = 0; i < map.size(); i++) {
                                array.add(map.get(i));
                            }
                            // The map is cleared before the request, so no later completion can
                            // see a full map and publish the same pai twice.
                            map.clear();

                            // A 3-second delay is used for the draft deletion on this image path.
                            requestPaiPublish(entity, entityId, publish_index, array, 3);


                        }
                    } catch (JSONException e) {
                        // A malformed response is reported like a failed upload, as message 3 one
                        // second later.
                        e.printStackTrace();
                        Message msg = new Message();
                        msg.what = 3;
                        msg.arg1 = publish_index;
                        msg.obj = "上传图片失败……";
                        handler.sendMessageDelayed(msg, 1000);
                        LogUtils.e("complete", "上传图片失败");
                    }

                } else {
                    // The put failed; the user gets the upload-failed text as message 3.
                    Message msg = new Message();
                    msg.what = 3;
                    msg.arg1 = publish_index;
                    msg.obj = "上传图片失败……";
                    handler.sendMessageDelayed(msg, 1000);
                    LogUtils.e("complete", "上传图片失败");
                }
                // The compressed copy is deleted on every outcome, while the lock on the shared
                // map is still held.
                deleteLocalCompressionFile(localCompressionPath);
            }

        }

    }


    /**
     * One callback per forum image upload; it records the aid and either finishes the set or asks
     * the handler for the next image.
     */
    class ForumPublishUploadFileCallback extends OkHttpClientManager.ResultCallback<ResultUploadImageEntity> {
        private ForumPublishUploadFileEntity uploadFileEntity;

        public ForumPublishUploadFileCallback(ForumPublishUploadFileEntity uploadFileEntity) {
            this.uploadFileEntity = uploadFileEntity;
        }

        @Override
        public void onError(Request request, Exception e) {
            LogUtils.e("uploadImageOperation", "Upload Image Error ");
            // No obj is set, so the handler shows its default forum failure text.
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = publish_index;
            handler.sendMessageDelayed(msg, 1000);
            // Sent at once, while the user-facing message waits one second.
            Message uploadFileFailedMsg = new Message();
            uploadFileFailedMsg.what = StaticUtil.UploadService.UPLOAD_FILE_FAILED;
            uploadFileFailedMsg.obj = uploadFileEntity;
            forumPublishUploadFileHandler.sendMessage(uploadFileFailedMsg);
        }

        @Override
        public void onResponse(ResultUploadImageEntity response) {
            // ret 0 means the server accepted the image and returned its aid.
            if (response.getRet() == 0) {
                LogUtils.e("uploadImageOperation", "Upload Image success... "
                        + "entityId: " + uploadFileEntity.getEntityDBId() + "; aid: " + response.getData().getAid());
                // Stores the returned aid on the ForumImagePathEntity row of the uploaded image.
                // A retry then skips the images already marked.
                new Update(Forum_PublishEntity.ForumImagePathEntity.class).set(" aid = ? ", response.getData().getAid()).
                        where(" id = ? ", forumLocalImagePathMap.get(uploadFileEntity.getForumImagePathMapKey())
                                .get(uploadFileEntity.getForumImagePathListIndex()).getId()).execute();
                // Only the aid goes into the success list, which becomes the attachment array of
                // the publish request.
                ForumPublishEntity uploadSuccessImageEntity = new ForumPublishEntity();
                uploadSuccessImageEntity.setAid("" + response.getData().getAid());

                Long mapKey = uploadFileEntity.getForumImagePathMapKey();

                // The success list must exist under the job's key; it is created in forum_publish
                // before the first upload.
                forumUploadFileSuccessListMap.get(mapKey).add(uploadSuccessImageEntity);

                // The set is complete when the success count equals the local list size.
                int localForumImagePathListSize = forumLocalImagePathMap.get(mapKey).size();
                if (localForumImagePathListSize == forumUploadFileSuccessListMap.get(mapKey).size()) {
                    requestPublishForumContent(uploadFileEntity);
                } else {
                    // Example with 4 images: index 1 moves to 2, while index 3 stays at 3, so the
                    // next lookup never goes past the last position.
                    int index = uploadFileEntity.getForumImagePathListIndex();
                    if (index < (localForumImagePathListSize - 1)) {
                        uploadFileEntity.setForumImagePathListIndex(index + 1);
                    } else {
                        uploadFileEntity.setForumImagePathListIndex(localForumImagePathListSize - 1);
                    }
                    // The next step goes through the handler rather than a direct call, so it
                    // starts from the main looper on a new thread after this upload's compressed
                    // copy is deleted.
                    Message uploadFileSuccessMsg = new Message();
                    uploadFileSuccessMsg.what = StaticUtil.UploadService.UPLOAD_SINGLE_FILE_SUCCESS;
                    uploadFileSuccessMsg.obj = uploadFileEntity;
                    forumPublishUploadFileHandler.sendMessage(uploadFileSuccessMsg);
                }

            } else {
                // A server rejection ends the job the same way as a network failure, with the
                // server's text shown to the user.
                LogUtils.e("uploadImageOperation", "Upload Image error :" + response.getText());
                Message msg = new Message();
                msg.what = 2;
                msg.arg1 = publish_index;
                msg.obj = response.getText();
                handler.sendMessageDelayed(msg, 1000);
                Message uploadFileFailedMsg = new Message();
                uploadFileFailedMsg.what = StaticUtil.UploadService.UPLOAD_FILE_FAILED;
                uploadFileFailedMsg.obj = uploadFileEntity;
                forumPublishUploadFileHandler.sendMessage(uploadFileFailedMsg);
            }
        }
    }

    /**
     * One callback per reply image; its fields snapshot the entity at construction, because the
     * entity's index is advanced before the next upload starts.
     */
    class ForumReplyUploadCallback extends OkHttpClientManager.ResultCallback<ResultUploadImageEntity> {
        private String pid;
        private ForumReplyUploadFileEntity forumReplyUploadFileEntity;
        private Long mapkey;
        private int imagePathListIndex;
        private String base64ImageStr;

        public ForumReplyUploadCallback(ForumReplyUploadFileEntity forumReplyUploadFileEntity) {
            // The pid is captured as text at construction time.
            this.pid = forumReplyUploadFileEntity.getForumReplyEntity().getPid() + "";
            this.forumReplyUploadFileEntity = forumReplyUploadFileEntity;
            this.mapkey = forumReplyUploadFileEntity.getForumReplyPathMapKey();
            // The captured index fixes which original path this callback records, even after the
            // shared entity has moved to the next index.
            this.imagePathListIndex = forumReplyUploadFileEntity.getForumReplyPathListIndex();
            //获得图片的Base64码
            base64ImageStr = getImageBase64Str(forumReplyUploadFileEntity.getLocalCompressionPath());
        }

        @Override
        public void onError(Request request, Exception e) {
            LogUtils.e("reply_upload_image_error", "" + request.toString());

            Message msg = new Message();
            msg.what = StaticUtil.UploadService.REPLY_FORUM_FAILED;
            msg.obj = "帖子回复失败";
            handler.sendMessage(msg);
            // Clears the app-wide selection without a null check, while other clears check for
            // null first.
            MyApplication.getmSeletedImg().clear();
        }

        @Override
        public void onResponse(ResultUploadImageEntity response) {
            try {
                // Any exception in this method is only printed, so a failure here sends no message
                // and stops the chain.
                if (response.getRet() == 0) {
                    ForumReplyEntity.FlashAttEntity flashAttEntity = new ForumReplyEntity.FlashAttEntity();
                    flashAttEntity.setAid("" + response.getData().getAid());
                    // The aid is appended to the reply's flashatt list, whose size later decides
                    // whether every image is in.
                    forumReplyUploadFileEntity.getForumReplyEntity().getFlashatt().add(flashAttEntity);
                    ForumReplyEntity.ReplyImageEntity replyImageEntity = new ForumReplyEntity.ReplyImageEntity();
                    replyImageEntity.setFlashAttEntity(flashAttEntity);
                    replyImageEntity.setBinary(base64ImageStr);
                    LogUtils.e("replyThread_uploadImage", "aid: " + response.getData().getAid() + "\nimagePathListIndex===>" + imagePathListIndex +
                            "\nmapKey===>" + mapkey + "\nmapSize===>" + forumReplyPathMap.get(mapkey).size() + "\nApplicationImageSize===>" +
                            MyApplication.getmSeletedImg().size());
                    // The preview entry keeps the original, uncompressed path, taken from the
                    // reply's copied list.
                    replyImageEntity.setPath(forumReplyPathMap.get(mapkey).get(imagePathListIndex));
                    forumReplyUploadFileEntity.getForumReplyEntity().getReplyImageList().add(replyImageEntity);
                    // Example with 2 images: after the first callback flashatt holds 1 of 2 and
                    // the index moves to 1; after the second it holds 2 of 2 and the reply request
                    // is sent.
                    int flashattListSize = forumReplyUploadFileEntity.getForumReplyEntity().getFlashatt().size();
                    int localImagePathSize = forumReplyPathMap.get(mapkey).size();
                    if (flashattListSize == localImagePathSize) {
                        requestReplyThread(forumReplyUploadFileEntity);
                    } else {
                        // The next index is clamped to the last position, as in the forum publish
                        // callback.
                        if (imagePathListIndex < (localImagePathSize - 1)) {
                            forumReplyUploadFileEntity.setForumReplyPathListIndex(imagePathListIndex + 1);
                        } else {
                            forumReplyUploadFileEntity.setForumReplyPathListIndex(localImagePathSize - 1);
                        }
                        Message replyUploadFileSuccessMsg = new Message();
                        replyUploadFileSuccessMsg.what = StaticUtil.UploadService.UPLOAD_SINGLE_FILE_SUCCESS;
                        replyUploadFileSuccessMsg.obj = forumReplyUploadFileEntity;
                        forumReplyUploadFileHandler.sendMessage(replyUploadFileSuccessMsg);
                    }
                } else {
                    // A server rejection shows the server's text and ends the job.
                    Message msg = new Message();
                    msg.what = StaticUtil.UploadService.REPLY_FORUM_FAILED;
                    msg.obj = "帖子回复失败," + response.getText();
                    handler.sendMessage(msg);
                    LogUtils.e("reply_upload_image_response_error", "" + response.getText());
                    // UPLOAD_FILE_FAILED deletes this compressed copy and drops the reply's path
                    // list.
                    Message replyUploadFileFailedMsg = new Message();
                    replyUploadFileFailedMsg.what = StaticUtil.UploadService.UPLOAD_FILE_FAILED;
                    replyUploadFileFailedMsg.obj = forumReplyUploadFileEntity;
                    forumReplyUploadFileHandler.sendMessage(replyUploadFileFailedMsg);
                }
            } catch (Exception e) {
                // An exception here is only printed, so no failure message reaches the user for
                // it.
                e.printStackTrace();
            }
        }
    }
}
