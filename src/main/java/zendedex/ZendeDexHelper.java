package zendedex;

/**
 * The spatial audio helper that ZendeDexManager creates at init. While it exists, a device update
 * of earphones with spatial audio sends the spatial audio query (DispatchRunnable 26); nothing else
 * reads it.
 */
public final class ZendeDexHelper {
}
