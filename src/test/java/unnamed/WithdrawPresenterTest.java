/*
 * Robolectric tests for WithdrawPresenter with a recording MineView, against the LocalServerRule
 * server and with an access token set for each test. The presenter loads the user and the withdraw
 * choices into the view; on a withdraw it either reports a failure to the view or moves on to a
 * result page. Each test waits on the main looper until the Page fields it checks have been
 * filled.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.obraren.tool.network.LocalServerRule;
import com.obraren.tool.network.MainLooperWait;
import com.obraren.tool.network.NetworkConfig;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.business.net.bean.account.WithdrawConfig;
import com.quavafen.stepaward.module.mine.view.MineView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WithdrawPresenter driven as MineFragment drives it, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawPresenterTest {
    @Rule
    public final LocalServerRule localServer = new LocalServerRule();
    /**
     * Handed to the presenter in start, so every presenter callback lands in this page's fields.
     */
    private final Page page = new Page();
    private WithdrawPresenter presenter;

    @Before
    public void start() {
        NetworkConfig.setAccessToken("token");
        // A fresh presenter per test, bound to this test's page.
        presenter = new WithdrawPresenter(RuntimeEnvironment.getApplication(), page);
    }

    @After
    public void stop() {
        NetworkConfig.setAccessToken(null);
    }

    @Test
    public void loadsTheUsersCoinsAndTheWithdrawChoicesIntoThePage() throws Exception {
        // Uploading 30000 steps first gives the user 3000 coins before anything is loaded.
        localServer.uploadSteps(30000);
        presenter.loadUserInfo();
        presenter.loadWithdrawConfig();
        // The two loads run side by side; the wait ends once both have landed.
        MainLooperWait.until(() -> page.userInfo != null && page.withdrawConfig != null);

        assertEquals(3000, page.userInfo.getCoin());
        assertEquals(3, page.withdrawConfig.getWithdrawList().size());
        // The first choice costs exactly the 3000 coins the steps earned.
        assertEquals(3000, page.withdrawConfig.getWithdrawList().get(0).getCoin());
        assertTrue(page.withdrawConfig.getJbbWithdrawAb().isCanWithdraw());
    }

    @Test
    public void withdrawOverTheCoinsIsRefusedWithTheServersReason() throws Exception {
        // No steps are uploaded here, so the user's coins fall short of the 1.0 withdraw.
        loadUser();
        presenter.withdraw(1f);
        // The refusal arrives through commonNetworkFail, the only callback besides showError that
        // sets failure.
        MainLooperWait.until(() -> page.failure != null);

        // the refusal's code is checked against a hidden string (""), so it takes the plain path
        assertTrue(page.failure, page.failure.startsWith("coins are short"));
        // failTitle stays null, so none of the balance, limit or withdraw-fail callbacks ran.
        assertNull(page.failTitle);
    }

    @Test
    public void withdrawWithinTheCoinsLowersThemOnTheServer() throws Exception {
        localServer.uploadSteps(30000);
        loadUser();
        presenter.withdraw(0.3f);
        // on success it routes to the result page, whose path is hidden (""): ARouter refuses it
        assertThrows(RuntimeException.class, () -> MainLooperWait.until(() -> false));

        // Reloading reads the coins back from the server, so 0 shows the withdraw was charged
        // there.
        loadUser();
        assertEquals(0, page.userInfo.getCoin());
        // No failure was reported along the success path.
        assertNull(page.failure);
    }

    private void loadUser() throws InterruptedException {
        // Cleared first so the wait below sees the fresh answer rather than one from an earlier
        // load.
        page.userInfo = null;
        presenter.loadUserInfo();
        MainLooperWait.until(() -> page.userInfo != null);
    }

    /** Keeps what the presenter shows, as MineFragment would show it. */
    private static class Page implements MineView {
        /**
         * Null until the matching callback has run; the tests wait on these nulls.
         */
        UserInfo userInfo;
        WithdrawConfig withdrawConfig;
        String failure;
        String failTitle;

        @Override
        public void updateUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        @Override
        public void updateWithdrawConfig(WithdrawConfig withdrawConfig) {
            this.withdrawConfig = withdrawConfig;
        }

        @Override
        public void balanceNotEnough(String title, String content) {
            // balanceNotEnough and withdrawFail store only the title, so failTitle alone separates
            // these paths from commonNetworkFail.
            failTitle = title;
        }

        @Override
        public void withdrawExceedLimit(float withdrawMoney, int failCount, int totalNum) {
            // A fixed marker, since only whether this path ran is checked.
            failTitle = "exceed";
        }

        @Override
        public void withdrawFail(String title, String content) {
            failTitle = title;
        }

        @Override
        public void commonNetworkFail(String content) {
            failure = content;
        }

        @Override
        public void showError() {
            // A fixed word marks showError, which passes no message of its own.
            failure = "error";
        }

        @Override
        public void showFloatJinDouView() {
        }

        @Override
        public void showEmpty() {
        }

        @Override
        public void finishRefresh() {
        }

        @Override
        public void finishLoadMore() {
        }
    }
}
