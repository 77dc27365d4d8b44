/*
 * Holds the app's shared constants, grouped into nested holder classes by screen or feature:
 * intent and bundle keys, request and message codes, and small integer codes for types and states.
 * No class here has methods, so callers read the fields directly. Most fields are compile-time
 * constants that the compiler copies into each caller, so changing a value means recompiling every
 * user. The outer class also builds a seven-entry drawable array when it loads, which ties its
 * loading to the application instance.
 */
package com.galbetra.forum.util;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.galbetra.forum.MyApplication;
import com.galbetra.forum.R;
import com.galbetra.forum.fragment.pai.Pai_Topic_HotFragment;
import com.galbetra.forum.fragment.pai.Pai_Topic_NewFragment;

public class StaticUtil {
	
	/**
	 * Built once, when StaticUtil itself is initialized, by resolving color_1 through color_7
	 * against MyApplication.getInstance(), so it depends on that instance being usable at that
	 * moment. Reading a constant from a nested holder does not trigger this, because each nested
	 * class initializes on its own. Indexes run 0 to 6. The final modifier fixes only the array
	 * reference, so any caller can overwrite an entry for everyone.
	 */
	public static final Drawable[] ChangeColorsDrawable = {ContextCompat.getDrawable(MyApplication.getInstance(),R.color.color_1),ContextCompat.getDrawable(MyApplication.getInstance(),R.color.color_2),
			ContextCompat.getDrawable(MyApplication.getInstance(),R.color.color_3),ContextCompat.getDrawable(MyApplication.getInstance(),R.color.color_4),ContextCompat.getDrawable(MyApplication.getInstance(),R.color.color_5),
			ContextCompat.getDrawable(MyApplication.getInstance(),R.color.color_6),ContextCompat.getDrawable(MyApplication.getInstance(),R.color.color_7)};

	public static class MyApplicationUtil{
		/**
		 * Request code that does not collide with any other request code in this file, such as
		 * 0XE9 or 0X6E.
		 */
		public static final int CODE_MANAGE_OVERLAY_PERMISSION = 0XFFFF;
	}

	/**
	 * Target kinds 1 to 7. HomeFragment repeats the same seven values under HOME_TO_TYPE_ names,
	 * so for example 3 is the URL kind in both groups.
	 */
	public static class ToType{
		public static final int TO_TYPE_FORUM = 1;
		public static final int TO_TYPE_TOPIC = 2;
		public static final int TO_TYPE_URL = 3;
		public static final int TO_TYPE_PLAT = 4;
		public static final int TO_TYPE_PAI= 5;
		public static final int TO_TYPE_OUT= 6;
		public static final int TO_TYPE_HOT = 7;
	}

	/**
	 * Three distinct values, 1 to 3, one for each place a like or comment can come from.
	 */
	public static class LikeAndComment{
		public static final int PAI_DETAIL = 1;
		public static final int PAI_LIST = 2;
		public static final int FORUM_DETAIL = 3;
	}

	public static class Chat{
		/**
		 * Keys are case-sensitive strings, so a value stored under "fheadimg" is found only by
		 * that exact spelling.
		 */
		public static final String ATTRIBUTE_FROM_USERNAME = "from";
		public static final String ATTRIBUTE_FROM_HEAD_IMG = "fheadimg";
	}

	public static class ChatActivity{
		/**
		 * "nickname" is also the value of LoginActivity.MAP_KEY_THIRD_LOGIN_NICK_NAME, and UID
		 * equals PersonHomeActivity.U_ID. Keys that share a string overwrite each other if they
		 * are put into the same Bundle or map.
		 */
		public static final String USERNAME = "nickname";
		public static final String ToHeadImageName = "headimagename";
		public static final String UID = "uid";
	}

	public static class PersonHomeActivity{
		public static final String U_ID = "uid";
		public static final String BUNDLE_USERINFO = "bundle_userinfo";
		public static final String FRAGMENT_POSITION = "position";
		public static final String ENTER_FROM_TOTAL_ACTIVE = "enter_from_total_active";
		public static final String ENTER_FROM_24_ACTIVE = "enter_from_24_active";
		public static final String ENTER_FROM_ZAN_ACTIVE = "enter_from_zan_active";
		public static final String ACTIVE_POSITION = "active_position";
		/**
		 * Follow is 1 and unfollow is 0. The blacklist flags below use the same 1/0 split.
		 */
		public static final int UNFOLLOW_OPERATION = 0;
		public static final int FOLLOW_OPERATION = 1;

