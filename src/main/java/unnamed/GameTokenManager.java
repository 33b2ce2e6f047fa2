/*
 * Keeps a channel game token in preferences and refreshes it from the server in the background. A
 * refresh runs only when an account user token exists. It posts the app id, the user token and the
 * "cmcp" channel. It then stores that channel's token and expiry, and stamps the success time.
 * Failed requests retry through a shared counter. getGameToken always returns the stored token at
 * once and may start a refresh, so a newly fetched token only shows up on a later call.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmgame.GameSdkConfig;
import com.cmcm.cmgame.bean.GameTokenBean;
import com.cmcm.cmgame.bean.ResponseBean;
import com.cmcm.cmgame.bean.TokenGetBean;
import com.cmcm.cmgame.report.ErrorReport;
import com.cmcm.cmgame.utils.HttpUtils;
import com.cmcm.cmgame.utils.JsonUtils;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.cmcm.cmgame.utils.ThreadPoolUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 游戏token刷新管理
 *
 */
public class GameTokenManager {

    /**
     * Set only after a successful save and read only in memory, so it is 0 again whenever the
     * process restarts.
     */
    private static volatile long lastRequestTime = 0;

    /**
     * Shared across concurrent request tasks. Changes go through the synchronized retry method,
     * and a successful request resets it to 0.
     */
    private static volatile int retryCount = 0;

    /**
     * True when no request has succeeded in this process, or when the last success was more than
     * one hour (3,600,000 ms) ago. It does not look at the stored expire time.
     */
    private static boolean isTokenExpired() {

        long curTime = System.currentTimeMillis();
        if (lastRequestTime == 0) {
            return true;
        }
        return curTime - lastRequestTime > TimeUnit.HOURS.toMillis(1);
    }

    static void onTokenRequestFailed() {
        retryTokenRequest();
    }

    /**
     * Null is ignored. The token and its expire time go into the same two preference keys that
     * getGameToken reads.
     */
    private static void saveGameToken(GameTokenBean gameTokenBean) {
        if (gameTokenBean == null) {
            return;
        }
        PreferencesUtils.putString("cmcp", gameTokenBean.getGame_token());
        PreferencesUtils.putLong("cmcp-expire-time", gameTokenBean.getExpire_time());
    }

    /**
     * Each failure starts a new request until the counter reaches 3, giving up to four attempts in
     * one chain. For example, failures 1, 2 and 3 raise it to 1, 2 and 3 and each starts a
     * request. Failure 4 resets it to 0 and stops.
     */
    private static synchronized void retryTokenRequest() {
        if (retryCount < 3) {
            retryCount++;
            requestGameToken();
        } else {
            retryCount = 0;
        }
    }

    public static void requestGameToken() {

        // The saved token and expire time here are only used for the log line below; they do not
        // decide whether a request is made.
        String gameToken = PreferencesUtils.getString("cmcp", "");
        long expireTime = PreferencesUtils.getLong("cmcp-expire-time", -1);
        long curTimeSecond = System.currentTimeMillis() / 1000;

        String userToken = AccountManager.getInstance().getUserToken();
        // Expire time is in seconds. This is true when it lies more than 30 days (2,592,000 s)
        // beyond now, and it is only logged.
        boolean isTempGameToken = expireTime - 30 * 24 * 60 * 60 > curTimeSecond;

        // Without a user token nothing is sent, and the retry counter is left unchanged.
        if (TextUtils.isEmpty(userToken)) {

            Log.d("gamesdk_token", "requestH5GameToken token is null and isTempGameToken: " +
                    isTempGameToken + " hasSavedGameToken: " + !TextUtils.isEmpty(gameToken));
            return;
        }

        ThreadPoolUtils.execute(new ThreadPoolUtils.Task() {
            @Override
            public String getName() {
                return "initGameAccountInfo";
            }

            @Override
            public void run() {
                TokenGetBean tokenGetBean = new TokenGetBean();
                tokenGetBean.setApp_id(GameSdkConfig.getInstance().getAppId());
                tokenGetBean.setToken(userToken);

                List<String> channel_id_list = new ArrayList<>();
                channel_id_list.add("cmcp");

                tokenGetBean.setChannel_id(channel_id_list);
                String jsonClass = JsonUtils.toJson(tokenGetBean);

                String tokenUrl = TokenUrls.getTokenUrl();

                try {
                    Log.d("gamesdk_token", "getTokenUrl: " + tokenUrl);
                    String dataJson = HttpUtils.post(tokenUrl, null, jsonClass);

                    // The response data is a map keyed by channel id, so the entry for the one
                    // channel requested is read below.
                    ResponseBean<Map<String, GameTokenBean>> responseBean =
                            JsonUtils.fromJson(new TypeToken<ResponseBean<Map<String, GameTokenBean>>>() {
                            }, dataJson);
                    if (responseBean == null || !responseBean.isSuccess()) {
                        Log.d("gamesdk_token", "initGameAccountInfo fail2 response: " + dataJson);
                        onTokenRequestFailed();
                        new ErrorReport().report(3, 1, "请求失败");
                        return;
                    }
                    Map<String, GameTokenBean> responseData = responseBean.getData();

                    GameTokenBean gameTokenBean = responseData != null ? responseData.get("cmcp") : null;

                    if (gameTokenBean == null) {
                        Log.d("gamesdk_token", "initGameAccountInfo fail response: " + dataJson);
                        new ErrorReport().report(3, 2, "请求到的数据为空");
                        onTokenRequestFailed();
                        return;
                    }

                    String gameToken = gameTokenBean.getGame_token();
                    long expireTime = gameTokenBean.getExpire_time();

                    Log.d("gamesdk_token", "saveGameTokenToLocal isTempGameToken: " + isTempGameToken +
                            " hasGameToken: " + !TextUtils.isEmpty(gameToken) + " expire_time: " + expireTime);

                    saveGameToken(gameTokenBean);

                    // Only a full success updates the request time and clears the retry counter;
                    // every failure path goes through onTokenRequestFailed instead.
                    lastRequestTime = System.currentTimeMillis();
                    retryCount = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("gamesdk_token", "initGameAccountInfo fail3 e: " + e.getMessage());
                    onTokenRequestFailed();
                    new ErrorReport().report(3, 3, "请求异常");
                }

            }
        });
    }

    /**
     * Returns null and starts login when no user token exists. Otherwise it returns the stored
     * token, which may be null, and triggers an asynchronous refresh if that token is empty.
     */
    public static String getGameToken() {

        String userToken = AccountManager.getInstance().getUserToken();

        if (TextUtils.isEmpty(userToken)) {
            AccountManager.getInstance().startLogin();
            return null;
        }

        String gameToken = PreferencesUtils.getString("cmcp", null);

        long expireTime = PreferencesUtils.getLong("cmcp-expire-time", 0);

        long curTimeSecond = System.currentTimeMillis() / 1000;

        Log.d("gamesdk_token", "getGameToken isLogin: " + AccountManager.getInstance().isLogin() +
                " hasGameToken: " + !TextUtils.isEmpty(gameToken) + " expireTime: " + expireTime +
                " curTimeSecs: " + curTimeSecond);

        if (TextUtils.isEmpty(gameToken)) {
            requestGameToken();
        } else {
            // Even with a stored token, a refresh is started when this process has had no
            // successful request in the last hour.
            if (isTokenExpired()) {
                requestGameToken();
            }
        }
        return gameToken;
    }
}
