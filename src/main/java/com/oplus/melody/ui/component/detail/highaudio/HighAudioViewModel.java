package com.oplus.melody.ui.component.detail.highaudio;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.HighAudioSettingSupplier;

import java.util.Collections;
import java.util.List;

import app.callback.CallbackRouter;
import app.headset.codec.CodecInfo;
import app.headset.codec.CodecItem;
import app.headset.codec.CodecListData;
import app.headset.codec.CodecStatus;

/**
 * The codec choice of the high-quality audio page: the earphones' codec and Hi-Res state
 * (CallbackRouter 15 keeps them as they come), the codecs they offer, and the state to send
 * (status: the chosen codec and Hi-Res), which goes to the earphones as one setting
 * (HighAudioSettingSupplier).
 */
public class HighAudioViewModel extends ViewModel {
    public String address;
    public int codecType;
    public boolean hiResOpened;
    /** Set once status holds the earphones' first state. */
    public boolean initialized;
    public final CodecStatus status = new CodecStatus();
    /** The rows of the codec list, in the list's order (a row's order is its index here). */
    public List<CodecItem> codecList = Collections.emptyList();

    /** The earphones' codec and Hi-Res state. */
    public LiveData<CodecInfo> getCodecInfo(String address) {
        this.address = address;
        return Transformations.map(EarphoneRepository2.getInstance().getEarphoneLiveData(address), (Function) new CallbackRouter(this, 15));
    }

    /** The codecs that the earphones offer, the one in use selected. */
    public LiveData<CodecListData> getCodecListData(String address) {
        return Transformations.map(EarphoneRepository2.getInstance().getEarphoneLiveData(address), CodecListData::new);
    }

    /** The Hi-Res state that a change writes before it is sent. */
    public CodecStatus getHiResState() {
        return status;
    }

    /** The codec of the list's row at position is chosen, and sent. */
    public void selectCodec(int position) {
        if (position < 0 || position >= codecList.size()) {
            return;
        }
        status.setCodec(codecList.get(position).getCodec());
        notifyStateChanged();
    }

    /** Sends the chosen codec and Hi-Res state, with the codecs on offer as the capability. */
    public void notifyStateChanged() {
        int capability = 0;
        for (CodecItem item : codecList) {
            capability |= 1 << (item.getCodec() - 1);
        }
        new HighAudioSettingSupplier(status.getCodec(), status.getHiResOpened() ? 1 : 0, capability, address).get();
    }
}
