/*
 * Supplies the host for BaseHostProvider by passing one fixed key to the inherited
 * getHostXmsensors lookup.
 */
package unnamed;

import android.content.Context;

import com.zensaza.app.StringCrypto;

public final class HostProvider extends BaseHostProvider {

    public HostProvider(final Context context) {
        super(context);
    }

    @Override
    protected String getHost() {
        return getHostXmsensors(hostKey);
    }

    private static final String hostKey = StringCrypto.encrypt("");
}
