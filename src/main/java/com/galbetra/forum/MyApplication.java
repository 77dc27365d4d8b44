/*
 * Application subclass that starts the app's libraries once per process and then holds state for
 * the whole app. Static fields carry hosts, tokens and picked images, and instance fields cache
 * login state, the user row from the local database, settings, gold and level data, the forum tree
 * and contacts. Incoming pushes go through a custom handler: in the foreground with no dialog
 * open, an in-app dialog replaces the system notification. A notification click and the dialog's
 * view button both reach DetailWithUmengMessage, which opens a screen chosen by the push's "type"
 * extra. Server return codes go through dealwith_ret. onCreate must run before the static helpers
 * that read mContext.
 */
package com.galbetra.forum;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.baidu.mapapi.SDKInitializer;
import com.galbetra.forum.activity.Forum.PostActivity;
import com.galbetra.forum.activity.LoginActivity;
import com.galbetra.forum.activity.My.BindPhoneActivity;
import com.galbetra.forum.activity.My.mypai.PaiMessageActivity;
import com.galbetra.forum.activity.Pai.PaiDetailActivity;
import com.galbetra.forum.activity.Pai.PaiTagActivity;
import com.galbetra.forum.activity.StartActivity;
import com.galbetra.forum.activity.WebviewActivity;
import com.galbetra.forum.base.ActiveAndroidManager;
import com.galbetra.forum.base.BaseActivity;
import com.galbetra.forum.base.OkHttpClientManager;
import com.galbetra.forum.entity.UserDataEntity;
import com.galbetra.forum.entity.chat.ResultContactsEntity;
import com.galbetra.forum.entity.forum.ResultAllForumEntity;
import com.galbetra.forum.entity.gold.AffairEntity;
import com.galbetra.forum.entity.gold.JudgeNewGiftEntity;
import com.galbetra.forum.entity.gold.ResultGoldLevelEntity;
import com.galbetra.forum.entity.home.BaseSettingEntity;
import com.galbetra.forum.entity.login.UserLoginEntity;
import com.galbetra.forum.event.LoginEvent;
import com.galbetra.forum.event.LoginOutEvent;
import com.galbetra.forum.event.UpdateGoldLevelEvent;
import com.galbetra.forum.event.reward.RequestGoldLevelEvent;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.SharedPreferencesUtil;
import com.galbetra.forum.util.StringUtils;
import com.galbetra.forum.util.Utils;
import com.galbetra.forum.wedgit.ToastExpGoldUp;
import com.galbetra.forum.wedgit.ToastFail;
import com.galbetra.forum.wedgit.dialog.FinishTaskDialog;
import com.galbetra.forum.wedgit.dialog.GoldLowDialog;
import com.galbetra.forum.wedgit.dialog.LevelUpDialog;
import com.galbetra.forum.wedgit.dialog.NewGiftGetDialog;
import com.galbetra.forum.wedgit.dialog.RankLowDialog;
import com.galbetra.forum.wedgit.dialog.UmengDialog;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.util.EasyUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.zhy.autolayout.config.AutoLayoutConifg;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Activities and static helpers reach this object through getInstance.
 */
public class MyApplication extends Application {

	/**
	 * Set in onCreate. getInstance returns null before that.
	 */
	private static MyApplication instance;
	/**
	 * The application context, set in onCreate. getNetworkType and getDeviceId_2 read it without a
	 * null check.
	 */
	private static Context mContext;

	/**
	 * Read through getForum_compress_rate, which falls back to "0.6" when empty.
	 */
	public String forum_compress_rate;
	public String side_compress_rate;

	// ------ http
	public static Vector<String> mHosts = new Vector<String>();

	/**
	 * Cleared to null by loginOut once the chat logout succeeds.
	 */
	public static String wap_token;
	public static String third_app_token;

	// 上传图片的列表的保存与销毁
	public static List<String> mSeletedImg = new ArrayList<String>();
	/**
	 * Rebuilds the list only when setmSeletedImg has set it to null, so callers never get null
	 * from here.
	 */
	public static List<String> getmSeletedImg() {
		if (mSeletedImg != null) {
			return mSeletedImg;
		} else {
			mSeletedImg = new ArrayList<>();
			return mSeletedImg;
		}
	}

	public static void setmSeletedImg(List<String> mSeletedImg) {
		MyApplication.mSeletedImg = mSeletedImg;
	}

	/**
	 * Clears the shared list in place, so any caller still holding the reference sees it empty.
	 */
	public static void removemSeletedImg() {
		mSeletedImg.clear();
	}


	/* 主activity */
	private BaseActivity mCurrentActivity = null;		/* manage login */ private boolean isLogin = false;
	/**
	 * Stays null until setBaseSettingEntity runs; getBaseSettingEntity hides that from callers.
	 */
	private BaseSettingEntity.DataEntity baseSettingEntity;
	private ResultGoldLevelEntity.GoldLevelEntity goldLevelEntity;
	/**
	 * Cached copy of the single stored user row, filled lazily by getUserDataEntity.
	 */
	private UserDataEntity userDataEntity;

