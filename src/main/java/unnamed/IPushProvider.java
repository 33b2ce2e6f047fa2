package unnamed;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The push module's service, found by ProviderRouter.
 */
public interface IPushProvider extends IProvider {
}