		/**
		 * Dynamic source codes are 0 for forum and 1 for pai.
		 */
		public static final int USER_DYNAMIC_SOURCE_FORUM = 0;
		public static final int USER_DYNAMIC_SOURCE_PAI = 1;

		/**
		 * Evaluated at run time from Build.VERSION.SDK_INT, so unlike its neighbours it is not
		 * inlined into callers, and reading it initializes this holder. It is true only below API
		 * 11; on API 21, for example, it is false.
		 */
		public static final boolean NEEDS_PROXY = Build.VERSION.SDK_INT < 11;

		public static final int USER_IN_BLACKLIST = 1;
		public static final int USER_OUT_BLACKLIST = 0;
	}

	public static class PersonDetailActivity{
		/**
		 * Four distinct request codes for the storage permission, image pick, zoom and camera
		 * steps.
		 */
		public static final int REQUEST_CODE_STORAGE_PERSSION = 0XE9;
		public static final int REQUEST_CODE_PICK_IMAGE = 0X7E4;
		public static final int REQUEST_CODE_ZOOM_IMAGE = 0X7EE;
		public static final int REQUEST_CODE_OPEN_CAMERA = 0X7F8;
	}

	public static class RegistActivity{
		/**
		 * Message code 1002. None of the message codes in this file collide: 1001, 1002, 1030,
		 * 1101, 1102, 1110, 2010, 2101 to 2103, 3010 and 3011 are all distinct.
		 */
		public static final int REGIST_SAVE_DEFAULT_BITMAP_SUCCESS = 1002;
		/**
		 * Gender codes are 0 for default, 1 for male and 2 for female.
		 */
		public static final int GENDER_DEFAULT = 0;
		public static final int GENDER_MALE = 1;
		public static final int GENDER_FEMALE = 2;

		/**
		 * Every key here starts with "regist_key_", so none of them equals a short shared key such
		 * as "uid".
		 */
		public static final String KEY_USERNAME = "regist_key_username";
		public static final String KEY_GENDER = "regist_key_gender";
		public static final String KEY_PASSWORD = "regist_key_password";
		public static final String KEY_NEED_BIND_THIRD = "regist_key_need_bind_third";
		public static final String KEY_OPEN_ID = "regist_key_open_id";
		public static final String KEY_THIRD_TYPE = "regist_key_third_type";
		public static final String KEY_UNION_ID = "regist_key_union_id";
		public static final String KEY_PHONE = "regist_key_phone_number";
	}

	public static class UploadService{
		/**
		 * Upload outcome codes. The three file results are 2101, 2102 and 2103, and the
		 * database-delete results are 1101 and 1102.
		 */
		public static final int REPLY_FORUM_FAILED = 1030;
		public static final String PUBLISH_ITEM_SENDING_INDEX = "publish_item_sending_index";
		/**
		 * "type" is also the value of ReportActivity.TYPE.
		 */
		public static final String UPLOAD_TYPE = "type";
		public static final String UPLOAD_ENTITY_ID = "upload_entity_id";
		/**
		 * Upload kinds are numbered 1 to 4.
		 */
		public static final int UPLOAD_FORUM_REPLY = 1;
		public static final int UPLOAD_FORUM_PUBLISH = 2;
		public static final int UPLOAD_PAI_PUBLISH = 3;
		public static final int UPLOAD_PERSON_AVATAR = 4;
		public static final int UPLOAD_SINGLE_FILE_SUCCESS = 2101;
		public static final int UPLOAD_FILE_FAILED = 2102;
		public static final int UPLOAD_ALL_FILE_SUCCESS = 2103;
		public static final int PUBLISH_PAI_SUCCESS_DEL_DB = 1101;
		public static final int PUBLISH_FORUM_SUCCESS_DEL_DB = 1102;
		public static final int PUBLISH_SUCCESS_TOAST = 1110;
	}