	/**
	 * 0 is the logged-out value that loginOut restores.
	 */
	private int uid = 0;
	private String userName = "";

	/**
	 * Created in onCreate and kept as the same object afterwards. addAllForumData and loginOut
	 * change its contents in place, so references handed out earlier stay valid.
	 */
	private List<ResultAllForumEntity.DataEntity.ForumsEntity> parentForumsList;



	/**
	 * Decoded from the app icon in setUmengMessage and used for default-style notifications on API
	 * 21 and above.
	 */
	private Bitmap notificationLargeIcon;
	private UmengDialog umengDialog;



	/**
	 * Action of the broadcast sent when push registration or unregistration completes.
	 */
	public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";


	/**
	 * Created lazily by getBus. onCreate registers this object on it, so it exists from startup.
	 */
	private static EventBus bus;

	public BaseActivity getCurrentActivity() {
		return mCurrentActivity;
	}
	public void setCurrentActivity(BaseActivity mCurrentActivity) {
		this.mCurrentActivity = mCurrentActivity;
	}

	public String getForum_compress_rate() {
		// Example: a field never set or set to "" gives "0.6", while "0.8" is returned as is.
		return StringUtils.isEmpty(forum_compress_rate) ? "0.6" : forum_compress_rate;
	}
	public void setForum_compress_rate(String forum_compress_rate) {
		this.forum_compress_rate = forum_compress_rate;
	}
	public String getSide_compress_rate() {
		return StringUtils.isEmpty(side_compress_rate) ? "0.6" : side_compress_rate;
	}
	public void setSide_compress_rate(String side_compress_rate) {
		this.side_compress_rate = side_compress_rate;
	}

	public static String getThird_app_token() {
		return third_app_token;
	}
	public static void setThird_app_token(String third_app_token) {
		MyApplication.third_app_token = third_app_token;
	}
	public static String getWap_token() {
		return wap_token;
	}
	public static void setWap_token(String wap_token) {
		MyApplication.wap_token = wap_token;
	}

	/**
	 * Keeps 1 as admin and anything else as not admin, and writes the same answer to preferences
	 * so getIsAdmin can restore it after a restart.
	 */
	public void setIsAdmin(int isAdmin) {
		this.isAdmin = isAdmin;
		if(isAdmin == 1){
			SharedPreferencesUtil.getInstance().setIsAdmin(true);
		}else{
			SharedPreferencesUtil.getInstance().setIsAdmin(false);
		}
	}

	/**
	 * -1 means not loaded yet. The first call reads the stored flag and caches it as 1 or 0, so
	 * later calls skip preferences. Example: a fresh process with the stored flag true turns -1
	 * into 1 and returns true.
	 */
	public boolean getIsAdmin(){
		if(isAdmin == -1){
			if(SharedPreferencesUtil.getInstance().getIsAdmin()){
				isAdmin = 1;
			}else{
				isAdmin = 0 ;
			}
			return isAdmin == 1;
		}else{
			return isAdmin == 1;
		}
	}

	public int setIsHasSearch() {
		// While the cache is -1, this reads "hasSearch" from the "search" preferences with a
		// default of 0. It does not store the value it read, so each call reads preferences until
		// setIsHasSearch(int) runs.
		return isHasSearch == -1 ? getSharedPreferences("search", MODE_PRIVATE).getInt("hasSearch",0) :isHasSearch;
	}

	/**
	 * -1 is the "not loaded" sentinel shared by these three flags.
	 */
	private int isHasSearch = -1;//        ---------0 没有;    ---------- 1 有;
	private int isNeedShowSerchView = -1;
	private int isAdmin = -1;//        ---------0 不是;    ---------- 1 是
	public void setIsHasSearch(int isHasSearch) {
		this.isHasSearch = isHasSearch;
		SharedPreferences searchSP = getSharedPreferences("search", MODE_PRIVATE);
		SharedPreferences.Editor editor = searchSP.edit();
		editor.putInt("hasSearch",isHasSearch);
		// commit writes to disk synchronously, so the stored value is in place before this method
		// returns.
		editor.commit();
	}

	public static Vector<String> getmHosts() {
		return mHosts;
	}
	public static void setmHosts(Vector<String> mHosts) {
		MyApplication.mHosts = mHosts;
	}


	public boolean isLogin() {
		return isLogin;
	}
	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	/**
	 * Loads the single stored user row on the first call. The empty-username check runs only on
	 * the load that fills the cache; later calls return the cached row as is. Any database error
	 * gives null.
	 */
	public UserDataEntity getUserDataEntity() {
		try{
			if(userDataEntity == null){
				userDataEntity = new Select().from(UserDataEntity.class).executeSingle();
				if(userDataEntity != null && (userDataEntity.getUsername() == null || StringUtils.isEmpty(userDataEntity.getUsername()))){
					return null;
				}
			}
			return userDataEntity;
		}catch(Exception ex){
			ex.printStackTrace();
			return null;
		}
	}
	public void setUserDataEntity(UserDataEntity userDataEntity) {
		this.userDataEntity = userDataEntity;
	}

