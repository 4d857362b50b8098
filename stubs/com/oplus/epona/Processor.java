package com.oplus.epona;

/**
 * Stand-in for the platform IPC framework's processor: the component that carries out the actions
 * of requests addressed to it.
 */
public interface Processor {
    void process(Request request, ResponseCallback callback);
}
