package app.bluetooth.spp;

/**
 * One data link to an earphone (an SppConnection): what BaseDevice and the DataListeners are told
 * events and data came on, so that they can tell their links apart.
 */
public interface Connection {
}
