/*
 * When this class is first initialized it binds itself to android.util.Singleton through
 * RefClass.load, and SINGLETON_INDEX is fixed at 0.
 */
package app.reflect2;

import com.oplus.utils.reflect.RefClass;

public final class SingletonRef {
    public static final int SINGLETON_INDEX;

    static {
        SINGLETON_INDEX = 0;
        RefClass.load(SingletonRef.class, "android.util.Singleton");
    }
}
