package melvalio;

import java.util.function.Predicate;

import ixrovo.EqSettingData;

/**
 * Matches another EQ (any id but the one being renamed) that already has the given name.
 */
public final class EqNameMatcher implements Predicate<Object> {
    public final int eqId;
    public final String name;

    public EqNameMatcher(int eqId, String name) {
        this.eqId = eqId;
        this.name = name;
    }

    @Override
    public boolean test(Object obj) {
        EqSettingData eq = (EqSettingData) obj;
        return eq.getEqId() != this.eqId && this.name.equals(eq.getName());
    }
}
