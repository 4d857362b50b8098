package com.oplus.melody.model.repository.zenmode

/**
 * One clean of the downloaded sounds: eventId tells one clean from the next, cleanState is 1 while
 * the files are being deleted and 2 once they are gone.
 */
data class SoundCacheCleanEvent(val eventId: Int, val cleanState: Int)
