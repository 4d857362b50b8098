/*
 * Null-tolerant helpers that pass the target through ViewModelCallbackMapper(12) and then a second
 * function that uses the given name. A null target, or a null result at any step, gives null.
 */
package zenmode.scene;

import app.callbacks.ViewModelCallbackMapper;
import app.dispatch3.GameSoundFunction;

import java.util.Optional;

public final class ReflectiveAccessUtils {
    public static Object getFieldValue(Object target, String name) {
        return Optional.ofNullable(target).map(new ViewModelCallbackMapper(12)).map(new GameSoundFunction(name, 2)).orElse(null);
    }

    public static Object invokeMethod(Object target, String methodName, Class<?>[] parameterTypes, Object[] args) {
        // Uses ZenModeSceneMapper's constructor that takes kind last, which stores methodName as
        // arg1, parameterTypes as arg0 and args as arg2. That is the layout its kind 0 branch
        // reads.
        return Optional.ofNullable(target).map(new ViewModelCallbackMapper(12)).map(new ZenModeSceneMapper(methodName, parameterTypes, args, 0)).orElse(null);
    }
}
