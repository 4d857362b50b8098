/*
 * Keeps one shared view of the connected earphone and answers spine health questions from its
 * current value. The live data is the connected-earphone stream passed through ViewModelFilter
 * kind 3. getConnectedEarphone reads its latest value and keeps it only if ViewModelFilter kind 4
 * accepts it, and the other two methods build on that result.
 */
package app.connection;

import app.async.LiveDataHelper;
import androidx.lifecycle.MediatorLiveData;
import app.hearing.ResultFunction;
import app.melody.task.WhitelistRepository;
import viewmodel.ViewModelFilter;

import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;

import java.util.Optional;

public final class SpineHealthState {

    public final MediatorLiveData<EarphoneDTO> dtoLiveData = LiveDataHelper.filterLiveData(EarphoneRepository2.getInstance().getConnectedLiveData(), new ViewModelFilter(3));

    public static final class InstanceHolder {
        /**
         * The instance is built when InstanceHolder is first used, not when SpineHealthState
         * loads.
         */
        public static final SpineHealthState INSTANCE = new SpineHealthState();
    }

    public String getSpineProductName() {
        // Returns null when no earphone passes the filter.
        return (String) Optional.ofNullable(getConnectedEarphone()).map(new ResultFunction(10)).orElse(null);
    }

    public EarphoneDTO getConnectedEarphone() {
        return Optional.ofNullable(this.dtoLiveData.getValue()).filter(new ViewModelFilter(4)).orElse(null);
    }

    /**
     * Yields 2 with no earphone, 3 when the whitelist config is missing or spine health is not set
     * to 1, 4 when it is set but capability 294 is missing, and 1 when both hold.
     */
    public int getSpineHealthStatus() {
        EarphoneDTO connectedEarphone = getConnectedEarphone();
        if (connectedEarphone == null) {
            return 2;
        }
        WhitelistConfigDTO findConfig = WhitelistRepository.getInstance().findConfig(connectedEarphone.getProductId(), connectedEarphone.getName());
        boolean supported = findConfig != null && findConfig.getFunction() != null && findConfig.getFunction().getSpineHealth() == 1;
        if (supported && EarphoneUtils.hasCapability(294, connectedEarphone.getEarCapability())) {
            return 1;
        }
        return supported ? 4 : 3;
    }
}
