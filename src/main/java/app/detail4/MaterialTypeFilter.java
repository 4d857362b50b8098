/*
 * Accepts or rejects a personal-dress entry by its material type, using the two captured flags:
 * type 0 passes when the zero flag is set, type 1 passes when the one flag is set, type 2 passes
 * when either flag is set, and any other type is rejected.
 */
package app.detail4;

import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;

import java.util.function.Predicate;

public final class MaterialTypeFilter implements Predicate {
    public final boolean val$materialTypeOne;
    public final boolean val$materialTypeZero;

    public MaterialTypeFilter(boolean materialTypeZero, boolean materialTypeOne) {
        this.val$materialTypeZero = materialTypeZero;
        this.val$materialTypeOne = materialTypeOne;
    }

    @Override
    public final boolean test(Object obj) {
        int materialType = ((PersonalDressDTO.PersonalDressData) obj).getMaterialType();
        if (materialType != 0) {
            if (materialType != 1) {
                // For example, with the zero flag true and the one flag false, a type 2 entry
                // passes but a type 1 entry fails.
                return materialType == 2 && (this.val$materialTypeOne || this.val$materialTypeZero);
            }
            return this.val$materialTypeOne;
        }
        return this.val$materialTypeZero;
    }
}
