/*
 * Holds a koin reference plus two thread-safe maps for instances and definitions.
 */
package koin.registry

import J5.n_2

import java.util.concurrent.ConcurrentHashMap

class InstanceRegistry(_koin: n_2) {

  val koin = _koin
  val instances = ConcurrentHashMap<Any, Any>()
  val definitions = ConcurrentHashMap<Any, Any>()

}
