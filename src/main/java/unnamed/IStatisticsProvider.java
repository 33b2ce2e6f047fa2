package unnamed;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The statistics module's service, found by ProviderRouter.
 */
public interface IStatisticsProvider extends IProvider {
}
