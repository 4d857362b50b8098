/*
 * Extracts an int from each element by the kind fixed at construction: kind 0 unboxes an Integer,
 * and any other kind reads an EqualizerMode's tag. A null element or a wrong type throws.
 */
package app.melvalio;

import com.oplus.melody.common.data.WhitelistConfigDTO;

import java.util.function.ToIntFunction;

public final class IntMapper implements ToIntFunction {
    public final int kind;

    public IntMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final int applyAsInt(Object obj) {
        switch (this.kind) {
            default: {
                return ((WhitelistConfigDTO.EqualizerMode) obj).getTag();
            }
            case 0: {
                ((Integer) obj).intValue();
                return ((Integer) obj).intValue();
            }
        }
    }
}
