/*
 * Process-wide singleton with one mutable ContextHolder slot, null until assigned.
 */
package app.holder2;

public final class SharedHolder {
    public static final SharedHolder INSTANCE = new SharedHolder();
    public ContextHolder contextHolder = null;
}
