package app.channel

import app.async.Sendable

/**
 * Joins Sendable and SendChannel under one type and declares no members of its own.
 */
interface WaiterSource<E> : Sendable, SendChannel<E>
