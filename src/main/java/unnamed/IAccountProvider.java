/*
 * An ARouter provider contract of two string getters, with no setup or state.
 */
package unnamed;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The account module's service: the product id and the channel used when none is packed in.
 */
public interface IAccountProvider extends IProvider {
    String getPrdId();

    String getDefaultChannel();
}
