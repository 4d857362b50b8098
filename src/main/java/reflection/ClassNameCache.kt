/*
 * Memoizes lookups from KClass to Java class name in a concurrent map, so repeat lookups for a
 * class skip MelodyUiUtils.
 */
package reflection

import app.ui.attrs3.MelodyUiUtils
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

object ClassNameCache {
    private val cache = ConcurrentHashMap<KClass<*>, String>()

    /**
     * 根据kotlin类获取Java类名，结果会被缓存。
     * @param kotlinClass 要获取类名的kotlin类
     */
    fun getClassName(kotlinClass: KClass<*>): String {
        var name = cache.get(kotlinClass)
        if (name == null) {
            name = MelodyUiUtils.getJavaClass(kotlinClass).name
            cache.put(kotlinClass, name)
        }
        return name!!
    }
}
