/*
 * Fans out each zen-mode listener event to every listener in a list, in list order, by walking the
 * list and calling the same method with the same arguments. The list is stored by reference, so
 * changes the caller makes to it later are seen on the next event.
 */
package com.oplus.melody.model.repository.zenmode;

import java.util.Iterator;
import java.util.LinkedList;

public final class CompositeZenModeListener extends ZenModeListener {
    /**
     * Elements are cast to ZenModeListener only while an event is being dispatched, so a
     * non-listener element fails with ClassCastException then, not at construction.
     */
    public final LinkedList callbacks;

    public CompositeZenModeListener(LinkedList linkedList) {
        this.callbacks = linkedList;
    }

    @Override // com.oplus.melody.model.repository.zenmode.ZenModeListener
    public final void onComplete(String key, String result) {
        // A listener that throws stops delivery to the listeners after it. Changing the list while
        // it is being walked makes the LinkedList iterator throw ConcurrentModificationException;
        // the other five methods share both rules.
        Iterator it = this.callbacks.iterator();
        while (it.hasNext()) {
            ((ZenModeListener) it.next()).onComplete(key, result);
        }
    }

    @Override // com.oplus.melody.model.repository.zenmode.ZenModeListener
    public final void onError(String key, int code, String message) {
        Iterator it = this.callbacks.iterator();
        while (it.hasNext()) {
            ((ZenModeListener) it.next()).onError(key, code, message);
        }
    }

    @Override // com.oplus.melody.model.repository.zenmode.ZenModeListener
    public final void onStart(String key) {
        Iterator it = this.callbacks.iterator();
        while (it.hasNext()) {
            ((ZenModeListener) it.next()).onStart(key);
        }
    }

    @Override // com.oplus.melody.model.repository.zenmode.ZenModeListener
    public final void onStatus(int status, String key) {
        Iterator it = this.callbacks.iterator();
        while (it.hasNext()) {
            ((ZenModeListener) it.next()).onStatus(status, key);
        }
    }

    @Override // com.oplus.melody.model.repository.zenmode.ZenModeListener
    public final void onProgress(int progress) {
        Iterator it = this.callbacks.iterator();
        while (it.hasNext()) {
            ((ZenModeListener) it.next()).onProgress(progress);
        }
    }

    @Override // com.oplus.melody.model.repository.zenmode.ZenModeListener
    public final void onBegin(String key) {
        Iterator it = this.callbacks.iterator();
        while (it.hasNext()) {
            ((ZenModeListener) it.next()).onBegin(key);
        }
    }
}
