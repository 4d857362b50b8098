/*
 * Subclasses of BaseCommand pass 19000 to BaseRepository. VERSION is the constant 0.
 */
package app.command

import app.feature.BaseRepository

abstract class BaseCommand : BaseRepository(19000) {

    companion object {
        const val VERSION = 0x00
    }
}
