/*
 * Builds a two-line prompt text: the find-devices string, a space and a device name, then a
 * newline and the magic-case string. For earphones whose product type passes
 * WhitelistUtils.matchesProductType, the name is the tail of the firmware version after its last
 * dot. Otherwise, or when that version has no dot past its first character, the name comes from
 * EarphoneUtils.getDefaultName on the address.
 */
package app.callbacks;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.headset.HeyMelodyApplication;
import com.heytap.headset.R;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;

import kotlin.jvm.functions.Function0;

public final class EarphoneNameSupplier implements Function0 {
    public final HeyMelodyApplication application;
    public final String address;
    public final EarphoneDTO earphone;

    public EarphoneNameSupplier(HeyMelodyApplication heyMelodyApplication, String str, EarphoneDTO earphoneDTO) {
        this.application = heyMelodyApplication;
        this.address = str;
        this.earphone = earphoneDTO;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        String productName;
        StringBuilder sb = new StringBuilder();
        Context context = this.application;
        StringBuilder append = sb.append(context.getString(R.string.melody_ui_find_devices)).append(' ');
        EarphoneDTO earphoneDTO = this.earphone;
        String str = this.address;
        if (WhitelistUtils.matchesProductType(earphoneDTO.getProductType())) {
            String version = EarphoneUtils.getFirmwareVersion(earphoneDTO);
            if (TextUtils.isEmpty(version)) {
                productName = null;
            } else {
                // 46 is the code of '.'. lastDot is -1 when there is no dot and 0 for a leading
                // dot, and both cases fall to the default name; for "1.2.35" lastDot is 3, giving
                // "35".
                int lastDot = version.lastIndexOf(46);
                if (lastDot > 0) {
                    // keep only the part after the last '.'
                    productName = version.substring(lastDot + 1);
                } else {
                    productName = EarphoneUtils.getDefaultName(str);
                }
            }
        } else {
            productName = EarphoneUtils.getDefaultName(str);
        }
        return append.append(productName).append('\n').append(context.getString(R.string.melody_ui_find_magic_case_v2)).toString();
    }
}
