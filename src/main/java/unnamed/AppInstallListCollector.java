package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.xiaomi.channel.commonutils.android.a_2;
import com.xiaomi.xmpush.thrift.d;

import java.util.List;

public class AppInstallListCollector extends BaseInfoCollector {

    public AppInstallListCollector(Context context, int minPassTime) {
        super(context, minPassTime);
    }

    @Override
    public d getPushType() {
        return d.AppInstallList;
    }

    @Override
    public String getContent() {
        StringBuilder b = new StringBuilder();
        try {
            PackageManager manager = context.getPackageManager();
            List<PackageInfo> infos = manager.getInstalledPackages(PackageManager.GET_META_DATA);

            int count = 0;
            for (PackageInfo info : infos) {
                // skip system apps
                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }

                if (b.length() > 0) {
                    b.append(";");
                }

                String appName = info.applicationInfo.loadLabel(manager).toString();
                String channel = a_2.ᚪ(context, info.packageName);
                b.append(appName);
                b.append(",");
                b.append(info.packageName);
                b.append(",");
                b.append(info.versionName);
                b.append(",");
                b.append(info.versionCode);
                b.append(",");
                b.append(channel);

                if (++count >= 200) {
                    break;
                }
            }
        } catch (Throwable ignored) {
        }

        return b.toString();
    }

    @Override
    public int getCategoryId() {
        return 4;
    }
}
