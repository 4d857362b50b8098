package app.action;

import app.hearing.HearingEnhancementDetectFragment;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhanceDataDTO;

import java.util.function.Consumer;

/**
 * Takes the description id picked for a hearing result (EnhanceTypeSupplier): stores it in the
 * result's data and, while the page still shows that result, shows its description.
 */
public final class FragmentAction implements Consumer<Object> {
    public final int kind;
    public final HearingEnhancementDetectFragment fragment;
    public final HearingEnhanceDataDTO data;

    public FragmentAction(int kind, HearingEnhancementDetectFragment fragment, HearingEnhanceDataDTO data) {
        this.kind = kind;
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void accept(Object value) {
        data.setRestoreDesId((Integer) value);
        if (fragment.detectionInfo != null && fragment.detectionInfo.getData() == data) {
            fragment.loadEnhancementTip();
        }
    }
}
