/*
 * Turns a resource package unpacked into a directory into values the UI can use. A config is first
 * read from config.json in that directory and tagged with the directory as its root path. String
 * tables are then loaded from JSON files under that root, with a language-specific file laid over
 * the base file, and "@string/" references are resolved against them. Text values from the package
 * become colors, or, through a unit parser that understands %, dp, dip and sp, margins and sizes
 * applied to views.
 */
package app.melody;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import accessibility.AccessibilityUtil;
import app.async.ErrorFactory;
import app.cardconfig.ResourcePathConfig;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.FileCopyUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.zipdata.MelodyResourceDO;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ZipConfigUtils {
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();

    public static String resolveString(String str, Map<String, String> map) {
        // Strips the 8-character "@string/" prefix and looks up the rest. For example,
        // "@string/title" reads key "title"; a missing key gives "", and a null or non-reference
        // string comes back unchanged.
        return (str == null || !str.startsWith("@string/")) ? str : map.getOrDefault(str.substring(8), "");
    }

    public static androidx.collection.ArrayMap loadStrings(ResourcePathConfig resourcePathConfig) {
        String stringsFile = resourcePathConfig.getStringsFile();
        if (TextUtils.isEmpty(stringsFile)) {
            // Default path pattern; {LANG} is replaced below, first with nothing and then with a
            // dash plus an app string.
            stringsFile = "res/values{LANG}/strings.json";
        }
        // Loads the base table, for example res/values/strings.json, relative to the config's root
        // path.
        androidx.collection.ArrayMap loadStringsFile = loadStringsFile(stringsFile.replace("{LANG}", ""), resourcePathConfig.getRootPath());
        String string = AppContextHolder.context.getString(2131886956);
        if (!TextUtils.isEmpty(string)) {
            loadStringsFile.putAll((Map) loadStringsFile(stringsFile.replace("{LANG}", "-" + string), resourcePathConfig.getRootPath()));
        }
        return loadStringsFile;
    }

    public static Integer getColor(Context context, String color, String alternateColor) {
        // The alternate color wins only when it is non-null and AccessibilityUtil.isServiceEnabled
        // reports true.
        if (alternateColor != null && AccessibilityUtil.isServiceEnabled(context)) {
            color = alternateColor;
        }
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB". Text it rejects is
            // logged and gives null rather than an exception.
            return Integer.valueOf(Color.parseColor(color));
        } catch (Exception e) {
            LogUtil.error("ZipConfigUtils", "资源格式错误：getColor ".concat(color), null);
            return null;
        }
    }

    public static <T extends ResourcePathConfig> T parseConfig(File file, Class<T> cls) {
        // Expects config.json directly inside file, the package directory.
        T t = FileCopyUtils.readJson(new File(file, "config.json"), cls);
        if (t == null) {
            // When readJson yields null, this throws the error from ErrorFactory, so callers never
            // receive a config without a root path.
            throw ErrorFactory.create(0, "parseConfig failed " + file);
        }
        // Later lookups such as loadStrings resolve files against this absolute directory path.
        t.setRootPath(file.getAbsolutePath());
        return t;
    }

    public static androidx.collection.ArrayMap loadStringsFile(String fileName, String rootPath) {
        androidx.collection.ArrayMap strings = new androidx.collection.ArrayMap();
        Map map = FileCopyUtils.readJson(new File(rootPath, fileName), Map.class);
        if (map != null) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                // Values are turned into strings, so JSON numbers appear in their toString form.
                // Empty values are dropped, which in loadStrings leaves the base entry in place
                // instead of blanking it.
                String value = entry.getValue().toString();
                if (!value.isEmpty()) {
                    strings.put((String) entry.getKey(), value);
                }
            }
        }
        return strings;
    }

    /**
     * Applies the resource's left, top, right and bottom to view's margin params, each measured
     * against parentView's current size. The view must use MarginLayoutParams, and the parent
     * should already be measured, since its width and height are the base for percentages.
     * Example: with a parent width of 1000, left "10%" and right "60%" give leftMargin 100 and
     * width 500.
     */
    public static void resizeView(MelodyResourceDO melodyResourceDO, View view, View parentView) {
        boolean changed;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int leftPx = melodyResourceDO.getLeft() != null ? toPixel(view.getContext(), parentView.getWidth(), melodyResourceDO.getLeft()) : 0;
        int topPx = melodyResourceDO.getTop() != null ? toPixel(view.getContext(), parentView.getHeight(), melodyResourceDO.getTop()) : 0;
        if (melodyResourceDO.getLeft() != null) {
            changed = false;
            if (marginLayoutParams.leftMargin != leftPx) {
                LogUtil.debug("ZipConfigUtils", "resizeView left=" + leftPx + " view=" + view);
                marginLayoutParams.leftMargin = leftPx;
                changed = true;
            }
        } else {
            changed = false;
        }
        if (melodyResourceDO.getTop() != null && marginLayoutParams.topMargin != topPx) {
            LogUtil.debug("ZipConfigUtils", "resizeView top=" + topPx + " view=" + view);
            marginLayoutParams.topMargin = topPx;
            changed = true;
        }
        if (melodyResourceDO.getRight() != null) {
            int rightPx = toPixel(view.getContext(), parentView.getWidth(), melodyResourceDO.getRight());
            if (melodyResourceDO.getLeft() != null) {
                // With both edges given, right is read as an absolute edge, so the view gets a
                // width of right minus left instead of a right margin.
                int newWidth = rightPx - leftPx;
                if (marginLayoutParams.width != newWidth) {
                    LogUtil.debug("ZipConfigUtils", "resizeView width=" + newWidth + " view=" + view);
                    marginLayoutParams.width = newWidth;
                    changed = true;
                }
            } else if (marginLayoutParams.rightMargin != rightPx) {
                LogUtil.debug("ZipConfigUtils", "resizeView right=" + rightPx + " view=" + view);
                marginLayoutParams.rightMargin = rightPx;
                changed = true;
            }
        }
        if (melodyResourceDO.getBottom() != null) {
            int bottomPx = toPixel(view.getContext(), parentView.getHeight(), melodyResourceDO.getBottom());
            if (melodyResourceDO.getTop() != null) {
                // Same rule vertically: with top and bottom both given, the view gets a height of
                // bottom minus top instead of a bottom margin.
                int newHeight = bottomPx - topPx;
                if (marginLayoutParams.height != newHeight) {
                    LogUtil.debug("ZipConfigUtils", "resizeView height=" + newHeight + " view=" + view);
                    marginLayoutParams.height = newHeight;
                    changed = true;
                }
            } else if (marginLayoutParams.bottomMargin != bottomPx) {
                LogUtil.debug("ZipConfigUtils", "resizeView bottom=" + bottomPx + " view=" + view);
                marginLayoutParams.bottomMargin = bottomPx;
                changed = true;
            }
        }
        // Reassigns the params only when a value changed, which avoids requesting a layout pass
        // when nothing moved.
        if (changed) {
            view.setLayoutParams(marginLayoutParams);
        }
    }

    /**
     * Parses sizes such as "50%", "16dp", "12sp" or "20" into pixels. Null or unparsable text
     * gives 0.
     */
    public static int toPixel(Context context, int parentSize, String str) {
        float f;
        if (str == null) {
            return 0;
        }
        // Split the numeric part from the trailing unit suffix.
        int length = str.length();
        while (length > 0 && !Character.isDigit(str.charAt(length - 1))) {
            length--;
        }
        try {
            // A string that is all unit, such as "dp", leaves an empty number and lands in the
            // catch, which returns 0.
            f = Float.parseFloat(str.substring(0, length));
        } catch (Exception e) {
            LogUtil.error("ZipConfigUtils", "资源格式错误：toPixel ".concat(str), null);
            return 0;
        }
        // The suffix is everything after the last digit, so "12.5dp" splits into 12.5 and "dp".
        String substring = str.substring(length);
        int result;
        if ("%".equals(substring)) {
            // A percentage of parentSize, rounded: "50%" with a parentSize of 300 gives 150. The %
            // match is exact, while dp, dip and sp ignore case.
            result = Math.round((parentSize * f) / 100.0f);
        } else if ("dp".equalsIgnoreCase(substring) || "dip".equalsIgnoreCase(substring)) {
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP and unit 2 below is COMPLEX_UNIT_SP. The cast
            // truncates, so 10.7 px becomes 10.
            result = (int) TypedValue.applyDimension(1, f, context.getResources().getDisplayMetrics());
        } else if ("sp".equalsIgnoreCase(substring)) {
            result = (int) TypedValue.applyDimension(2, f, context.getResources().getDisplayMetrics());
        } else {
            // Any other suffix, including none or "px", is taken as raw pixels and rounded.
            result = Math.round(f);
        }
        LogUtil.isVerbose();
        return result;
    }
}