	public List<UserLoginEntity> getUserLoginEntity(){
		List<UserLoginEntity> userLoginEntities;
		try{
			// Newest login first, by the logintime column.
			userLoginEntities = new Select().from(UserLoginEntity.class).orderBy("logintime" + " desc").execute();
		}catch(Exception ex){
			ex.printStackTrace();
			// A failed query gives an empty list rather than an exception.
			userLoginEntities = new ArrayList<UserLoginEntity>();
		}
		return userLoginEntities;
	}
	public void deleteUserLoginData(String userName){
		// executeSingle picks at most one row, so only one entry for the name is removed per call.
		UserLoginEntity tempEntity = new Select().from(UserLoginEntity.class).where("username = ?",userName).executeSingle();
		if(tempEntity != null) tempEntity.delete();
	}

	/**
	 * When no settings are stored, a new empty entity is returned and not kept, so changes made to
	 * it are lost.
	 */
	public BaseSettingEntity.DataEntity getBaseSettingEntity() {
		if(baseSettingEntity == null){ 
			return new BaseSettingEntity.DataEntity();
		}
		return baseSettingEntity;
	}
	public void setBaseSettingEntity(BaseSettingEntity.DataEntity baseSettingEntity) {
		this.baseSettingEntity = baseSettingEntity;
	}

	public ResultGoldLevelEntity.GoldLevelEntity getGoldLevelEntity() {
		return goldLevelEntity;
	}
	public void setGoldLevelEntity(ResultGoldLevelEntity.GoldLevelEntity goldLevelEntity) {
		this.goldLevelEntity = goldLevelEntity;
	}

	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUserName() {
		// loginOut sets the name to null, and this turns that into "".
		return userName == null ? "" :userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}



	
	public static String currentUserNick = "";
	/**
	 * The chat helper. The HX methods below and logout delegate to it, and onCreate initializes
	 * it.
	 */
	public static EaseHXSDKHelper hxSDKHelper = new EaseHXSDKHelper();
	
	/**
	 * 环信相关
	 */

    public String getHXUserName() {
    	return hxSDKHelper.getHXId();
    }
    public void setHxUserName(String username){
        hxSDKHelper.setHXId(username);
    }
    public void setPassword(String pwd){
        hxSDKHelper.setPassword(pwd);
    }
    /**
     * Used by loginOut, which clears the local state only in the success callback.
     */
    public void logout(boolean isGCM, final EMCallBack emCallBack) {
        hxSDKHelper.logout(isGCM, emCallBack);
    }


