/*
 * Reads an Android system property by reflection on the hidden android.os.SystemProperties class.
 */
package unnamed;

import java.lang.reflect.Method;

public class SystemPropertyUtil {
    private static Class loadSystemPropertiesClass() throws ClassNotFoundException {
        String pInternalClassName = "android.os.SystemProperties";
        return Class.forName(pInternalClassName);
    }

    public static String getSystemProperty(String pKey, String pDefault) {
        String result = "";
        try {
            Class lPropertyClass = loadSystemPropertiesClass();
            Method lGetMethod = lPropertyClass.getMethod("get", new Class[]{String.class, String.class});
            // The get method is static, so it is invoked on null with the key and the default.
            result = (String) lGetMethod.invoke(null, new Object[]{pKey, pDefault});
        } catch (Exception lException) {
            // On any failure, such as the class or method not being found, the result stays the
            // empty string and pDefault is not returned.
            lException.printStackTrace();
        }

        return result;
    }
}
