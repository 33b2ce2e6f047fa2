/*
 * An ARouter provider contract of three string getters, with no setup or state of its own.
 */
package unnamed;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The pay module's service: the product name and the analytics servers of the product.
 */
public interface IPayProvider extends IProvider {
    String getSensorsTestServerUrl();

    String getSensorsServerUrl();

    String getProductName();
}
