package base.util.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.Collection;

/**
 * Helpers of the headset screens: logging, sizes, image loading.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logD(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logW(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logE(String tag, String message) {
        Log.e(tag, message);
    }

    /** Logs an address with its middle hidden, e.g. "AA:BB:**:**:EE:FF". */
    public static void logAddress(String tag, String message, String address) {
        Log.d(tag, message + maskAddress(address));
    }

    static String maskAddress(String address) {
        if (address == null || address.length() < 17) {
            return String.valueOf(address);
        }
        return address.substring(0, 6) + "**:**" + address.substring(11);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Loads an image (an address or a file path) for a view of the fragment, with a placeholder. */
    public static RequestBuilder<Drawable> loadImage(Fragment fragment, String source, int placeholder) {
        return Glide.with(fragment).load(source).placeholder(placeholder).error(placeholder);
    }
}
