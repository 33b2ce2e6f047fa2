/*
 * Launch handler whose tryLaunch always returns false, so it never launches.
 */
package unnamed;

import android.content.Context;

/**
 * 永远不启动处理器
 */
public class NeverShowCondition extends ChainedLaunchHandler {

    @Override
    public boolean tryLaunch(Context context, String from) {
        return false;
    }
}
