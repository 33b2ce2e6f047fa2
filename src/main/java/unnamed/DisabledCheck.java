/*
 * Launch check whose tryLaunch ignores both arguments and always returns false.
 */
package unnamed;

import android.content.Context;

/**
 * 始终不处理的检查项
 */
public class DisabledCheck extends ChainedLaunchHandler {

	@Override
	public boolean tryLaunch(Context context, String action) {
		return false;
	}

}
