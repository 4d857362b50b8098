package app.core

import settings.SettingsStore

/**
 * The store may be null.
 */
class SettingsHolder(
        @JvmField val store: SettingsStore?
)
