/*
 * Empty generic marker interface with type parameter C and no methods.
 */
package app.ui;

public interface Marker<C> {
}
