/*
 * Gives a per-install id kept in the xmsdk_outer_id preferences, using the application context
 * from the IBaiduModule module.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.content.module.IBaiduModule;
import com.obraren.content.module.Module;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;

import java.util.UUID;

public final class OuterIdHelper {

    private OuterIdHelper() {
        throw new RuntimeException(OuterIdHelper.class.getSimpleName() + " should not be instantiated");
    }

    public static Context getAppContext(){
        return Module.get(IBaiduModule.class).getApplicationContent();
    }

    public static String getOuterId(){
        SharePrefenceUtils sharePrefenceUtils = new SharePrefenceUtils(getAppContext(),"xmsdk_outer_id");
        String outerID = sharePrefenceUtils.getString("outer_id");
        // With no stored value, a UUID without its dashes (32 hex digits) is cut to its first 16
        // and saved, so later calls return that same 16-character id.
        if(TextUtils.isEmpty(outerID)){
            outerID = UUID.randomUUID().toString().replace("-","");
            String temp = outerID.substring(0,16);
            sharePrefenceUtils.putString("outer_id",temp);
            return temp;
        }else{
            return outerID;
        }
    }
}
