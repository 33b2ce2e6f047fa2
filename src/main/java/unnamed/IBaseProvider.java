package unnamed;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The base module's service, found by ProviderRouter.
 */
public interface IBaseProvider extends IProvider {
}
