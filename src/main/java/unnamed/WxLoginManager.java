/*
 * Wraps a WxRequestClient to log in with WeChat, load and cache the user profile, bind accounts
 * and send signed requests. The fetched WxUserLoginResult is held in userInfo and drives the
 * bindWeixin/bindAli flags and the persisted ctime. fetchUserInfo merges overlapping calls into
 * one request by queuing listeners in two copy-on-write lists, which the success and error
 * handlers drain and clear. requestWithKey and requestWithToken need userInfo loaded first.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.base.beans.wx.WxLoginResult;
import com.obraren.sceneadsdk.base.beans.wx.WxUserLoginResult;
import com.obraren.sceneadsdk.base.utils.MmkvHelper;
import com.obraren.sceneadsdk.base.utils.TimeUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class WxLoginManager {
    
    private static final String prefsName = StringCrypto.encrypt("");
    private static final String ctimeKey = StringCrypto.encrypt("");
    private static final String overrideTimeKey = StringCrypto.encrypt("");
    
    private final WxRequestClient api;
    private WxUserLoginResult userInfo;
    
    /**
     * Non-empty lists mean a user-info request is in flight; CopyOnWriteArrayList lets callers add
     * listeners while a handler iterates.
     */
    private final List<Response.Listener<WxUserLoginResult>> successListeners;
    private final List<Response.ErrorListener> errorListeners;
    
    private boolean bindWeixin;
    private boolean bindAli;

    private long ctime;

    /**
     * 覆写时间
     */
    private long overrideTime;

    /**
     * Restores ctime and overrideTime from MMKV so getEffectiveCtime answers before any network
     * response.
     */
    public WxLoginManager(Context context) {
        api = new WxRequestClient(context);
        successListeners = new CopyOnWriteArrayList<>();
        errorListeners = new CopyOnWriteArrayList<>();
        MMKV mmkv = MmkvHelper.getMmkv(StringCrypto.encrypt(""));
        ctime = mmkv.decodeLong(StringCrypto.encrypt(""));
        overrideTime = mmkv.decodeLong(StringCrypto.encrypt(""));
    }
    
    /**
     * Unlike onUserInfoSuccess, this can only set bindWeixin, never clear it, and it does not
     * touch bindAli or the server time.
     */
    private void onWxLoginResponse(Response.Listener<WxUserLoginResult> listener, JSONObject response) {
        LogUtils.logi(null, StringCrypto.encrypt("") + response);
        userInfo = JSON.parseObject(response.toString(), WxUserLoginResult.class);
        // The parsed object is used here before the null check that follows.
        saveCtime(userInfo.getCtime());
        if (userInfo != null) {
            if (userInfo.isBindWeixinFlag()) {
                bindWeixin = true;
            }
        }
        if (listener != null) {
            listener.onResponse(userInfo);
        }
    }
    
    private void onUserInfoResponse(JSONObject response) {
        LogUtils.logi(null, StringCrypto.encrypt("") + response);
        userInfo = JSON.parseObject(response.toString(), WxUserLoginResult.class);
        saveCtime(userInfo.getCtime());
        if (userInfo != null) {
            if (userInfo.isBindWeixinFlag()) {
                bindWeixin = true;
            }
        }
    }
    
    /**
     * Handles the request started by fetchUserInfo. It copies both bind flags from the server,
     * syncs TimeUtils to the server timestamp, then delivers the same result to every queued
     * caller.
     */
    private void onUserInfoSuccess(JSONObject response) {
        userInfo = JSON.parseObject(response.toString(), WxUserLoginResult.class);
        if (userInfo != null) {
            DeviceActivator.getInstance().setWxLoginState(true);
            bindWeixin = userInfo.isBindWeixinFlag();
            bindAli = userInfo.isBindAliFlag();
            TimeUtils.setCurrentTime(userInfo.getCurrentTimeStamp());
            saveCtime(userInfo.getCtime());
        }
        
        for (Response.Listener<WxUserLoginResult> listener : successListeners) {
            if (listener != null) {
                listener.onResponse(userInfo);
            }
        }
        // Clearing both lists marks the request finished, so a later fetchUserInfo with userInfo
        // still null sends a new one.
        successListeners.clear();
        errorListeners.clear();
    }

    private void saveCtime(long ctime) {
        // A zero ctime from the server keeps the previous value instead of overwriting it.
        if (ctime == 0) {
            return;
        }
        this.ctime = ctime;
        MmkvHelper.getMmkv(prefsName).encode(ctimeKey, this.ctime);
    }

    /**
     * Only error listeners are called, and queued success listeners are dropped, so each caller
     * hears exactly one outcome.
     */
    private void onUserInfoError(VolleyError error) {
        DeviceActivator.getInstance().setWxLoginState(false);
        for (Response.ErrorListener listener : errorListeners) {
            if (listener != null) {
                listener.onErrorResponse(error);
            }
        }
        successListeners.clear();
        errorListeners.clear();
    }
    public boolean isBindAli() {
        return bindAli;
    }

    /**
     * 设置覆写的ctime
     * @param overrideTime 覆写的时间
     */
    public void setOverrideTime(long overrideTime) {
        // Zero is ignored, so a stored override cannot be cleared through this method.
        if (overrideTime == 0) {
            return;
        }

        this.overrideTime = overrideTime;
        MMKV mmkv = MmkvHelper.getMmkv(prefsName);

        mmkv.encode(overrideTimeKey, this.overrideTime);
    }

    public long getEffectiveCtime(){
        // Only a positive override wins. For example, override 0 or -5 with ctime 1000 returns
        // 1000, while override 2000 returns 2000.
        if (overrideTime > 0) {
            return overrideTime;
        }

        return this.ctime;
    }

    /**
     * 获取用户信息
     */
    public void fetchUserInfo(Response.Listener<WxUserLoginResult> successResult,
                               Response.ErrorListener errorResult) {
        // A cached profile is answered at once and errorResult is never used; refreshUserInfo is
        // the way to bypass the cache.
        if (userInfo != null) {
            if (successResult != null) {
                successResult.onResponse(userInfo);
            }
            return;
        }
        
        // The empty lists are the only in-flight marker, so a first call passing two null
        // listeners leaves them empty and the next call sends another request.
        if (successListeners.isEmpty() && errorListeners.isEmpty()) {
            // 之前没有调用过，就调用一次
            if (successResult != null) {
                successListeners.add(successResult);
            }
            if (errorResult != null) {
                errorListeners.add(errorResult);
            }
            api.requestUserInfo(this::onUserInfoSuccess, this::onUserInfoError);
        } else {
            // 已经调用过了，放到回调中等待回调就好
            if (successResult != null) {
                successListeners.add(successResult);
            }
            if (errorResult != null) {
                errorListeners.add(errorResult);
            }
            LogUtils.logi(null, StringCrypto.encrypt(""));
        }
        
    }
    
    public void refreshUserInfo(Response.Listener<WxUserLoginResult> successResult, Response.ErrorListener errorResult) {
        // The refreshed profile goes only to the caller; userInfo, the bind flags and ctime are
        // not updated.
        api.refreshUserInfo(response -> {
            if (successResult != null) {
                successResult.onResponse(JSON.parseObject(response.toString(), WxUserLoginResult.class));
            }
        }, error -> {
            if (errorResult != null) {
                LogUtils.logw(null, StringCrypto.encrypt("") + error.getMessage());
                errorResult.onErrorResponse(error);
            }
        });
    }
    
    public WxUserLoginResult getUserInfo() {
        return userInfo;
    }
    
    public void requestWithKey(String key, Response.Listener<JSONObject> successListener, Response.ErrorListener errorListener) {
        // errorListener is called without a null check, so callers must pass one when the profile
        // may not be loaded.
        if (userInfo == null) {
            errorListener.onErrorResponse(new VolleyError(StringCrypto.encrypt("")));
            return;
        }

        Map<String, String> data = new HashMap<>();
        data.put(StringCrypto.encrypt(""), key);
        api.postSigned(data, successListener, errorListener);
    }
    
    public void loginWithWx(WxLoginResult result,
                            Response.Listener<WxUserLoginResult> successResult,
                            Response.ErrorListener errorResult) {
        if (result == null) {
            if (errorResult != null) {
                errorResult.onErrorResponse(new VolleyError(StringCrypto.encrypt("")));
            }
            return;
        }

        WxLoginResult.UserInfo wxUserInfo = result.getUserInfo();
        // Missing WeChat profile data is sent as empty nickname and avatar rather than aborting
        // the login.
        String nickname = "";
        String headImgUrl = "";
        if (wxUserInfo != null) {
            nickname = wxUserInfo.getNickName();
            headImgUrl = wxUserInfo.getIconUrl();
        }
        api.wxLogin(
                headImgUrl,
                nickname,
                result.getOpenId(),
                result.getUnionId(),
                response -> onWxLoginResponse(successResult, response),
                error -> {
                    LogUtils.loge(null, StringCrypto.encrypt("") + error.getMessage());
                    if (errorResult != null) {
                        errorResult.onErrorResponse(error);
                    }
                });
    }
    
    public boolean isBindWeixin() {
        return bindWeixin;
    }

    public long getCtime() {
        return ctime;
    }

    public void requestWithToken(String bearerToken,
                                 Response.Listener<JSONObject> successListener,
                                 Response.ErrorListener errorListener) {
        if (userInfo == null) {
            errorListener.onErrorResponse(new VolleyError(StringCrypto.encrypt("")));
            return;
        }

        Map<String, String> data = new HashMap<>();
        data.put(StringCrypto.encrypt(""), bearerToken);
        api.postSigned(data, successListener, errorListener);
    }
    
    /**
     * 绑定微信时调用
     * @param headImgUrl 微信头像
     * @param nickname 微信昵称
     * @param wxOpenId 微信openId
     * @param wxUnionId 微信unionId
     */
    public void bindWeixin(String headImgUrl, String nickname, String wxOpenId, String wxUnionId) {
        // Once bindWeixin is true, including from an earlier login response, no bind request is
        // sent.
        if (bindWeixin) {
            LogUtils.logi(null, StringCrypto.encrypt(""));
            return;
        }
        // Errors are only logged; success updates userInfo and can set bindWeixin through
        // onUserInfoResponse.
        api.wxLogin(headImgUrl, nickname, wxOpenId, wxUnionId, this::onUserInfoResponse,
                error -> LogUtils.loge(null, StringCrypto.encrypt("")+error.getMessage()));
    }
    
    /**
     * 在绑定阿里用户成功后调用此方法来设置userId
     */
    public void setAliUserId(String aliUserId) {
        // Ignored while no profile is loaded, because the flag has to be stored on userInfo to
        // survive alongside the local bindAli.
        if (!TextUtils.isEmpty(aliUserId) && userInfo != null) {
            userInfo.setAliUserId(aliUserId);
            userInfo.setBindAliFlag(true);
            bindAli = true;
        }
    }
}
