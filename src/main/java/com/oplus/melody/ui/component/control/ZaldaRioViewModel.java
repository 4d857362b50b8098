/*
 * Builds the control page's live view model for one device by merging the product's whitelist
 * config stream with the earphone's state stream into a single MediatorLiveData. getZaldaRioVO
 * records the address in deviceAddress and derives the whitelist part from the earphone known at
 * call time. The earphone part builds on whatever value the mediator holds when state arrives. The
 * constructor creates the visibility maps that the page's three control groups use.
 */
package com.oplus.melody.ui.component.control;

import app.melvalio.EqItemPredicate;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.async.LiveDataHelper;
import app.channelswitch.DispatchAdapter;
import app.channelswitch.MultiCallback;
import app.detail3.ObserverAdapter;
import app.melody.task.WhitelistRepository;

import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.model.db.ListChangeObserver;

import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.zenmode.ZenModeResultFunction;
import com.oplus.melody.ui.base.BaseViewModel;

import app.zaldario.IntPair;

import app.cardconfig.ProductCardConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import app.service.speech.ObservableValue;

public class ZaldaRioViewModel extends BaseViewModel {
    /**
     * Returns a new list holding the items that pass EqItemPredicate(10), each mapped by
     * ZenModeResultFunction(17); the list passed in is left as it is.
     */
    public static List filterItems(List item) {
        return (List) item.stream().filter(new EqItemPredicate(10)).map(new ZenModeResultFunction(17)).collect(Collectors.toList());
    }

    /** Per control group (0..2): which of its actions are shown, by action and button ("162"). */
    public final HashMap<Integer, HashMap<String, Boolean>> visibilityMaps = new HashMap<>();
    public final MutableLiveData<ProductCardConfig> deviceStateLiveData = new MutableLiveData<>();
    public final ObservableValue<IntPair> controlEventLiveData = new ObservableValue<>();
    /**
     * Empty until getZaldaRioVO runs, and each call replaces it with the newest address.
     */
    public String deviceAddress = "";
    public final ObservableValue<Boolean> booleanLiveData = new ObservableValue<>();
    public final ArrayList items = new ArrayList();

    public ZaldaRioViewModel() {
        // The page's three control groups each get their map before the preferences are set up.
        for (int group = 0; group < 3; group++) {
            visibilityMaps.put(group, new HashMap<>());
        }
    }

    /**
     * The control page's data for address: the product's whitelist controls (MultiCallback's
     * default mode, then ObserverAdapter 2) and the earphones' key functions, versions, noise
     * reduction and connection state (ListChangeObserver's default kind), each applied to a copy of
     * the current value.
     */
    public LiveData<ZaldaRioVO> getZaldaRioVO(String address) {
        this.deviceAddress = address;
        MediatorLiveData<ZaldaRioVO> result = new MediatorLiveData<>();
        // The empty starting value means observers first see a non-null VO and withEarphone always
        // has a value to build on.
        result.setValue(new ZaldaRioVO());
        // productId and name are read once here; if the earphone isn't known yet both are null for
        // DispatchAdapter and are never refreshed for this LiveData.
        EarphoneDTO earphone = getEarphoneDTO(address);
        String productId = earphone != null ? earphone.getProductId() : null;
        String name = earphone != null ? earphone.getName() : null;
        MultiCallback toVO = new MultiCallback(this, result, address, 0);
        // Two mapping stages on the main thread: the whitelist content goes through
        // DispatchAdapter(5, productId, name), and then MultiCallback turns the result into a VO.
        LiveData<ZaldaRioVO> configVO = LiveDataHelper.mapOnMain(
                LiveDataHelper.mapOnMain(WhitelistRepository.getInstance().getContentFlow(), new DispatchAdapter(5, productId, name)),
                config -> (ZaldaRioVO) toVO.map(config));
        ObservableValue<ZaldaRioVO> whitelistData = new ObservableValue<>();
        // The config VO goes through ObserverAdapter into whitelistData, and only non-null values
        // replace the result, so a null mapping keeps the last VO.
        result.addSource(configVO, new ObserverAdapter(whitelistData, 2));
        result.addSource(whitelistData, vo -> {
            if (vo != null) {
                result.setValue(vo);
            }
        });
        // result.getValue() is read at each emission, so earphone fields are laid over the latest
        // whitelist VO rather than the one present at subscription.
        LiveData<ZaldaRioVO> earphoneVO = LiveDataHelper.mapOnMain(
                EarphoneRepository2.getInstance().getEarphoneState(address), dto -> withEarphone(result.getValue(), dto));
        result.addSource(earphoneVO, new ListChangeObserver(result, 1));
        return result;
    }

    /** A copy of vo with the earphone's own state. */
    private static ZaldaRioVO withEarphone(ZaldaRioVO vo, EarphoneDTO dto) {
        // A null vo starts from a new VO, and a null dto returns the copy without earphone fields.
        ZaldaRioVO copy = vo != null ? ObjectCopier.copyOf(vo, ZaldaRioVO.class) : new ZaldaRioVO();
        if (dto != null) {
            copy.setKeyFunctions(dto.getKeyFunctionInfoList());
            copy.setDeviceVersionList(dto.getDeviceVersionList());
            copy.setNoiseReductionInfoVO(dto.getSwitchNoiseReductionInfo());
            copy.setLeftEarNoiseReductionInfoVO(dto.getSwitchLeftEarNoiseReductionInfo());
            copy.setRightEarNoiseReductionInfoVO(dto.getSwitchRightEarNoiseReductionInfo());
            copy.setNoiseReductionModeIndex(dto.getNoiseReductionModeIndex());
            copy.setConnectState(dto.getConnectionState());
        }
        return copy;
    }

    /**
     * getEarphone and getDeviceInfo are plain aliases of getEarphoneDTO; getZaldaRioVO handles a
     * null lookup result, and callers of these aliases need to do the same.
     */
    public final EarphoneDTO getEarphone(String address) {
        return getEarphoneDTO(address);
    }

    public final EarphoneDTO getDeviceInfo(String address) {
        return getEarphoneDTO(address);
    }

    public final EarphoneDTO getEarphoneDTO(String address) {
        return EarphoneRepository2.getInstance().findEarphone(address);
    }
}
