/*
 * Single-method callback that delivers an int result to its caller.
 */
package app.earphone.model;

public interface ResultCallback {
    void onResult(int data);
}
