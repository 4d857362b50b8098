/*
 * Implements contains and remove for entry sets backed by a map, with each method casting itself
 * to MapEntrySet; remove deletes an entry only when its key exists with an equal value.
 */
package util.collections

internal abstract class AbstractMapEntrySet<E : Map.Entry<K, V>, K, V> : pa.e_2<E>(0) {
	override fun contains(element: E): Boolean {
		// entries are backed by the map of MapEntrySet
		val map = (this as MapEntrySet<K, V>).map
		return (element as? Map.Entry<*, *>)?.let { map.contains(it) } ?: false
	}

	override fun remove(element: E): Boolean {
		val map = (this as MapEntrySet<K, V>).map
		return if (element !is Map.Entry<*, *>) {
			false
		} else {
			map.checkIsMutable()
			val index = map.findKeyIndex(element.key)
			if (index >= 0 && map.valuesArray!![index] == element.value) {
				map.removeAt(index)
				true
			} else {
				false
			}
		}
	}
}