	public static class PaiPublishActivity{
		public static final String PUBLISH_CONTENT = "content";
		public static final String LONG_CLICK_PUBLISH_TEXT = "long_click_publish_text";
		public static final String NEED_START_PHOTO_SELECT_ACTIVITY = "need_start_photo_select_activity";
		public static final String HAS_ADDRESS = "has_address";
		public static final String EDIT_PUBLISH_FAILED_PAI = "edit_publish_failed_pai";
		/**
		 * Same string as ForumPublishActivity.EDIT_ITEM_DATABASE_ID, so both screens read the same
		 * key.
		 */
		public static final String EDIT_ITEM_DATABASE_ID = "edit_item_database_id";
		public static final String ENTER_AFTER_PAI_PUBLISH = "enter_after_pai_publish";
	}

	public static class ForumListActivity{
		/**
		 * FID equals ForumPublishActivity.F_ID ("fid"). FNAME ("FNAME") and F_NAME ("fname")
		 * differ in case, so a value stored under one is not found under the other.
		 */
		public static final String FID = "fid";
		public static final String FNAME = "FNAME";
		public static final String ENTER_AFTER_PUBLISH_FORUM = "enter_after_publish_forum";
	}

	public static class PostActivity{
		public static final String T_ID = "tid";
		public static final String REPLY_CONTENT = "reply_content";
	}

	/**
	 * Declares no constants.
	 */
	public static class PhotoActivity{

	}

	public static class WebviewActivity{
		/**
		 * Plain "title" and "url" keys; any other extra using the same string in one Intent would
		 * replace them.
		 */
		public static final String WEBVIE_TITLE = "title";
		public static final String WEBVIEW_URL = "url";
		public static final String TYPE_FIND_PASSWORD = "type_find_password";
		public static final String WEBVIEW_BIND_PHONE = "webview_bind_phone";
		public static final String WEBVIEW_PUBLISH_FORUM = "webview_publish_forum";
		public static final String WEBVIEW_PUBLISH_PAI = "webview_publish_pai";
		public static final String WEBVIEW_FROM_MIANZE_NOTICE = "webview_from_mianze_notice";
	}

	public static class ForumPublishActivity{
		public static final String F_ID = "fid";
		public static final String F_NAME = "fname";
		public static final String EDIT_ITEM_DATABASE_ID = "edit_item_database_id";
		public static final String EDIT_PUBLISH_FAILED_FORUM = "editPublishFailedForum";
	}

	public static class ReportActivity{
		/**
		 * Report targets are coded 1 for forum, 2 for pai and 3 for user, and travel under
		 * BELONG_TYPE.
		 */
		public static final String BELONG_TYPE = "belong_type";
		public static final String BELONG_ID = "belong_id";
		public static final String USER_ID = "user_id";
		public static final String EXTEND_ID = "extend_id";
		public static final String TYPE = "type";
		public static final int BELONG_TYPE_FORUM = 1;
		public static final int BELONG_TYPE_PAI = 2;
		public static final int BELONG_TYPE_USER = 3;
	}

	public static class PaiDetailActivity{
		public static final String ID = "id";
		/**
		 * View types 0 to 3 are distinct, so an adapter can switch on them without overlap.
		 */
		public static final int TYPE_HEAD = 0;
		public static final int TYPE_ITEM = 1;
		public static final int TYPE_FOOTER = 2;
		public static final int ADAPTER_TYPE_ZAN = 3;

	}

	public static class SeeSelectedPhotoActivity{
		public static final String SEE_SELECTED_IMAGE_POSITION = "position";
		/**
		 * Request code distinct from the others in this file.
		 */
		public static final int REQUEST_SEE_SELECTED_PHOTO = 0X2D0;
	}

	public static class LoginActivity{
		/**
		 * Message code 2010.
		 */
		public static final int LOGIN_SUCCESS = 2010;
		public static final String IS_NEW_GIFT_INTENT = "new_gift_intent";
		public static final String NEW_GIFT_GET_DES = "get_des";
		public static final String MALL_URL = "mall_url";
		public static final String THIRD_LOGIN_NICKNAME = "third_login_nickname";
		public static final String THIRD_LOGIN_OPEN_ID = "third_login_open_id";
		public static final String THIRD_LOGIN_TYPE = "third_login_type";
		public static final String THIRD_LOGIN_USERNAME = "third_login_username";
		public static final String THIRD_LOGIN_UNIONID = "third_login_unionId";
		public static final String THIRD_LGOIN_GENDER = "third_login_gender";
		/**
		 * These literals are non-ASCII, so the source must be compiled with its actual encoding,
		 * or the constants will hold different characters and comparisons against them will fail.
		 */
		public static final String THIRD_LOGIN_TYPE_MALE = "男";
		public static final String THIRD_LOGIN_TYPE_FEMALE = "女";
		/**
		 * Platform identifiers are lowercase, and weibo is spelled "sinaweibo".
		 */
		public static final String PLAT_TYPE_QQ = "qq";
		public static final String PLAT_TYPE_WECHAT = "wechat";
		public static final String PLAT_TYPE_WEIBO = "sinaweibo";
		public static final String MAP_KEY_THIRD_LOGIN_NICK_NAME = "nickname";
		public static final String MAP_KEY_THIRD_LOGIN_UNIONID = "unionid";
		public static final String MAP_KEY_THIRD_LOGIN_GENDER = "gender";
	}

