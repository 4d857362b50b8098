/*
 * Matches EQ entries that have the given name but a different id: with eqId 5 and name "A", an
 * entry (5, "A") fails and an entry (7, "A") passes.
 */
package app.melvalio;

import ixrovo.EqSettingData;

import java.util.function.Predicate;

public final class EqNameMatchPredicate implements Predicate {
    public final int eqId;
    public final String name;

    public EqNameMatchPredicate(int i2, String str) {
        this.eqId = i2;
        this.name = str;
    }

    @Override
    public final boolean test(Object obj) {
        EqSettingData eqSettingData = (EqSettingData) obj;
        return eqSettingData.getEqId() != this.eqId && eqSettingData.getName().equals(this.name);
    }
}
