/*
 * Helpers that split a query-style string into ContentValues for a database and build session ids
 * from the time plus six secure random digits.
 */
package unnamed;

import android.content.ContentValues;
import android.text.TextUtils;

import java.security.SecureRandom;

public final class SessionUtils {

    /**
     * 将url数据转化成数据库需要的内容
     */
    public static ContentValues toContentValues(String url) {
        // Empty input, or input with no '=' at all, gives null rather than empty values.
        if (TextUtils.isEmpty(url) || !url.contains("=")) {
            return null;
        }
        AppLog.log("转换数据：" + url);
        ContentValues values = new ContentValues();

        String[] params = url.split("&");
        for (int i = 0; i < params.length; i++) {
            // The limit of 2 keeps later '=' in the value: "a=b=c" stores key a with value "b=c".
            // A part with no '=' stores an empty value, and a repeated key keeps the last value.
            String[] result = params[i].split("=", 2);
            if (result.length > 1) {
                values.put(result[0], result[1]);
            } else {
                values.put(result[0], "");
            }

        }

        return values;
    }

    private static String randomDigits() {
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder();
        // Appends one digit 0 to 9 at a time until six are present; leading zeros are kept, as in
        // "004219".
        while (builder.length() < 6) {
            builder.append(random.nextInt(10));
        }
        return builder.toString();
    }

    /**
     * 产生sessionid 13位当前时间+ 6个随机数
     */
    public static String createSessionId() {
        // Joins the two as strings, not numbers. A 13-digit millisecond time plus six digits gives
        // a 19-character id.
        String sessionid = System.currentTimeMillis() + randomDigits();
        AppLog.log("产生sessionid:" + sessionid);
        return sessionid;
    }
}