	/**
	 * MultiDex.install has to run here, before onCreate, so that classes in secondary dex files
	 * can be loaded.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Android分包
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// Assigned first because the later steps and the static helpers use mContext.
			instance = this;
			mContext = this;

			AutoLayoutConifg.getInstance().useDeviceSize();

			//友盟注册
			PushAgent.getInstance(mContext).onAppStart();

			//fresco 初始化
			ImagePipelineConfig config = OkHttpImagePipelineConfigFactory.newBuilder(mContext, OkHttpClientManager.getClient())
					.setDownsampleEnabled(true)
					.build();
			// Images load through the shared OkHttp client from OkHttpClientManager, with
			// downsampling on.
			Fresco.initialize(this, config);

			//数据库
			ActiveAndroidManager.initialize(MyApplication.this);

			//百度地图初始化
			SDKInitializer.initialize(getApplicationContext());

			//环信注册
			EMChat.getInstance().setAutoLogin(false);
			//----- 环信的debug模式,debugmode设为true后，就能看到sdk打印的log了
			EMChat.getInstance().setDebugMode(Utils.getBooleanFromConfig(R.string.debug));
			// Chat auto-login is turned off above, before the helper is initialized.
			hxSDKHelper.onInit(mContext);

			//Bugly
			CrashReport.initCrashReport(getApplicationContext(), Utils.getStringFromConfig(R.string.bugly_appid), Utils.getBooleanFromConfig(R.string.debug));

			// 友盟推送配置
			mPushAgent = PushAgent.getInstance(mContext);
			// mPushAgent must be set before setUmengMessage, because the handlers it installs read
			// this field.
			mPushAgent.setDebugMode(Utils.getBooleanFromConfig(R.string.debug));
			mPushAgent.setResourcePackageName(getResources().getString(R.string.package_name));

			setUmengMessage();


			// The empty list that addAllForumData and followForumPlate work on. It is created
			// here, before any forum data arrives.
			parentForumsList = new ArrayList<ResultAllForumEntity.DataEntity.ForumsEntity>();

			// Registering makes EventBus deliver LoginEvent posts to onEvent.
			getBus().register(this);
			Logger.init(getPackageName()).hideThreadInfo();
		} catch (Resources.NotFoundException e) {
			// Only missing-resource errors are caught. Any other exception thrown during startup
			// propagates.
			e.printStackTrace();
		}
	}

	private PushAgent mPushAgent;
	/**
	 * Installs the push message handler, the click handler and the register and unregister
	 * callbacks on mPushAgent.
	 */
	private void setUmengMessage() {
		notificationLargeIcon = BitmapFactory.decodeResource(mContext.getResources(), mContext.getApplicationInfo().icon);

		//设置消息处理方式
		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			@Override
			public void dealWithCustomMessage(final Context context, final UMessage msg) {
				// Tracks the custom message on the main thread through a Handler on the main
				// looper. An exception from tracking is printed, not thrown.
				new Handler(getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						try {

							LogUtils.e("MyApplication", "==============收到友盟消息推送===============");

							UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}


			@Override
			public android.app.Notification getNotification(Context context,
															UMessage msg) {
				// Returning null means no system notification is posted. The message is shown in
				// the in-app dialog instead, and the foreground notification flag is switched off
				// for it.
				if ( EasyUtils.isAppRunningForeground(context) ){
					LogUtils.e("getNotification","isshowUmengDialog==>"+isshowUmengDialog);
					// While a dialog is already showing, the message falls through and is posted
					// as a normal notification.
					if( !isshowUmengDialog ){
						mPushAgent.setNotificaitonOnForeground(false);
						showUmeng(context,msg);
						return null;
					}
				}

				// Turned back on so that every path below posts its notification even in the
				// foreground.
				mPushAgent.setNotificaitonOnForeground(true);

				android.app.Notification notification = null;

				switch (msg.builder_id) {
					// builder_id 1 uses the custom notification_view layout. contentView is set
					// again after build so the custom layout is what gets displayed.
					case 1:
						NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
						RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
								R.layout.notification_view);
						myNotificationView.setTextViewText(R.id.notification_title, msg.title);
						myNotificationView.setTextViewText(R.id.notification_text, msg.text);
						myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
								getLargeIcon(context, msg));
						myNotificationView.setImageViewResource(R.id.notification_small_icon,
								getSmallIconId(context, msg));
						builder.setContent(myNotificationView)
								.setContentTitle(msg.title)
								.setSmallIcon(getSmallIconId(context, msg))
								.setContentText(msg.text)
								.setTicker(msg.ticker)
								.setAutoCancel(true);

						notification = builder.build();
						notification.contentView = myNotificationView;
						break;

					default:
						// builder_id不为1时使用默认样式
						if (Build.VERSION.SDK_INT >= 21) {

							LogUtils.e("getNotification","android 5.0以后");
							// If decoding the app icon gave null, the SDK's default notification
							// is used.
							if(notificationLargeIcon != null){
								NotificationCompat.Builder mBuilder =
										new NotificationCompat.Builder(context)
												.setLargeIcon(notificationLargeIcon)
												.setSmallIcon(R.mipmap.ic_notification)
												.setContentTitle(msg.title)
												.setContentText(msg.text)
												.setTicker(msg.ticker)
												.setAutoCancel(true);
								notification = mBuilder.build();

							}else{
								notification = super.getNotification(context, msg);
							}
						} else {
							notification = super.getNotification(context, msg);
						}
						
						break;
				}

				return notification;
			}
		};
		mPushAgent.setMessageHandler(messageHandler);


