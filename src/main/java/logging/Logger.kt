package logging

/** The cloud config's log under the name most of its files use. */
typealias Logger = ConnectionState