	public static class PaiTag{
		public static final String TAG_ID = "tag_id";
		public static final String TAG_NAME = "tag_name";
		public static final String PAI_FOLLOW_TOPIC = "pai_follow_topic";
		public static final String PAI_FOLLOW_TOPIC_ITEM_POSITION = "pai_follo_topic_item_position";
		public static final int TRYAGAIN = 1;
		/**
		 * Filled at class initialization from the fragments' fully qualified class names, so these
		 * are not compile-time constants. Renaming or moving either fragment class changes its
		 * tag, and the two tags differ as long as the classes differ.
		 */
		public static final String PAI_TOPIC_HOTFRAGMENT_TAG = Pai_Topic_HotFragment.class.getName();
		public static final String PAI_TOPIC_NEWFRAGMENT_TAG = Pai_Topic_NewFragment.class.getName();

	}

	public static class BaiduMap{
		public static final int REQUEST_LOCATION_INFO = 3010;
		public static final int BAIDU_MAP_LOCATION = 3011;
		/**
		 * Five ascending values from 0.1 to 0.8. As with any final array, callers can still change
		 * the entries.
		 */
		public static final float[] EARTH_WEIGHT = new float[]{0.1f,0.2f,0.4f,0.6f,0.8f};
		public static final String LOCATION_ADDRESS = "address";
		public static final String LOCATION_LATITUDE = "latitude";
		public static final String LOCATION_LONGITUDE = "longitude";
		public static final String MY_LOCATION = "my_location";
		public static final String HAS_CALCULATE_MY_LOCATION = "iscalculate";
		public static final String OPEN_FROM_CHAT_HISTORE = "open_from_chat_histore";
	}

	public static class HomeFragment{
		public static final int HOME_TO_TYPE_FORUM = 1;
		public static final int HOME_TO_TYPE_TOPIC = 2;
		public static final int HOME_TO_TYPE_URL = 3;
		public static final int HOME_TO_TYPE_PLAT = 4;
		public static final int HOME_TO_TYPE_PAI= 5;
		public static final int HOME_TO_TYPE_OUT= 6;
		public static final int HOME_TO_TYPE_HOT = 7;
		/**
		 * Show types 0 to 8 are distinct, with FOOTER at 7 and TOP_ITEM at 8.
		 */
		public static final int HOME_SHOW_TYPE_NO_IMAGE = 0;
		public static final int HOME_SHOW_TYPE_ONE_IMAGE_NORMAL = 1;
		public static final int HOME_SHOW_TYPE_ONE_IMAGE_LARGE = 2;
		public static final int HOME_SHOW_TYPE_ONE_IMAGE_BANNER = 3;
		public static final int HOME_SHOW_TYPE_THREE_IMAGE = 4;
		public static final int HOME_SHOW_TYPE_TOPIC= 5;
		public static final int HOME_SHOW_TYPE_ACTIVITY= 6;
		public static final int HOME_SHOW_TYPE_FOOTER= 7;
		public static final int HOME_SHOW_TYPE_TOP_ITEM= 8;
		/**
		 * The site-link kinds 1 to 12 are numbered separately from the HOME_TO_TYPE_ group: 4
		 * means FORUM here but PLAT there, so the two groups must not be mixed.
		 */
		public static final int HOME_SITE_TO_TYPE_SIGN = 1;
		public static final int HOME_SITE_TO_TYPE_URL = 2;
		public static final int HOME_SITE_TO_TYPE_PLAT = 3;
		public static final int HOME_SITE_TO_TYPE_FORUM = 4;
		public static final int HOME_SITE_TO_TYPE_TOPIC = 5;
		public static final int HOME_SITE_TO_TYPE_PAI = 6;
		public static final int HOME_SITE_TO_TYPE_PUBLISH_FORUM = 7;
		public static final int HOME_SITE_TO_TYPE_PUBLISH_PAI = 8;
		public static final int HOME_SITE_TO_TYPE_URL_OPEN_BROWSER = 9;
		public static final int HOME_SITE_TO_TYPE_ACTIVITY = 10;
		public static final int HOME_SITE_TO_TYPE_INVITE_FRIEND = 11;
		public static final int HOME_SITE_TO_TYPE_SHOPPING_MALL = 12;
		public static final String HOME_CACHE_KEY = "home_fragment_cache_key";
	}

