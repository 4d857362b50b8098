/*
 * Supplies an asynchronous result; the three-argument variant ignores its arguments and returns
 * the plain future().
 */
package app.autoswitch;

import java.util.concurrent.CompletableFuture;

public interface AsyncSource {
    CompletableFuture future();
    default CompletableFuture<Integer> futureWithArgs(String first, String second, boolean flag) {
        return future();
    }
}
