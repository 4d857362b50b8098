/*
 * Returns a fixed value for any two arguments. The no-argument constructor makes it always return
 * Boolean.TRUE, while the constructor taking a DefinitionDispatcher makes it return the first
 * argument cast to List.
 */
package app.dress;

import com.oplus.melody.model.repository.earphone.EarphoneRepository;

import java.util.List;
import java.util.function.BiFunction;

public final class TrueBiFunction implements BiFunction {
    public final int kind;

    public TrueBiFunction() {
        this.kind = 1;
    }

    @Override // java.util.function.BiFunction
    public final Object apply(Object first, Object second) {
        switch (this.kind) {
            case 0:
                // The second argument is not read.
                return (List) first;
            default:
                int flag = EarphoneRepository.DEFAULT_FLAG;
                return Boolean.TRUE;
        }
    }

    // the dispatcher argument only selects the list pass-through variant
    public TrueBiFunction(DefinitionDispatcher dispatcher) {
        this.kind = 0;
    }
}
