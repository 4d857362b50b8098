/*
 * Data carrier that pairs a command with an ear side, each mapped to an alias name; subclasses may
 * override cmd.
 */
package app.ear.command

import annotation.NameAlias
import com.oplus.melody.common.data.ObjectCopier

open class EarSideCommand(cmd: String?, earSide: String?) : ObjectCopier() {
    @NameAlias("cmd")
    open var cmd: String? = cmd

    @NameAlias("earside")
    var earSide: String? = earSide
}
