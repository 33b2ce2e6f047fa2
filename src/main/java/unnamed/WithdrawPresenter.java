/*
 * Presenter for the withdrawal screen. A withdrawal first needs user info loaded by loadUserInfo
 * and a logged-in user; it then fetches a server timestamp, signs the amount with it and submits
 * the request. The response either opens a result page or is mapped to a specific error on
 * WithdrawView. Every callback except the timestamp failure checks the inherited destroyed flag
 * before touching the view. The constructor also subscribes to the float window A/B result.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.business.ab.floatwindow.FloatWindowABBean;
import com.quavafen.stepaward.business.ab.floatwindow.FloatWindowAbManager;
import com.quavafen.stepaward.business.net.bean.account.RespWithdraw;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.business.net.bean.account.WithdrawConfig;
import com.quavafen.stepaward.business.utils.PreferenceUtil;
import com.quavafen.stepaward.module.mine.view.WithdrawView;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.tool.network.response.IResponse;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class WithdrawPresenter extends BasePresenter<WithdrawView> {
	/**
	 * Preference key under which isDateChanged stores the last formatted date.
	 */
	private final String dateKey = StringCrypto.encrypt("");
	private WithdrawView view;
	/**
	 * Set only by loadUserInfo. Until then, withdraw treats the user as not logged in.
	 */
	private UserInfo userInfo;
	
	
	public WithdrawPresenter(Context context, WithdrawView view) {
		super(context, view);
		this.view = view;
		observeFloatWindow();
	}
	
	private void observeFloatWindow() {
		// Subscribed at construction, so the view can be told about the float window before any
		// other call.
		FloatWindowAbManager.getInstance().observe(result -> onFloatWindowAb(result));
	}
	
	private void onFloatWindowAb(FloatWindowABBean result) {
		// A blocked result shows nothing. Otherwise the float view appears only if the result is
		// not yet marked as shown.
		if(FloatWindowAbManager.getInstance().isBlocked(result)) {
			return;
		}
		if (!FloatWindowAbManager.getInstance().isShown(result)) {
			view.showFloatJinDouView();
		}
	}
	
	@Override
	public void resume() {
		
	}
	
	@Override
	public void pause() {
		
	}
	
	@Override
	public void destroy() {
		
	}
	
	private void requestWithdraw(long timeStamp, float amount) {
		// The signed body joins the amount, a fixed string and the server timestamp, so each
		// request carries the time it was fetched for.
		String signed = SceneAdSdk.signRequestBody(amount + StringCrypto.encrypt("") + timeStamp);
		WithdrawApi.withdraw(signed, new IResponse<RespWithdraw>() {
			@Override
			public void onFailure(String code, String message) {
				if(destroyed) {
					return;
				}
				// Only one failure code carries a JSON body that is parsed for a detailed message.
				// Any other code goes straight to the generic network failure.
				if (StringCrypto.encrypt("").equals(code)) {
					try {
						JSONObject responseJson = new JSONObject(message);
						JSONObject msgJSONObject = responseJson.getJSONObject(StringCrypto.encrypt(""));
						String title = msgJSONObject.optString(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
						String desc = msgJSONObject.optString(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
						int msgCode = msgJSONObject.getInt(StringCrypto.encrypt(""));
						// Code 505 means the balance is too low. Code 510 gives only a maximum, so
						// the minimum shown is 0. Code 511 gives both limits. Code 512 shows the
						// server's title and description.
						if (msgCode == 505) {
							view.balanceNotEnough(StringCrypto.encrypt(""), StringCrypto.encrypt(""));
							return;
						} else if (msgCode == 510) {
							int max = msgJSONObject.getInt(StringCrypto.encrypt(""));
							view.withdrawExceedLimit(amount, 0, max);
							return;
						} else if (msgCode == 511) {
							int most = msgJSONObject.getInt(StringCrypto.encrypt(""));
							int less = msgJSONObject.getInt(StringCrypto.encrypt(""));
							view.withdrawExceedLimit(amount, less, most);
							return;
						} else if (msgCode == 512) {
							view.withdrawFail(title, desc);
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Reached for an unrecognised msgCode or when parsing throws, so the raw
					// message is shown instead.
					view.commonNetworkFail(message);
				} else {
					if(destroyed) {
						return;
					}
					view.commonNetworkFail(message);
				}
			}
			
			@Override
			public void onSuccess(RespWithdraw response) {
				if(destroyed) {
					return;
				}
				// Opens the result page with the formatted amount, the order number and the time
				// from the response.
				ARouter.getInstance()
						.build(StringCrypto.encrypt(""))
						.withString(StringCrypto.encrypt(""),
								String.format(StringCrypto.encrypt(""),
								response.getAmount()))
						.withString(StringCrypto.encrypt(""), response.getOrderNo())
						.withLong(StringCrypto.encrypt(""), response.getTime())
						.navigation();
				
			}
		});
	}
	
	public void withdraw(float amount) {
		// With no loaded or logged-in user, it navigates to another route and sends no request.
		if (userInfo == null || !userInfo.isLogin()) {
			ARouter.getInstance().build(StringCrypto.encrypt("")).navigation();
			return;
		}
		TimeStampApi.getStepTimeStamp(new IResponse<Long>() {
			@Override
			public void onSuccess(Long timestamp) {
				requestWithdraw(timestamp, amount);
			}
			
			@Override
			public void onFailure(String code, String message) {
				// Shows a toast without checking the destroyed flag.
				Toast.makeText(context, StringCrypto.encrypt(""), Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
	/**
	 * 请求账户提现配置
	 */
	public void loadWithdrawConfig() {
		WithdrawApi.fetchConfig(new IResponse<WithdrawConfig>() {
			@Override
			public void onSuccess(WithdrawConfig response) {
				if(destroyed) {
					return;
				}
				view.updateWithdrawConfig(response);
			}
			
			// Config failures are ignored, so the view keeps whatever config it had.
			@Override
			public void onFailure(String code, String message) {
			}
		});
	}
	
	public void loadUserInfo() {
		WithdrawApi.fetchUserInfo(new IResponse<UserInfo>() {
			@Override
			public void onSuccess(UserInfo response) {
				// The field and the cache are updated before the destroyed check, so a later
				// withdraw sees the user even if the view is gone.
				userInfo = response;
				UserInfoCache.getInstance(response);
				if(destroyed) {
					return;
				}
				view.updateUserInfo(response);
			}
			
			@Override
			public void onFailure(String code, String message) {
				if(destroyed) {
					return;
				}
				view.showError();
			}
		});
	}
	/**
	 * 保存当前格式化的日期，并判断它是否与上次保存的不同
	 *
	 * @param context
	 * @return true 与上次不同 false相同
	 */
	public boolean isDateChanged(Context context) {
		PreferenceUtil util = PreferenceUtil.getInstance(context);
		// A missing value reads as the empty string, so the first call normally reports a change.
		String lastTimeStr = util.getString(dateKey, "");
		SimpleDateFormat sdf = new SimpleDateFormat(StringCrypto.encrypt(""));
		String currentStr = sdf.format(System.currentTimeMillis());
		// The new value is written before comparing. Two calls that format to the same string
		// therefore return true the first time and false the second.
		util.putString(dateKey, currentStr);
		util.apply();
		return !currentStr.equals(lastTimeStr);
	}
	
}