		/**
		 * 自定义行为的回调处理
		 */
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				super.dealWithCustomAction(context, msg);
				LogUtils.e("dealWithCustomAction===》","收到友盟推送");
				// A click on a system notification passes isGoToMain as true, while the in-app
				// dialog passes false.
				DetailWithUmengMessage(context, msg,true);
			}

			@Override
			public void handleMessage(Context context, UMessage uMessage) {
				super.handleMessage(context, uMessage);
			}
		};

		//使用自定义的NotificationHandler
		mPushAgent.setNotificationClickHandler(notificationClickHandler);

		/**
		 * 注册推送服务，每次调用register方法都会回调该接口
		 */
		mRegisterCallback = new IUmengRegisterCallback() {

			// The broadcast carries no registration id, so receivers must ask the push agent
			// themselves.
			@Override
			public void onRegistered(String registrationId) {
				Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
				sendBroadcast(intent);
			}
		};
		mPushAgent.setRegisterCallback(mRegisterCallback);


		/**
		 * 反注册回调接口
		 */
		mUnregisterCallback = new IUmengUnregisterCallback(){
			@Override
			public void onUnregistered(String registrationId) {
				Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
				sendBroadcast(intent);
			}
		};
		mPushAgent.setUnregisterCallback(mUnregisterCallback);

		
	}

	
	/**
	 * Reads the type, id and tagname extras and opens the matching screen from the application
	 * context, which is why each intent adds FLAG_ACTIVITY_NEW_TASK. Example: extras type "40", id
	 * "7", tagname "news" open PaiTagActivity with tag_id "7" and tag_name "news". Because of the
	 * "" + prefix, a missing id is sent as the string "null".
	 */
	public void DetailWithUmengMessage(Context context,UMessage msg,boolean isGoToMain){
		String type = null, id = null,tagname = null;
		for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			if (key.equals("type")) {
				type = value;
			} else if (key.equals("id")) {
				id = value;
			} else if (key.equals("tagname")) {
				tagname = value;
			}
		}
		// Without this default, the equals calls below would throw on a push that has no type
		// extra.
		if (type == null) { type = ""; }

		// A push without a "type" extra is treated as an unknown type; an unknown
		// type opens nothing but the click is still tracked below.
		if (type.equals("10")) {
			Intent intent = new Intent(context, PostActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Type 10 passes the id as the "tid" extra, and type 50 passes it as the web page
			// "url".
			intent.putExtra("tid", "" + id);
			intent.putExtra("isGoToMain", isGoToMain);
			startActivity(intent);
		} else if (type.equals("20")) {
			Intent intent = new Intent(context,
					StartActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (type.equals("30")) {
			Bundle bundle = new Bundle();
			bundle.putString("id", "" + id);
			bundle.putBoolean("isGoToMain", isGoToMain);

			Intent intent = new Intent(context, PaiDetailActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (type.equals("40")) {//
			// 跳转到标签列表
			Bundle bundle = new Bundle();
			bundle.putString("tag_id", "" + id);
			bundle.putString("tag_name", "" + tagname);
			bundle.putBoolean("isGoToMain", isGoToMain);
			Intent intent = new Intent(context, PaiTagActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (type.equals("50")) {
			Bundle bundle = new Bundle();
			bundle.putString("url", "" + id);
			bundle.putBoolean("isGoToMain", isGoToMain);
			Intent intent = new Intent(context,
					WebviewActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (type.equals("60")) {
			// 跳到我的新消息
			Bundle bundle = new Bundle();
			// This screen gets isGoToMain under the key "isFromAppContext".
			bundle.putInt("type", 1);
			bundle.putBoolean("isFromAppContext", isGoToMain);

			Intent intent = new Intent(context,PaiMessageActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (type.equals("70")) {
			// 跳到会话列表
			Intent intent = new Intent(context,MainTabActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Type 70 goes to the main tab screen with should_chat set, and passes no id.
			intent.putExtra("should_chat",true);
			startActivity(intent);
		}




		// Runs for every type, including unknown ones.
		UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
	}
	
	

	public static IUmengRegisterCallback mRegisterCallback;
	public static IUmengUnregisterCallback mUnregisterCallback;

    /**
     * True while the in-app push dialog is showing. getNotification reads it to choose between a
     * dialog and a system notification.
     */
    private boolean isshowUmengDialog = false;
	/**
	 * Builds a new dialog for each message on mCurrentActivity and shows it only when the message
	 * has a title or text. The view button opens the target screen with isGoToMain false. The
	 * dismiss listener reports a dismissal to tracking only when the user did not choose to view
	 * the message.
	 */
	private void showUmeng(final Context context, final UMessage msg){
		LogUtils.e("showUmeng","执行了showUmeng");
		umengDialog = new UmengDialog(mCurrentActivity);
		umengDialog.setTitleAndContent(msg.title,msg.text);
		umengDialog.setOnClickButtonListener("查看", "取消", new UmengDialog.OnClickButtonListener() {
			@Override
			public void OnClickSure(View v) {
				try{
					isshowUmengDialog = false ;
					// Set before opening the message so the dismiss listener skips the dismissal
					// tracking for this dialog.
					isLookUmengMsg = true;
					DetailWithUmengMessage(context,msg,false);
				}catch(Exception ex){
					// If opening the target screen throws, the dialog is closed instead.
					umengDialog.dismiss();
				}
			}
			@Override
			public void OnClickCancel(View v) {

			}
		});

		umengDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				LogUtils.e("onDismiss","执行了onDismiss");
                isshowUmengDialog = false ;
				// After a view click this is true, so only a plain dismissal is tracked. It is
				// reset for the next dialog.
				if (!isLookUmengMsg) {
					UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
				}
				isLookUmengMsg = false ; 
			}
		});

		if(needToShowUmengDialog(msg)){
			LogUtils.e("needToShowUmengDialog"," umengDialog.show()");
			umengDialog.show();
		}
	}



	private boolean isLookUmengMsg = false ;
	/**
	 * Also sets isshowUmengDialog, so getNotification posts any further pushes as system
	 * notifications while this dialog is up. Example: a title of "" with text "Hi" returns true,
	 * and a title and text that are both "" return false.
	 */
	public boolean needToShowUmengDialog(UMessage msg){
		if( msg.title.equals("") && msg.text.equals("") ){
			isshowUmengDialog = false;
			return false;
		} else
		isshowUmengDialog = true;
		return true;

	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Closes the database that ActiveAndroidManager opened in onCreate.
		ActiveAndroid.dispose();
	}

	public static MyApplication getInstance() {
		return instance;
	}


	public static final int NETWORKTYPE_INVALID = 0;
	public static final int NETWORKTYPE_WIFI = 1;
	public static final int NETWORKTYPE_2G = 2;
	public static final int NETWORKTYPE_3G = 3;
	// 获取网络类型
	public static int getNetworkType() {
		// Connected Wi-Fi gives 1 and connected mobile gives 3 or 2, depending on
		// Utils.isFastMobileNetwork. Any other connected type, like no connection, keeps 0.
		int mNetWorkType = NETWORKTYPE_INVALID;

		ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (null != networkInfo && networkInfo.isConnected()) {
			String type = networkInfo.getTypeName();
			if (type.equalsIgnoreCase("WIFI")) {
				mNetWorkType = NETWORKTYPE_WIFI;
			} else if (type.equalsIgnoreCase("MOBILE")) {
				if (Utils.isFastMobileNetwork(mContext))
					mNetWorkType = NETWORKTYPE_3G;
				else 
					mNetWorkType = NETWORKTYPE_2G;
			}
		} else {
			mNetWorkType = NETWORKTYPE_INVALID;
		}

		return mNetWorkType;
	}

	
	/**
	 * An empty id or any exception, such as a denied phone permission, returns the same fixed
	 * fifteen-character fallback.
	 */
	public static String getDeviceId_2() {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceID = StringUtils.isEmpty(telephonyManager.getDeviceId()) ? "000000000000000"
					: telephonyManager.getDeviceId();
			return deviceID;
		} catch (Exception e) {
			return "000000000000000";
		}
	}

	/**
	 * Returns the stored setting for forum images from SharedPreferencesUtil as it is.
	 */
	public static int isForumNoIMG() {
		return SharedPreferencesUtil.getInstance().getBbsNoPic();
	}

	
	
	//EventBus 的单例
	public static EventBus getBus() {
		// Created on first use. onCreate's register call makes that happen at startup.
		if (null == bus) {
			bus = new EventBus();
		}
		return bus;
	}


	//获取当前页面的fragment
	private String currentFragment = "";

	public String getCurrentFragment() {
		return currentFragment;
	}
	public void setCurrentFragment(String currentFragment) {
		this.currentFragment = currentFragment;
	}

	
	
	
	
	//获取论坛一级Forum的数据
	public List<ResultAllForumEntity.DataEntity.ForumsEntity> getParentForumsList() {
		return parentForumsList;
	}

	/**
	 * Clears and refills the same list rather than replacing it, so holders of the list returned
	 * by getParentForumsList see the new data.
	 */
	public void addAllForumData(List<ResultAllForumEntity.DataEntity.ForumsEntity> data) {
		parentForumsList.clear();
		parentForumsList.addAll(data);
	}

	/**
	 * Finds the first subforum whose fid equals subForumId and sets its favorite flag, then
	 * returns. Later duplicates and an unmatched id are left as they are. Parents with null or
	 * empty subforum lists are skipped. Exceptions, such as a null fid, are printed and swallowed.
	 */
	public void followForumPlate(String subForumId, int isFollow) {
		try {
			// Locks on the application object. Other code that changes parentForumsList does not
			// take this lock.
			synchronized (this) {
				for (ResultAllForumEntity.DataEntity.ForumsEntity parentForumEntity : parentForumsList) {
					if(parentForumEntity.getSubforum() == null || parentForumEntity.getSubforum().size() == 0){
						continue ;
					}
					for (ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforumEntity : parentForumEntity.getSubforum()) {
						if (subforumEntity.getFid().equals(subForumId)) {
							subforumEntity.setIsfavor(isFollow);
							LogUtils.e("MyApplication_followForumPlate", "find the follow plate,forumPlateId: " + subForumId);
							return;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	//通讯录列表
	private ResultContactsEntity.ContactsDataEntity contactsDataEntity;
	/**
	 * Keeps one holder object. On later calls its two lists are emptied and refilled with the
	 * elements of data, so changes to data's own lists afterwards do not reach the stored ones.
	 */
	public void setContactsDataEntity(ResultContactsEntity.ContactsDataEntity data) {
		if(contactsDataEntity != null){
			if(contactsDataEntity.getFixed() != null){
				contactsDataEntity.getFixed().clear();
			}
			if(contactsDataEntity.getList() != null){
				contactsDataEntity.getList().clear();
			}
		}else{
		contactsDataEntity = new ResultContactsEntity.ContactsDataEntity();
		}
		contactsDataEntity.getFixed().addAll(data.getFixed());
		contactsDataEntity.getList().addAll(data.getList());
	}

	public ResultContactsEntity.ContactsDataEntity getContactsDataEntity() {
		return contactsDataEntity;
	}




	/**
	 * 1 turns sound on and 2 turns it off, and isNotificaitonSoundEnable treats only 1 as on. The
	 * choice is also saved through SharedPreferencesUtil. mPushAgent must already be set by
	 * onCreate.
	 */
	public void enableNotificationSound(boolean enable) {
		if ( enable ) {
			mPushAgent.setNotificationPlaySound(1);
		} else {
			mPushAgent.setNotificationPlaySound(2);
		}
		SharedPreferencesUtil.getInstance().setUmengSound(enable);
	}
	public boolean isNotificaitonSoundEnable() {
		return (mPushAgent.getNotificationPlaySound() == 1);
	}

	/**
	 * Uses the same 1-on, 2-off values as the sound setting, and saves the choice with
	 * setUmengSock.
	 */
	public void enableNotificationVibrate(boolean enable) {
		if ( enable ) {
			mPushAgent.setNotificationPlayVibrate(1);
		} else {
			mPushAgent.setNotificationPlayVibrate(2);
		}
		SharedPreferencesUtil.getInstance().setUmengSock(enable);
	}
	public boolean isNotificaitonVibrateEnable() {
		return (mPushAgent.getNotificationPlayVibrate() == 1);
	}

	/**
	 * Switches the push service itself on or off. It does not change the sound or vibration
	 * settings.
	 */
	public void enableNotification(boolean enable) {
		if ( enable ) {
			mPushAgent.enable();
		} else {
			mPushAgent.disable();
		}
	}
	
	/**
	 * Unlike the other push methods here, this fetches the agent when the field is still null.
	 */
	public PushAgent getmPushAgent() {
		if( mPushAgent!=null ){
			return mPushAgent;
		}else{
			mPushAgent = PushAgent.getInstance(mContext);
			return mPushAgent;
		}
		
	}
	public boolean isNotificationEnable() {
		return mPushAgent.isEnabled();
	}


	/**
	 * Empty text shows nothing. The "" + prefix turns the text into a String for the custom toast.
	 */
	public void ToastSuccess(String text,int duration){
		if(!StringUtils.isEmpty(text))
			ToastExpGoldUp.makeText(getApplicationContext(), ""+text, duration).show();
	}
	public void ToastFail(String text,int duration){
		if(!StringUtils.isEmpty(text))
			ToastFail.makeText(getApplicationContext(), ""+text, duration).show();
	}
	public void Toast(String text,int duration){
		if(!StringUtils.isEmpty(text))
			Toast.makeText(getApplicationContext(), ""+text, duration).show();
	}


	//等级升级提示
	public void LevelUpDialog(int level, String niceName, int rank ,String url) {
		// Each of these dialog helpers shows only when an activity is current and otherwise does
		// nothing. Exceptions are printed and swallowed. The "" + prefix turns null arguments into
		// the text "null".
		try {
			if (mCurrentActivity != null){
				LogUtils.e("LevelUpDialog","LevelUpDialog");
				LevelUpDialog.Builder.create(mCurrentActivity)
						.setLevel(level)
						.setLevelNickname(""+niceName)
						.setRank(rank).setUrl(""+url)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//排名不足提示
	public void RankLowDialog(String text, String url) {
		try {
			if (mCurrentActivity != null){
				LogUtils.e("RankLowDialog","RankLowDialog");
				RankLowDialog.Builder.create(mCurrentActivity)
						.setDesText(""+text)
						.setUrl(""+url).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//金币不足提示
	public void GoldLowDialog(String text, String url) {
		try {
			if (mCurrentActivity != null){
				LogUtils.e("GoldLowDialog","GoldLowDialog");
				GoldLowDialog.Builder.create(mCurrentActivity)
						.setDesText(""+text)
						.setUrl(""+url).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//任务完成提示
	public void FinishTaskDialog(String taskName, String des , String success , String url){
		try{
			if (mCurrentActivity != null){
				LogUtils.e("FinishTaskDialog","FinishTaskDialog");
				FinishTaskDialog.Builder.create(mCurrentActivity)
						.setTaskName(""+taskName)
						.setDes(""+des)
						.setSuccess(""+success)
						.setUrl(""+url)
						.show();

			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	//----------------------------->处理扣金币的静默处理
	public void silentTreatment(AffairEntity affairEntity) {
		// Any exception from updateGold is swallowed here, for example when no gold-level entity
		// has been set yet.
		try {
			updateGold(affairEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Copies level data when the level is 0 or more. It copies gold unless the value is "-1",
	 * which leaves gold unchanged, then posts UpdateGoldLevelEvent so listeners refresh. Example:
	 * level 3 with gold "-1" sets the level to "3", keeps the old gold and still posts the event.
	 */
	private void updateGold(AffairEntity affairEntity) {
		LogUtils.e("silentTreatment","收到silentTreatment静默处理任务");
		if(affairEntity != null){
			if(affairEntity.getLevel()>=0){
				getGoldLevelEntity().setU_level_num(""+affairEntity.getLevel());
				String levelName = affairEntity.getLevelname();
				if( StringUtils.isEmpty(levelName) ){ levelName = ""; }
				getGoldLevelEntity().setU_level_name(levelName);
			}


			if(!affairEntity.getGold().equals("-1")){
				getGoldLevelEntity().setGold_num(""+affairEntity.getGold());
			}
			getBus().post(new UpdateGoldLevelEvent());
		}
	}



	//2005:未登录  2006:去绑定手机  2007:退出登录
	private AlertDialog.Builder bindPhoneBuilder;
	/**
	 * Kept between calls so dealwith_ret can see whether a bind-phone dialog is already showing.
	 */
	private AlertDialog bindPhoneDialog;
	/**
	 * Unknown codes do nothing.
	 */
	public void dealwith_ret(int ret){
		LogUtils.e("dealwith_ret","收到dealwith_ret==》" + ret);
		switch(ret){
			case 2005: go2Login();break;
			// The dialog is built again unless one is showing, so it uses the current context.
			case 2006:if(bindPhoneDialog == null || !bindPhoneDialog.isShowing()){ createBindPhoneDialog(); }
				// With no current activity, the dialog comes from the application context and must
				// be shown as a system-alert window. On API 23 and above that needs the overlay
				// permission. Without it, the permission settings screen is opened and the dialog
				// is not shown.
				if (getCurrentActivity() == null){
					if (Build.VERSION.SDK_INT >= 23) {//6.0
						if (Settings.canDrawOverlays(mContext)) {
							bindPhoneDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
							bindPhoneDialog.setCancelable(false);
							bindPhoneDialog.show();
						}else{ // 开启权限弹框
							Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
							intent.setData(Uri.parse("package:" + getPackageName()));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					}else{
						bindPhoneDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
						bindPhoneDialog.setCancelable(false);
						bindPhoneDialog.show();
					}
				}else{
					// With an activity, the dialog is a normal one on that activity.
					bindPhoneDialog.show();
				}
				break;
			case 2007: loginOut(); break;
			default:break;
		}

	}

	private void createBindPhoneDialog() {

		// Uses the current activity when one exists, so the dialog belongs to that window.
		// Otherwise it falls back to the application context.
		if(getCurrentActivity() == null){
			bindPhoneBuilder = new AlertDialog.Builder(mContext);
		}else{
			bindPhoneBuilder = new AlertDialog.Builder(getCurrentActivity());
		}


		bindPhoneBuilder.setMessage("前去绑定手机号？");
		bindPhoneBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// The positive button opens the bind-phone screen if the user is logged in, and
				// sends them to login otherwise.
				bindPhoneDialog.dismiss();
				if(isLogin()){
					Intent bindPhoneIntent = new Intent(mContext, BindPhoneActivity.class);
					bindPhoneIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(bindPhoneIntent);
				}else{
					go2Login();
				}
			}
		});
		bindPhoneBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				bindPhoneDialog.dismiss();
			}
		});
		bindPhoneDialog = bindPhoneBuilder.create();
	}



	private void loginOut() {
		// The local state is cleared only after the chat logout succeeds. Errors and progress are
		// ignored, so a failed chat logout leaves the user logged in locally.
		getInstance().logout(true, new EMCallBack() {
			@Override
			public void onSuccess() {
				try{
					List<UserDataEntity> userDataEntities = new Select().from(UserDataEntity.class).execute();
					// State is cleared and LoginOutEvent posted only when a stored user row
					// exists, so a second call after a logout changes nothing.
					if (userDataEntities.size() > 0) {
						new Delete().from(UserDataEntity.class).execute();

						setThird_app_token(null);
						setWap_token(null);
						getInstance().setIsLogin(false);
						getInstance().setUserDataEntity(null);
						getInstance().setUid(0);
						getInstance().setUserName(null);
                        // Empties the forum list in place; its favorite flags belonged to the
                        // logged-out user.
                        getInstance().getParentForumsList().clear();
						getBus().post(new LoginOutEvent());
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onProgress(int progress, String status) {}

			@Override
			public void onError(int code, String message) {}
		});
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is required because this starts the activity from the application
	 * context.
	 */
	private void go2Login() {
		Intent loginIntent = new Intent(mContext, LoginActivity.class);
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(loginIntent);
	}

	/**
	 * Gift status set elsewhere. onEvent reads it to show the gift dialog and clears it afterward.
	 */
	private JudgeNewGiftEntity.DataEntity judgeNewData;
	public JudgeNewGiftEntity.DataEntity getJudgeNewData() {
		return judgeNewData;
	}

	public void setJudgeNewData(JudgeNewGiftEntity.DataEntity judgeNewData) {
		this.judgeNewData = judgeNewData;
	}

	//登录后提示新手礼包领取结果
	public void onEvent(final LoginEvent event){
		// EventBus calls this on the thread that posted the event. The 300 ms delay runs on that
		// thread's looper, and the dialog appears only if gift data and a current activity exist
		// when the delay ends.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if( getJudgeNewData() != null && getCurrentActivity() != null){
					// has_received 0 gives the success text, and any other value gives the
					// already-claimed text.
					if(event.getHas_received() == 0){
						NewGiftGetDialog.Builder.create()
								.setDes("领取成功！去商城看看吧")
								.setUrl(getJudgeNewData().getMall_url())
								.show(getCurrentActivity().getSupportFragmentManager());
					}
					else{
						NewGiftGetDialog.Builder.create()
								.setDes("您的礼包已领取")
								.setUrl(getJudgeNewData().getMall_url())
								.show(getCurrentActivity().getSupportFragmentManager());
					}
					// Cleared so that a later login does not show the same gift result again.
					setJudgeNewData(null);
				}
			}
		}, 300);
	}


	/**
	 * Only posts a request event. Whichever subscriber handles RequestGoldLevelEvent does the
	 * actual update.
	 */
	public void updatePersonMessage() {
		getBus().post(new RequestGoldLevelEvent());
	}

	/**
	 * A plain flag stored for other code. Nothing in this class reads it.
	 */
	private int hasaffair = 0 ;
	public void setHasaffair(int hasaffair) {
		this.hasaffair = hasaffair;
	}
	public int getHasaffair(){
		return hasaffair;
	}


}
