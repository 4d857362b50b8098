package appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.json.JSONArray;

import java.util.List;

/**
 * The apps installed on the device besides the system's, as a JSON array of package names (null
 * when the list can't be read).
 */
public final class App {
    private App() {
    }

    public static String getAppListInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            JSONArray array = new JSONArray();
            for (PackageInfo info : packages) {
                if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    array.put(info.packageName);
                }
            }
            return array.toString();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
