package ui.control.guide

import app.wellevel.CommandStatus

/**
 * One side of the control guide that follows the guide's commands: the pages (WelleVelPageStatus)
 * or the sound (WelleVelSoundStatus).
 */
abstract class WelleVelStatus {
    /** An action of the guide screen (e.g. pause or stop). */
    abstract fun handleAction(action: Int)

    /** The result of a guide step's command. */
    abstract fun onStatusChanged(commandStatus: CommandStatus)
}
