package unnamed;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.obraren.tool.network.ApiPaths;
import com.obraren.tool.network.MainLooperWait;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.NetworkConfig;
import com.obraren.tool.network.UrlHelper;
import com.obraren.tool.network.response.IResponse;
import com.quavafen.stepaward.business.net.bean.account.RespWithdraw;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class WithdrawApiTest {
    private LocalServer server;
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(0);
        System.setProperty(NetworkConfig.SERVER_URL_PROPERTY, server.getUrl());
        NetworkConfig.setAccessToken("token");
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(NetworkConfig.SERVER_URL_PROPERTY);
        NetworkConfig.setAccessToken(null);
    }

    @Test
    public void withdrawIsRefusedWhileCoinsAreShortThenPaysFromTheBalance() throws Exception {
        // as WithdrawPresenter signs it: the amount, then the server's time stamp
        String body = 0.3f + "" + System.currentTimeMillis();
        WithdrawApi.withdraw(body, new IResponse<RespWithdraw>() {
            @Override
            public void onSuccess(RespWithdraw result) {
                answers.add(result);
            }

            @Override
            public void onFailure(String code, String message) {
                answers.add(code);
            }
        });
        assertEquals("505", next());

        JSONObject steps = new JSONObject();
        steps.put("stepNum", 30000);
        NetworkClient.request(UrlHelper.getUrl(ApiPaths.STEP_UPLOAD)).json(steps).execute(new IResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                answers.add(result);
            }

            @Override
            public void onFailure(String code, String message) {
                answers.add(code);
            }
        });
        assertEquals(3000, ((JSONObject) next()).getIntValue("userCoin"));

        WithdrawApi.withdraw(body, new IResponse<RespWithdraw>() {
            @Override
            public void onSuccess(RespWithdraw result) {
                answers.add(result);
            }

            @Override
            public void onFailure(String code, String message) {
                answers.add(code);
            }
        });
        RespWithdraw order = (RespWithdraw) next();
        assertEquals(0.3f, order.getAmount(), 0f);
        WithdrawApi.fetchUserInfo(new IResponse<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                answers.add(result);
            }

            @Override
            public void onFailure(String code, String message) {
                answers.add(code);
            }
        });
        UserInfo user = (UserInfo) next();
        assertEquals(0, user.getCoin());
        assertEquals(true, user.isLogin());
    }

    /** the answer, or the failure code */
    private Object next() throws InterruptedException {
        MainLooperWait.until(() -> !answers.isEmpty());
        return answers.remove(0);
    }
}
