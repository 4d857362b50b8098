/*
 * Extends TimestampedHolder with the first EarphoneInfo passed up to the superclass and the second
 * EarphoneInfo kept as partner.
 */
package model.holder;

import app.buildconfig.TimestampedHolder;

import com.oplus.melody.model.repository.earphone.EarphoneInfo;

public final class EarphonePairHolder extends TimestampedHolder<EarphoneInfo> {
    public final EarphoneInfo partner;

    public EarphonePairHolder(EarphoneInfo earphoneInfo, EarphoneInfo earphoneInfo2) {
        super(earphoneInfo);
        this.partner = earphoneInfo2;
    }
}
