package unnamed;

import com.zensaza.app.StringCrypto;

public class ProviderFactory {
    public static Provider createProvider(String type) {
        if (type.hashCode() == 523476144) {
            type.equals(StringCrypto.encrypt( ""));
        }
        return new DefaultProvider();
    }
}
