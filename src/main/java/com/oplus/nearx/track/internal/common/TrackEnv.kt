package com.oplus.nearx.track.internal.common

/** The servers the SDK talks to: the release ones or the test ones. */
enum class TrackEnv {
    RELEASE,
    TEST,
}
