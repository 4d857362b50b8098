package app.core

import app.quaverex.EventSource

/**
 * The store of the earphones' feature settings (EventSource, which GameSoundChangedAdapter
 * queries for "gameMode"); it may be null.
 */
class SettingsHolder(
        @JvmField val store: EventSource?
)
