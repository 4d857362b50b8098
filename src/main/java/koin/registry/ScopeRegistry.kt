/*
 * Holds thread-safe collections of scope qualifiers and of scopes by id, seeded at construction
 * with a root entry.
 */
package koin.registry

import J5.n_2

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class ScopeRegistry(_koin: n_2) {

  companion object {
    @JvmField
    val ROOT_SCOPE_QUALIFIER = Bb.b_2("_root_")
  }

  val koin = _koin
  val scopes: MutableSet<Bb.a_2> =
    Collections.newSetFromMap(ConcurrentHashMap())
  val scopesById = ConcurrentHashMap<String, Db.b_2>()
  val rootScope: Db.b_2 = Db.b_2(ROOT_SCOPE_QUALIFIER, "_root_", true, _koin)

  /**
   * Both collections hold the root entry from construction on.
   */
  init {
    scopes += ROOT_SCOPE_QUALIFIER
    scopesById["_root_"] = rootScope
  }
}
