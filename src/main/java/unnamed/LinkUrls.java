/*
 * The first two addresses are turned into full URLs by UrlHelper when the class loads. The other
 * two stay relative paths, left for callers to resolve.
 */
package unnamed;

import com.obraren.tool.network.UrlHelper;

/**
 * Addresses of the app's web pages: the agreements shown in the new-user dialog and the
 * withdraw help page (the last two are paths on the app's server).
 */
public final class LinkUrls {
    public static final String USER_AGREEMENT_URL = UrlHelper.getUrl("web/agreement/user");
    public static final String PRIVACY_POLICY_URL = UrlHelper.getUrl("web/agreement/privacy");
    public static final String REWARD_AGREEMENT_PATH = "web/agreement/reward";
    public static final String WITHDRAW_PROBLEM_PATH = "web/withdraw/problem";

    private LinkUrls() {
    }
}
