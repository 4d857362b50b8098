package com.oplus.melody.ui.component.control;

/**
 * A control screen that NeckZaldaRioFragment shows in its info container (DefaultZaldaRioPresenter
 * is the one it uses): the shared noise-control preference screen, with the number of tabs it
 * shows.
 */
public abstract class ZaldaRioPresenter extends BaseZaldaRioFragment {
    public abstract int getTabCount();
}
