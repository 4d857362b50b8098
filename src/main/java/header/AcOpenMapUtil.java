package header;

import android.content.Context;
import android.os.Build;

import com.platform.usercenter.common.util.AcEnvUtil;

import java.util.HashMap;

import bizheader.BizHeaderBase;

/**
 * The open SDK's extra request headers for its web pages: the app and the device model.
 */
public final class AcOpenMapUtil {
    private AcOpenMapUtil() {
    }

    public static HashMap<String, String> buildExtraHeader(Context context, BizHeaderBase bizHeader) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-App-Package", context.getPackageName());
        headers.put("X-App-Version", String.valueOf(AcEnvUtil.getPkgVersionCode(context)));
        headers.put("X-Client-Model", Build.MODEL);
        headers.put("X-AC-Package", bizHeader.getAcPackage());
        return headers;
    }
}
