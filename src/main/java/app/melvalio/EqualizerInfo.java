/*
 * Snapshots an earphone's equalizer type, connection state, product id, name, color and feature
 * flag at construction, then answers questions by combining that snapshot with the whitelist
 * config found by product id and name. The mode list comes from the config for the earphone's
 * color and is pruned of modes needing newer firmware than the earphone's parsed version. Feature
 * support needs both the earphone flag and the config's customEqualizer value.
 */
package app.melvalio;

import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.melody.task.WhitelistRepository;
import app.log.LogHelper;
import app.util.convert.BundleHelper;

public class EqualizerInfo extends ObjectCopier {
    private static final String TAG = "EqualizerVO";
    private EarphoneDTO mEarphone;
    private String mProductId;
    private String mProductName;
    private int mColorId;
    private boolean mSupportMelvaLio;
    private int mType = 0;
    private int mConnectionState = 0;

    /**
     * Values are copied once; later changes to the DTO's fields are not reflected in the getters.
     */
    public EqualizerInfo(EarphoneDTO earphoneDTO) {
        this.mProductId = "";
        this.mProductName = null;
        this.mEarphone = earphoneDTO;
        this.mType = earphoneDTO.getEqType();
        this.mConnectionState = earphoneDTO.getConnectionState();
        this.mProductId = earphoneDTO.getProductId();
        this.mProductName = earphoneDTO.getName();
        this.mColorId = earphoneDTO.getColorId();
        this.mSupportMelvaLio = earphoneDTO.getSupportMelvaLio();
    }

    // Removes the modes that need a newer firmware than the earphone reports.
    private void refreshEqModelList(List<WhitelistConfigDTO.EqualizerMode> list) {
        if (list != null) {
            try {
                String s10 = EarphoneUtils.getFirmwareVersion(this.mEarphone);
                // A null firmware version leaves i at 0, so every mode with a nonzero minimum is
                // removed.
                String[] split = s10 != null ? s10.split("\\.") : null;
                int i = 0;
                if (split != null) {
                    // Three parts take the smaller of the first two nonzero numbers: "3.12.5"
                    // gives 3, "0.7.1" gives 7, and "5.0.1" keeps 5.
                    if (split.length == 3) {
                        i = Integer.parseInt(split[0]);
                        int parseInt = Integer.parseInt(split[1]);
                        if (i != 0 && parseInt != 0) {
                            i = Math.min(i, parseInt);
                        } else if (i == 0) {
                            i = parseInt;
                        }
                    } else {
                        // Any other part count uses the first number: "12" gives 12, "1.2" gives
                        // 1.
                        i = Integer.parseInt(split[0]);
                    }
                }
                LogUtil.i(TAG, "earphone version " + i);
                Iterator<WhitelistConfigDTO.EqualizerMode> it = list.iterator();
                while (it.hasNext()) {
                    WhitelistConfigDTO.EqualizerMode next = it.next();
                    // A minimum of 0 means no firmware requirement, so such modes always stay.
                    if (next.getMinFirmVersion() != 0 && next.getMinFirmVersion() > i) {
                        it.remove();
                    }
                }
            } catch (Exception e10) {
                // A number that fails to parse aborts before the removal loop, leaving the list
                // unfiltered.
                LogUtil.logException(TAG, "parse version info", e10);
            }
        }
    }

    public int getConnectionState() {
        return this.mConnectionState;
    }

    public List<WhitelistConfigDTO.EqualizerMode> getEqualizerModeList() {
        WhitelistConfigDTO.Function function;
        // Stays empty when no config or function is found, so the result is then an empty list.
        List<WhitelistConfigDTO.EqualizerMode> arrayList = new ArrayList<>();
        WhitelistConfigDTO whitelistConfigDTO = WhitelistRepository.getInstance().findConfig(this.mProductId, this.mProductName);
        if (!(whitelistConfigDTO == null || (function = whitelistConfigDTO.getFunction()) == null)) {
            // The list returned here is pruned in place and returned; if it is null, pruning is
            // skipped and null is returned.
            arrayList = function.getEqualizerModeByColorId(this.mColorId);
        }
        refreshEqModelList(arrayList);
        return arrayList;
    }

    public int getType() {
        return this.mType;
    }

    public boolean getSupportMelvaLio() {
        boolean z10 = false;
        // True only when the earphone reports the feature and the whitelist enables it.
        if (this.mSupportMelvaLio && isWhiteSupportMelvaLio()) {
            z10 = true;
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("getSupportMelvaLio result=");
        sb2.append(z10);
        sb2.append(" mSupportMelvaLio=");
        // Logs both the combined result and the earphone's own flag.
        LogHelper.appendAndLog(sb2, this.mSupportMelvaLio, TAG);
        return z10;
    }

    public boolean isWhiteSupportMelvaLio() {
        WhitelistConfigDTO.Function function;
        WhitelistConfigDTO whitelistConfigDTO = WhitelistRepository.getInstance().findConfig(this.mProductId, this.mProductName);
        // No matching config or function means no support.
        if (whitelistConfigDTO == null || (function = whitelistConfigDTO.getFunction()) == null) {
            return false;
        }
        // A missing customEqualizer value counts as false.
        return WhitelistUtils.getBooleanOrDefault(function.getCustomEqualizer(), false);
    }
}
