/*
 * Decrypts server ad configuration whose JSON values are each RSA-encrypted with a private key
 * held in the class. parseConfigMap decrypts every value and turns it into a list of four named
 * fields per module. logDecryptedJson prints the fully decrypted object, but only in debug builds.
 * Both paths share decrypt.
 */
package unnamed;

import android.text.TextUtils;

import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.RSAUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigDecryptor {
    private static final String privateKey = StringCrypto.encrypt("");
    
    /**
     * Each non-empty value is replaced by its decrypted text parsed as JSON. If the outer JSON or
     * any decrypted value fails to parse, the whole result is replaced by an empty object, so only
     * "{}" is logged.
     */
    public static void logDecryptedJson(String encryptedJson) {
        if (!SceneAdSdk.isDebug()) return;
        if (TextUtils.isEmpty(encryptedJson)) {
            LogUtils.logw(null, StringCrypto.encrypt(""));
            return;
        }
        
        JSONObject json;
        try {
            json = new JSONObject(encryptedJson);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String encrypted = json.optString(key);
                
                if (!TextUtils.isEmpty(encrypted)) {
                    String decrypted = decrypt(encrypted);
                    json.put(key, new JSONObject(decrypted));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            json = new JSONObject();
        }
        
        String result = json.toString();
        LogUtils.logi(null, StringCrypto.encrypt("") + result);
    }
    
    /**
     * This delegates to RSAUtils with the embedded private key. Both other methods route every
     * value through here.
     */
    public static String decrypt(String encryptedData) {
        return RSAUtils.decryptByPrivate(encryptedData, privateKey);
    }

    /**
     * It returns either exactly four strings, in the order adType, thirdparty, count and weight,
     * or an empty list when the JSON is malformed. Missing keys become "" because of the optString
     * default.
     */
    private static List<String> parseFourValues(String jsonString) {
        List<String> values = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(jsonString);
            String adType = json.optString(StringCrypto.encrypt(""), "");
            String thirdparty = json.optString(StringCrypto.encrypt(""), "");
            String count = json.optString(StringCrypto.encrypt(""), "");
            String weight = json.optString(StringCrypto.encrypt(""), "");
            
            values.add(adType);
            values.add(thirdparty);
            values.add(count);
            values.add(weight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return values;
    }

    /**
     * Every top-level key gets an entry. An empty encrypted value, an empty decryption or
     * malformed decrypted JSON each leave that key with an empty list. A malformed outer string
     * stops the loop and returns whatever was collected so far.
     */
    public static Map<String, List<String>> parseConfigMap(String configMapString) {
        Map<String, List<String>> result = new HashMap<>();
        
        if (TextUtils.isEmpty(configMapString)) {
            return result;
        }
        
        try {
            JSONObject configMapJson = new JSONObject(configMapString);
            
            Iterator<String> keys = configMapJson.keys();
            while (keys.hasNext()) {
                String adModuleName = keys.next();
                String encryptedString = configMapJson.optString(adModuleName);
                
                List<String> fourValues = new ArrayList<>();
                
                if (!TextUtils.isEmpty(encryptedString)) {
                    String decryptedString = decrypt(encryptedString);
                    
                    if (!TextUtils.isEmpty(decryptedString)) {
                        List<String> parsedValues = parseFourValues(decryptedString);
                        fourValues.addAll(parsedValues);
                    }
                }
                
                result.put(adModuleName, fourValues);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return result;
    }
}
