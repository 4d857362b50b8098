package logging

/** How much the cloud config logs: everything from the level up, nothing at LEVEL_NONE. */
enum class LogLevel(val priority: Int) {
    LEVEL_VERBOSE(2),
    LEVEL_DEBUG(3),
    LEVEL_INFO(4),
    LEVEL_WARNING(5),
    LEVEL_ERROR(6),
    LEVEL_NONE(Int.MAX_VALUE),
}
