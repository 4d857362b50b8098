package app.async;

import com.oplus.melody.common.util.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helper ("ReflectHelper"): wraps an object or a class and calls its hidden methods,
 * constructors and fields by name. A lookup or call that fails is logged and gives null.
 */
public final class FirmwareRequestFactory {
    private static final String TAG = "ReflectHelper";

    public final Object target;
    public final Class targetClass;

    public FirmwareRequestFactory(Class cls) {
        this(null, cls);
    }

    private FirmwareRequestFactory(Object target, Class cls) {
        this.target = target;
        this.targetClass = cls;
    }

    public static FirmwareRequestFactory wrap(Object target) {
        return new FirmwareRequestFactory(target, target == null ? null : target.getClass());
    }

    public static FirmwareRequestFactory reflect(Object target) {
        return wrap(target);
    }

    public static FirmwareRequestFactory create(Object target) {
        return wrap(target);
    }

    /** The class of the given name, or a helper whose calls all give null when it isn't there. */
    public static FirmwareRequestFactory reflectClass(String className) {
        try {
            return new FirmwareRequestFactory(Class.forName(className));
        } catch (Throwable e) {
            LogUtil.warn(TAG, "reflectClass " + className + " exception=" + e);
            return new FirmwareRequestFactory((Class) null);
        }
    }

    public static FirmwareRequestFactory forName(String className) {
        return reflectClass(className);
    }

    /** The field of that name declared by the class or one of its superclasses, made accessible. */
    public static Field findField(Class cls, String name) {
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            } catch (Throwable e) {
                break;
            }
        }
        return null;
    }

    private static Method findMethod(Class cls, String name, Class[] types) {
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            } catch (Throwable e) {
                break;
            }
        }
        return null;
    }

    private static Class[] typesOf(TypedArg[] args) {
        Class[] types = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i].type;
        }
        return types;
    }

    private static Object[] valuesOf(TypedArg[] args) {
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i].value;
        }
        return values;
    }

    /** Calls the method of that name and argument types on the target (static when there is none). */
    public Object invoke(String name, TypedArg... args) {
        if (targetClass == null || name == null) {
            return null;
        }
        TypedArg[] typedArgs = args == null ? new TypedArg[0] : args;
        Method method = findMethod(targetClass, name, typesOf(typedArgs));
        if (method == null) {
            LogUtil.warn(TAG, "invoke " + name + " of " + targetClass + ": no such method");
            return null;
        }
        try {
            return method.invoke(target, valuesOf(typedArgs));
        } catch (Throwable e) {
            LogUtil.warn(TAG, "invoke " + name + " of " + targetClass + " exception=" + e);
            return null;
        }
    }

    public Object createRequest(String name, TypedArg[] args) {
        return invoke(name, args);
    }

    public Object call(String name) {
        return invoke(name);
    }

    public Object callMethod(String name) {
        return invoke(name);
    }

    public Object invokeMethod(String name) {
        return invoke(name);
    }

    /** A new instance through the constructor taking these argument types, or null. */
    public Object newInstance(TypedArg[] args) {
        if (targetClass == null) {
            return null;
        }
        try {
            Constructor constructor = targetClass.getDeclaredConstructor(typesOf(args));
            constructor.setAccessible(true);
            return constructor.newInstance(valuesOf(args));
        } catch (Throwable e) {
            LogUtil.warn(TAG, "newInstance of " + targetClass + " exception=" + e);
            return null;
        }
    }

    /** The value of the field of that name on the target (static when there is none). */
    public Object get(String name) {
        Field field = findField(targetClass, name);
        if (field == null) {
            return null;
        }
        try {
            return field.get(target);
        } catch (Throwable e) {
            LogUtil.warn(TAG, "get " + name + " of " + targetClass + " exception=" + e);
            return null;
        }
    }
}
