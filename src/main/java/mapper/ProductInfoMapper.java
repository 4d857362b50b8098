package mapper;

import com.oplus.melody.model.repository.earphone.EarphoneDTO;

import kotlin.jvm.functions.Function0;

import org.koin.core.parameter.ParametersHolderKt;

/** A value made when it is asked for; the kind says which. */
public final class ProductInfoMapper<T> implements Function0<T> {
    public final Object owner;
    public final int kind;

    public ProductInfoMapper(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T invoke() {
        return (T) make();
    }

    private Object make() {
        switch (kind) {
            case 12:
                // The parameters of an activity's view model: the activity.
                return ParametersHolderKt.parametersOf(owner);
            case 18:
                // The title of the earphone's notification: its name.
                return owner instanceof EarphoneDTO ? ((EarphoneDTO) owner).getName() : null;
            default:
                throw new IllegalStateException("ProductInfoMapper kind " + kind);
        }
    }
}
