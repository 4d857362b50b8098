/*
 * Callback for the outcome of one write; failures carry an error code.
 */
package app.bluetooth.spp;

public interface WriteResultListener<T> {

    void onFailure(RuntimeException runtimeException, int i);

    void onSuccess();

}
