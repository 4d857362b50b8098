/*
 * Holds two booleans and serializes them to a Bundle tagged with type 3. The no-argument
 * constructor leaves both false, and the one-argument constructor sets flagB to true and flagC to
 * its argument, so an instance with flagB false always has flagC false.
 */
package app.util.convert;

import android.os.Bundle;

import app.media.util.MediaUtil;

import java.util.Objects;

public final class BooleanFlags extends BundleValue {
    public static final String FIELD_FLAG_B;
    public static final String FIELD_FLAG_C;
    public final boolean flagB;
    public final boolean flagC;

    static {
        String deviceString = MediaUtil.DEVICE_STRING;
        // Base-36 text of 1 and 2 is "1" and "2", since digits below 10 read the same in base 36
        // as in decimal.
        FIELD_FLAG_B = Integer.toString(1, 36);
        FIELD_FLAG_C = Integer.toString(2, 36);
    }

    public BooleanFlags() {
        this.flagB = false;
        this.flagC = false;
    }

    @Override
    public boolean isFlagB() {
        return this.flagB;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(BundleValue.FIELD_TYPE, 3);
        bundle.putBoolean(FIELD_FLAG_B, this.flagB);
        bundle.putBoolean(FIELD_FLAG_C, this.flagC);
        return bundle;
    }

    public BooleanFlags(boolean z5) {
        this.flagB = true;
        this.flagC = z5;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BooleanFlags)) {
            return false;
        }
        BooleanFlags booleanFlags = (BooleanFlags) obj;
        // Compares the same two fields that hashCode hashes, so equal instances always hash alike.
        return this.flagC == booleanFlags.flagC && this.flagB == booleanFlags.flagB;
    }

    @Override
    public int hashCode() {
        return Objects.hash(Boolean.valueOf(this.flagB), Boolean.valueOf(this.flagC));
    }
}
