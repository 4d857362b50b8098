/*
 * Declares an empty final class with no fields or methods.
 */
package com.oplus.melody.app.discovery;

public final class DiscoveryStub {
}
