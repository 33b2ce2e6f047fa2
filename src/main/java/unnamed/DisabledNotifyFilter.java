/*
 * A launch handler that rejects every attempt, returning false for any context and token.
 */
package unnamed;

import android.content.Context;

public class DisabledNotifyFilter extends ChainedLaunchHandler {
    @Override
    public boolean tryLaunch(Context context, String token) {
        return false;
    }
}
