package com.oplus.melody.ui.component.control;

import app.melvalio.EqItemPredicate;

import androidx.lifecycle.MutableLiveData;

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
     * Collects into a new list rather than removing items from the argument.
     */
    public static List filterItems(List item) {
        return (List) item.stream().filter(new EqItemPredicate(10)).map(new ZenModeResultFunction(17)).collect(Collectors.toList());
    }

    public final HashMap<Integer, HashMap<String, Boolean>> featureStates = new HashMap<>();
    public final MutableLiveData<ProductCardConfig> deviceStateLiveData = new MutableLiveData<>();
    public final ObservableValue<IntPair> controlEventLiveData = new ObservableValue<>();
    /**
     * Starts empty, not null.
     */
    public String deviceAddress = "";
    public final ObservableValue<Boolean> booleanLiveData = new ObservableValue<>();
    public final ArrayList items = new ArrayList();

    /**
     * Can return null for an unknown address. Callers should check, as NoiseReductionCommand does.
     */
    public final EarphoneDTO getEarphoneDTO(String str) {
        return EarphoneRepository2.getInstance().findEarphone(str);
    }
}
