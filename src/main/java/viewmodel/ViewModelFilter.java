package viewmodel;

import com.oplus.melody.model.repository.earphone.EarphoneDTO;

import java.util.function.Predicate;

/**
 * Earphone filters of the spine health state, selected by kind: kind 3 lets through the updates
 * that carry an earphone, kind 4 keeps an earphone only while it is connected (state 2).
 */
public final class ViewModelFilter implements Predicate<EarphoneDTO> {
    public final int kind;

    public ViewModelFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(EarphoneDTO earphone) {
        if (kind == 4) {
            return earphone != null && earphone.getConnectionState() == 2;
        }
        return earphone != null;
    }
}