	public static class ApplicationAdapter{
		public static final String GIF_FORMAT_PAI = "/format/jpg";
		/**
		 * Two separate size limits: 10 in general and 20 for user dynamics.
		 */
		public static final int MAX_SIZE = 10;
		public static final int USER_DYNAMIC_MAX_SIZE = 20;
		public static final String CONTAINS_SUFFIX_GIF = ".gif";
		public static final String CONTAINS_SUFFIX_WEBP = ".webp";
		/**
		 * Footer states are 1 for loading, 2 for no more and 3 for failed.
		 */
		public static final int FOOTER_LOADING_PROGRESS = 1;
		public static final int FOOTER_REQUEST_NOMORE = 2;
		public static final int FOOTER_REQUEST_FAILED = 3;
	}

	public static class MainTabActivity{
		public static final String TOGGLE_PAI = "toggle_pai";
		public static final int EVENT_INVALIDATE_VIEW = 1001;
	}

	/**
	 * Declared without static, so this and the next two classes are inner classes. Before Java 16
	 * they may hold only compile-time-constant static fields, and creating an instance requires an
	 * enclosing StaticUtil object.
	 */
	public class CaptureActivity{
		/**
		 * Two consecutive request codes, one for photo and one for crop.
		 */
		public static final int REQUEST_CODE_PHOTO = 0X6E;
		public static final int REQUEST_CODE_CROP = 0X6F;
	}

	public class CropImageActivity{
		public static final String EXTRA_IS_ZXING = "isZxing";
	}

	public class MyFriendActivity{
		public static final String TOFANS = "toFans";
	}


	public static class AdvertisingStatistics{

		/**
		 * Ad actions are numbered 1 to 3: read, click and collect.
		 */
		public static final int ACTION_AD_READ = 1;
		public static final int ACTION_AD_CLICK = 2;
		public static final int ACTION_AD_COLLECT = 3;
		
		/**
		 * Source codes 1 to 22, each used once. Declaration order is not numeric order (2 is
		 * listed before 1), so look values up by name, not by position.
		 */
		public static final int SOURCE_AD_TOPIC_RANK = 2;
		public static final int SOURCE_AD_HOME_DYNAMIC = 1;
		public static final int SOURCE_AD_HOME_HOT = 3;
		public static final int SOURCE_AD_HOME_ACTIVITY= 4;
		public static final int SOURCE_AD_FORUM_LIST = 5;
		public static final int SOURCE_AD_PERSON_HOME = 6;
		public static final int SOURCE_AD_PUSH = 7;
		public static final int SOURCE_AD_SHARE= 8;
		public static final int SOURCE_AD_FORUM_HOT_PLAT = 9;
		public static final int SOURCE_AD_FORUM_COLLECTED_PLAT = 10;
		public static final int SOURCE_AD_FORUM_ALL_PLAT = 11;
		public static final int SOURCE_AD_CONTENT = 12;
		public static final int SOURCE_AD_LATEST_TOPIC = 13;
		public static final int SOURCE_AD_MY_TOPIC = 14;
		public static final int SOURCE_AD_RECOMED_TOPIC = 15;
		public static final int SOURCE_AD_PAI_NEW_FORUM = 16;
		public static final int SOURCE_AD_PAI_NEARBY = 17;
		public static final int SOURCE_AD_QQ = 18;
		public static final int SOURCE_AD_WECHAT = 19;
		public static final int SOURCE_AD_WEIBO = 20;
		public static final int SOURCE_AD_START = 21;
		public static final int SOURCE_AD_HOME_CYCLE = 22;
		
	}
	
	
	

}
