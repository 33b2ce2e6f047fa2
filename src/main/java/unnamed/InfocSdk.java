/*
 * Static entry point for operations data reporting. initialize stores the app id, post parameters
 * and log level in a shared config object and gives the u1eb6 poster singleton the app's base
 * context. On its first run for a poster it also registers broadcast receivers and an hourly
 * alarm. uploadData then wraps a table name and values in an entity and hands it to the same
 * poster. Settings live in static fields shared by every caller.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.cm.base.infoc.base.u16b0;
import com.cm.base.infoc.base.u1eb6;
import com.cm.base.infoc.for_.do_;
import com.cm.base.infoc.for_.for_;
import com.cm.base.infoc.for_.u14b1;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.InputStream;

/**
 * 用于运营数据上报（公开接口）
 */
public class InfocSdk {
	private static String userId = null;
	/**
	 * Starts true and becomes false only when initialize gets a null config; nothing sets it back
	 * to true.
	 */
	private static boolean enabled = true;
	private static String sdkVersion = "3.0.1_s";
	private static int logLevel = Log.ASSERT;
	private static int sessionTimeout = 30;
	private static String resumeEventName = "sdk_onResume";
	private static boolean initialized = false;
	private static String pauseEventName = "sdk_onPause";
	private static do_ uploadPolicy = do_.All;
	private static u14b1 config;

	public static void setUserId(String userId) {
		InfocSdk.userId = userId;
	}

	public static String getUserId() {
		return userId;
	}

	public static do_ getUploadPolicy() {
		return uploadPolicy;
	}

	public static String getSdkVersion() {
		return sdkVersion;
	}

	public static void setPublicKeyStream(InputStream inputStream) {
		u1eb6.Ặ().ᯋ = inputStream;
	}

	public static u14b1 getConfig() {
		return config;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	/**
	 * 用于上报数据
	 */
	public static void uploadData(String tableName, ContentValues values,
										   boolean isRealtime) {
		u1eb6 poster = u1eb6.Ặ();
		// A CLOSED poster state ends the call after a log line, so the entity is never built or
		// handed to the poster.
		if (poster.ㄪ == for_.CLOSED) {
			InfocLog.log("上报被关闭");
			return;
		}
		InfocLog.log("上报数据：tableName:" + tableName);

		com.cm.base.infoc.for_.u168b entity = new com.cm.base.infoc.for_.u168b();

		if (isRealtime) {
			entity.ᒱ = 4;
		} else {
			entity.ᒱ = 1;
		}

		entity.Ặ = values;
		entity.ᚋ = tableName;
		poster.ᚰ(entity);

	}

	/**
	 * 将字符串解析为ContentValues后上报
	 * 
	 * @see #uploadData(String, ContentValues, boolean)
	 */
	@Deprecated
	public static void uploadDataLegacy(String key, String value,
											 boolean isRealtime) {
		uploadData(key, ContentValuesParser.parse(value), isRealtime);
	}

	/**
	 * 初始化InfocSdk
	 */
	public static void initialize(Application app,
										   String appId, ContentValues postParams, int logLevel,
										   u14b1 config) {

		// A null config turns reporting off but leaves any config stored by an earlier call in
		// place.
		if (config == null) {
			enabled = false;
		} else {
			InfocSdk.config = config;
		}

		com.cm.base.infoc.base.u168b conf = com.cm.base.infoc.base.u168b.ᒱ();
		conf.ᅭ = appId;
		conf.ᚰ = postParams;
		conf.ᚋ = logLevel;
		InfocSdk.logLevel = logLevel;
		conf.Ặ = true;
		u1eb6 poster = u1eb6.Ặ();
		poster.ᅭ = app.getBaseContext();
		InfocEnv.init(app.getBaseContext());
		// Runs only when the poster has a context, has ᚰ set and has no handler yet; creating ˠ
		// here means a later initialize skips the receiver and alarm setup.
		if (poster.ᅭ != null && poster.ˠ == null && poster.ᚰ) {
			poster.ˠ = new Handler(poster.ᅭ.getMainLooper());
			// 监听网络、语言变化及定时广播，并每小时触发一次自动上报
			try {
				InfocLog.log("initAutoPoster");
				IntentFilter connectivityFilter = new IntentFilter();
				connectivityFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
				// The same receiver ࠤ is registered for three filters: connectivity change, locale
				// change, and the custom timer action that the alarm below broadcasts.
				poster.ᅭ.registerReceiver(poster.ࠤ, connectivityFilter);
				IntentFilter localeFilter = new IntentFilter();
				localeFilter.addAction("android.intent.action.LOCALE_CHANGED");
				poster.ᅭ.registerReceiver(poster.ࠤ, localeFilter);
				IntentFilter timerFilter = new IntentFilter();
				timerFilter.addAction("com.cm.base.infoc.kinfoc.ActivityTimer");
				poster.ᅭ.registerReceiver(poster.ࠤ, timerFilter);
				Intent timerIntent = new Intent();
				timerIntent.setAction("com.cm.base.infoc.kinfoc.ActivityTimer");
				Context context = poster.ᅭ;
				PushAutoTrackHelper.hookIntentGetBroadcast(context, 0, timerIntent, 0);
				PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, timerIntent, 0);
				PushAutoTrackHelper.hookPendingIntentGetBroadcast(broadcast, context, 0, timerIntent, 0);
				AlarmManager alarmManager = (AlarmManager) poster.ᅭ.getSystemService("alarm");
				if (alarmManager != null) {
					// RTC does not wake the device; the first broadcast is due 12000 ms from now
					// and then every hour.
					alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 12000L, AlarmManager.INTERVAL_HOUR, broadcast);
				}
				poster.ຍ();
			} catch (Exception e) {
				InfocLog.error(e);
			}
		}

		// Registered on every call, unlike the guarded setup above, so repeated initialize calls
		// each add another u16b0 callback.
		app.registerActivityLifecycleCallbacks(new u16b0());
		initialized = true;
	}

	/**
	 * 是否启用运营数据上报功能<br>
	 * 默认为true
	 */
	public static boolean isEnabled() {
		return enabled;
	}

	/**
	 * 获取InfocSdk的运行状态
	 */
	public static for_ getState() {
		return u1eb6.Ặ().ㄪ;
	}

	public static int getLogLevel() {
		return logLevel;
	}

	/**
	 * 是否启用DEBUG日志
	 */
	public static void setDebug(boolean debug) {
		InfocLog.debug = debug;
	}

	/**
	 * 会话间隔时间，默认为30
	 */
	public static int getSessionTimeout() {
		return sessionTimeout;
	}

}
