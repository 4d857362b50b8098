package request;

import com.platform.account.net.NetRequestManager;
import com.platform.account.net.app.AppConfig;
import com.platform.usercenter.common.util.AcMD5Util;
import com.platform.usercenter.common.util.AcNoSign;
import com.platform.usercenter.common.util.AcSignHelper;

/**
 * A request of the account network layer: the app's business key, the time, and the MD5 of its
 * fields (see {@link AcSignHelper}).
 */
public abstract class BaseRequest<T extends BaseRequest<T>> {
    private final String bizk;
    private final long timestamp = System.currentTimeMillis();

    @AcNoSign
    private String sign;

    protected BaseRequest() {
        AppConfig config = NetRequestManager.getInstance().getAppConfig();
        this.bizk = config == null ? null : config.getRequestBizKey();
    }

    public void sign(T request) {
        sign = AcMD5Util.md5Hex(AcSignHelper.signWithAnnotation(request));
    }

    public String getBizk() {
        return bizk;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
