/*
 * Single-method callback that receives one result of type T.
 */
package app.hearing;

public interface ValueCallback<T> {
    void onResult(T t);
}
