package transform;

import androidx.arch.core.util.Function;

/**
 * A one-value mapping, usable wherever a LiveData mapping function is taken
 * (Transformations.map, LiveDataHelper.flatMapOnMain).
 */
public interface Transformer extends Function<Object, Object> {
}
