/*
 * Relays charging state and coin-earning events to the SDK's web page as named JSON messages,
 * gated by a static on/off switch. setEnabled flips the switch and calls the registered init
 * listener. The notify and coin methods send nothing while the switch is off. Coin increments also
 * require startCoinCounting to have run while enabled; that sets a flag nothing in this class
 * resets, not even disable.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充电广告相关接口
 */
public class ChargingAdBridge {

	public interface InitListener {
		void init();
	}

	/**
	 * Only one listener is held, and a later setInitListener replaces the earlier one.
	 */
	private static InitListener initListener;

	/**
	 * 充电广告开关
	 */
	private static boolean enabled = false;

	public static void setInitListener(InitListener listener) {
		initListener = listener;
	}

	/**
	 * 开关充电广告
	 *
	 * @param enable true-开启充电广告，false-关闭充电广告
	 */
	public static void setEnabled(boolean enable) {
		enabled = enable;
		// The listener runs whether this call enables or disables, while disable() changes the
		// switch without calling it.
		if (initListener != null) {
			initListener.init();
		}
	}

	/**
	 * 关闭充电广告
	 */
	public static void disable() {
		enabled = false;
	}

	/**
	 * 通知充电状态, 下发h5监听事件
	 *
	 * @param isCharging true为开始充电，false为停止充电
	 * @param level      电量
	 */
	public static void notifyCharging(boolean isCharging, int level) {
		// Sends regardless of the switch. Callers that must respect it use
		// notifyChargingIfEnabled.
		JSONObject json = new JSONObject();
		try {
			json.put("isConnectPower", isCharging);
			json.put("level", level);

			SceneAdSdk.notifyWebPageMessage("AppCharging", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 如果充电广告功能已开启，则通知充电状态
	 *
	 * @param isCharging true为开始充电，false为停止充电
	 * @param level      电量
	 */
	public static void notifyChargingIfEnabled(boolean isCharging, int level) {
		if (enabled) {
			ChargingAdBridge.notifyCharging(isCharging, level);
		}
	}

	private static boolean coinAdded = false;

	/**
	 * 开始记数
	 *
	 * @param coin 金币数
	 */
	public static void startCoinCounting(float coin) {
		if (enabled) {
			coinAdded = true;
			// The float is truncated toward zero, so 12.9 coins is sent as 12.
			sendAllCoin((int) coin);
		}
	}

	/**
	 * 累加数字
	 *
	 * @param coin     分数
	 * @param duration 持续时间
	 */
	public static void addCoin(float coin, long duration) {
		// Increments are dropped until startCoinCounting has run once while enabled.
		if (enabled && coinAdded) {
			sendAddCoin((int) coin, duration);
		}
	}

	/**
	 * 停止收益
	 *
	 * @param isDailyLimit 是否日上限
	 * @param isNetLimit   是否网络异常
	 */
	public static void stopAddCoinIfEnabled(boolean isDailyLimit, boolean isNetLimit) {
		if (enabled) {
			sendStopAddCoin(isDailyLimit, isNetLimit);
		}
	}

	/**
	 * 下发h5所有金币
	 *
	 * @param allCoins 金币数
	 */
	private static void sendAllCoin(int allCoins) {
		JSONObject json = new JSONObject();
		try {
			json.put("allCoin", allCoins);

			SceneAdSdk.notifyWebPageMessage("AppChargingGetAllCoin", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下发金币收益
	 */
	private static void sendAddCoin(int coin, long duration) {
		JSONObject json = new JSONObject();
		try {
			json.put("coin", coin);
			// The duration is sent unchanged under the key time.
			json.put("time", duration);

			SceneAdSdk.notifyWebPageMessage("AppChargingAddCoin", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 下发停止金币收益
	 */
	private static void sendStopAddCoin(boolean isDayLimited, boolean isNetError) {
		JSONObject json = new JSONObject();
		try {
			json.put("isDailyLimit", isDayLimited);
			json.put("isNetLimit", isNetError);

			SceneAdSdk.notifyWebPageMessage("AppChargingStopAddCoin", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
