package items;

import com.oplus.melody.model.repository.earphone.EarphoneDTO;

/** Earphones wrapped as one item of a list (CarouselPageTransformer's apply). */
public final class EarphoneWrapper {
    public final EarphoneDTO earphone;

    public EarphoneWrapper(EarphoneDTO earphone) {
        this.earphone = earphone;
    }
}
