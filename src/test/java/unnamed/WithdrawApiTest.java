/*
 * Robolectric test that takes WithdrawApi through a withdraw against the LocalServerRule server:
 * refused while the user's coins are short, accepted once uploaded steps have earned coins, after
 * which the user's coins read zero. Each callback adds either the parsed answer or the failure
 * code to answers, and next waits on the main looper for the oldest entry and removes it, so every
 * request must be followed by one next in order. logIn and logOut set and clear the shared access
 * token around each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.obraren.tool.network.LocalServerRule;
import com.obraren.tool.network.MainLooperWait;
import com.obraren.tool.network.NetworkConfig;
import com.obraren.tool.network.response.IResponse;
import com.quavafen.stepaward.business.net.bean.account.RespWithdraw;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WithdrawApiTest {
    @Rule
    public final LocalServerRule localServer = new LocalServerRule();
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void logIn() {
        NetworkConfig.setAccessToken("token");
    }

    @After
    public void logOut() {
        NetworkConfig.setAccessToken(null);
    }

    @Test
    public void withdrawIsRefusedWhileCoinsAreShortThenPaysFromTheBalance() throws Exception {
        // as WithdrawPresenter signs it: the amount, then the server's time stamp
        String body = 0.3f + "" + System.currentTimeMillis();
        withdraw(body);
        // Before any steps the server refuses with code 505.
        assertEquals("505", next());

        // Uploading 30000 steps earns 3000 coins on the local server.
        assertEquals(3000, localServer.uploadSteps(30000).getIntValue("userCoin"));

        withdraw(body);
        RespWithdraw order = (RespWithdraw) next();
        // The order echoes the requested amount.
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
        // The 0.3 withdraw spent all 3000 coins, leaving 0.
        assertEquals(0, user.getCoin());
        assertEquals(true, user.isLogin());
    }

    /** Asks for the withdraw; its answer, or the failure code, goes to next(). */
    private void withdraw(String body) {
        // the callback names the answer's type: NetworkClient parses the answer into it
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
    }

    /** the answer, or the failure code */
    private Object next() throws InterruptedException {
        MainLooperWait.until(() -> !answers.isEmpty());
        // Removing the head keeps answers in arrival order, so each call to next returns the
        // result of the oldest request still unread.
        return answers.remove(0);
    }
}
