/*
 * Keeps a cached UserInfoBean and drives account requests through UserInfoApi or NetRequest,
 * announcing progress as AccountEvent codes on the default EventBus. Most public actions post a
 * start event; their success handler parses the JSON with fastjson, stores it through saveUserInfo
 * and posts a result event, while failures post another code. Login uses 1, 2 and 3, coin exchange
 * and award 11, 12 and 13, and requestCoins 21, 22 and 23. requestUserInfo neither caches nor
 * posts events. Reads and writes of the cache lock on CoinBean.class.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.base.common.account.AccountEvent;
import com.obraren.sceneadsdk.base.common.account.CoinBean;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.net.NetCallback;
import com.obraren.sceneadsdk.base.net.NetCallbackUtils;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserInfoManager {

    /**
     * Latest parsed user info; null until a success handler stores a non-null bean.
     */
    private volatile UserInfoBean userInfo;
    private Context context;
    private UserInfoApi api;

    private UserInfoManager(Context context) {
        // Keeping the application context stops the singleton from holding an Activity.
        this.context = context.getApplicationContext();
        api = new UserInfoApi(this.context);
    }

    private static volatile UserInfoManager instance;

    /**
     * Double-checked locking on the volatile field; the first caller's context builds the instance
     * and later ones are ignored.
     */
    public static UserInfoManager getInstance(Context context) {

        if (instance == null) {
            synchronized (UserInfoManager.class) {
                if (instance == null) {
                    instance = new UserInfoManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * 获取用户信息
     */
    public void requestUserInfo(NetCallback<UserInfoBean> callback) {
        // An empty JSON body is sent with the GET; the parsed bean goes only to the callback,
        // leaving the cache and events untouched.
        JSONObject jsonObject = new JSONObject();
        NetRequest.requestBuilder(this.context).Method(Request.Method.GET).Json(jsonObject).Url(NetSeverUtils.getUrl(NetSeverUtils.getBaseHost(),
                StringCrypto.encrypt(""),
                StringCrypto.encrypt(""))).Success(response -> {
            UserInfoBean data = JSON.parseObject(response.toString(), UserInfoBean.class);
            NetCallbackUtils.success(callback, data);
        }).Fail(volleyError -> {
            NetCallbackUtils.failure(callback, volleyError.getMessage());
        })
                .build().request();
    }


    /**
     * The cache is updated before the callback, so getUserInfo already returns the new bean inside
     * it.
     */
    private void onUserInfoSuccess(NetCallback<UserInfoBean> callback, JSONObject response) {
        UserInfoBean data = JSON.parseObject(response.toString(), UserInfoBean.class);
        saveUserInfo(data);
        NetCallbackUtils.success(callback, data);
    }


    private void handleLoginResult(JSONObject response) {
        UserInfoBean bean = JSON.parseObject(response.toString(), UserInfoBean.class);
        saveUserInfo(bean);
        EventBus.getDefault().post(new AccountEvent(2, bean));
    }

    private void postUserInfoEvent(JSONObject response) {
        UserInfoBean bean = JSON.parseObject(response.toString(), UserInfoBean.class);
        saveUserInfo(bean);
        EventBus.getDefault().post(new AccountEvent(22, bean));
    }


    /**
     * Posts the same code 12 as exchangeCoins, then opens the award dialog only when the parsed
     * bean grants more than zero coins.
     */
    private void handleAwardResult(SceneAdPath pageFrom, JSONObject response) {
        UserInfoBean data = JSON.parseObject(response.toString(), UserInfoBean.class);
        saveUserInfo(data);
        EventBus.getDefault().post(new AccountEvent(12, data));

        /**
         * 获得奖励金币时，弹出提示框
         */
        if (data != null && data.getAwardCoin() > 0) {
            ModuleService.getService(ISupportService.class).openJddDialog(context, data.getAwardCoin(), data.getAwarDtime(), pageFrom);
        }
    }


    /**
     * The event is posted on the calling thread, while the callback is moved to the UI thread.
     */
    private void notifyCoinSuccess(CoinCallback callback, JSONObject response) {
        UserInfoBean bean = JSON.parseObject(response.toString(), UserInfoBean.class);
        saveUserInfo(bean);
        EventBus.getDefault().post(new AccountEvent(12, bean));
        if (callback != null) {
            ThreadUtils.runInUIThread(() -> {
                callback.onSuccess(bean);
            });
        }
    }

    /**
     * 刷新本地缓存的用户信息
     *
     */
    public void refreshUserInfo(NetCallback<UserInfoBean> callback) {
        api.fetchUserInfo(jsonObject -> {
                    onUserInfoSuccess(callback, jsonObject);
                },
                e -> {
                    NetCallbackUtils.failure(callback, e.getMessage());
                });
    }


    /**
     * On failure the error message is posted with code 13 and also passed to onFail on the UI
     * thread.
     */
    public void exchangeCoins(int adCirculateAction, int circulateType, String recordId, CoinCallback callback) {
        EventBus.getDefault().post(new AccountEvent(11));
        api.exchangeCoins(adCirculateAction, circulateType, recordId,
                jsonObject -> {
                    notifyCoinSuccess(callback, jsonObject);
                },
                e -> {
                    EventBus.getDefault().post(new AccountEvent(13, e.getMessage()));
                    if (callback != null) {
                        ThreadUtils.runInUIThread(() -> {
                            callback.onFail(e.getMessage());
                        });
                    }
                });
    }


    /**
     * Takes no callback, so the outcome is visible only as event 22 or 23.
     */
    public void requestCoins(int adCirculateAction, int circulateType, String recordId) {
        EventBus.getDefault().post(new AccountEvent(21));

        api.requestCoins(adCirculateAction, circulateType, recordId,
                jsonObject -> {
                    postUserInfoEvent(jsonObject);
                },
                e -> {
                    EventBus.getDefault().post(new AccountEvent(23));
                });
    }

    /**
     * 用户登录
     */
    public void requestLogin() {
        // Reuses the fetchUserInfo endpoint; a successful fetch counts as login and posts code 2.
        EventBus.getDefault().post(new AccountEvent(1));
        api.fetchUserInfo(
                jsonObject -> {
                    handleLoginResult(jsonObject);
                },
                e -> {
                    EventBus.getDefault().post(new AccountEvent(3));
                });

    }

    /**
     * 请求奖励金币
     */
    public void requestAward(SceneAdPath pageFrom) {
        EventBus.getDefault().post(new AccountEvent(11));
        // Uses the exchangeCoins endpoint with action 10036 and circulate type 0; unlike
        // exchangeCoins, the failure event carries no message.
        api.exchangeCoins(10036, 0, StringCrypto.encrypt(""),
                jsonObject -> {
                    handleAwardResult(pageFrom, jsonObject);
                },
                e -> {
                    EventBus.getDefault().post(new AccountEvent(13));
                });

    }



    /**
     * 获取缓存的用户信息
     */
    public UserInfoBean getUserInfo() {
        // Same monitor as saveUserInfo, so a reader sees either the old or the new bean.
        synchronized(CoinBean.class) {
            return userInfo;
        }
    }


    private void saveUserInfo(UserInfoBean userInfoBean) {
        // A null parse result is ignored, so a failed response never clears the cache.
        if (userInfoBean != null) {
            synchronized(CoinBean.class) {
                userInfo = userInfoBean;
            }
        }
    }
}
