package app.card;

import com.oplus.melody.model.repository.earphone.EarphoneDTO;

/** The earphone state a device card is drawn from (EarphoneMapper kind 2). */
public final class EarphoneCardData {
    public final EarphoneDTO earphone;

    public EarphoneCardData(EarphoneDTO earphone) {
        this.earphone = earphone;
    }
}
