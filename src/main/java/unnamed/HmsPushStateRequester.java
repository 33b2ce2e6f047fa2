package unnamed;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;

/**
 * 获取推送状态的请求类
 */
public class HmsPushStateRequester extends com.huawei.android.hms.agent.common.u168b {

    @Override
    public void ᒱ(final int requestCode, final HuaweiApiClient apiClient) {
        new Thread() {
            public void run() {
                if (apiClient != null && com.huawei.android.hms.agent.common.u1eb6.ᒱ.ℌ(apiClient)) {
                    HuaweiPush.HuaweiPushApi.getPushState(apiClient);
                } else {
                    com.huawei.android.hms.agent.common.u116d.ᚋ("client not connted");
                }
            }
        }.start();
    }

    public void reconnect() {
        Ặ();
    }
}
