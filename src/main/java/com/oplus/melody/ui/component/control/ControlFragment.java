package com.oplus.melody.ui.component.control;

import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

/**
 * The base of the earphone control pages. A page names its layout type; the page's menu item is
 * shown only while the last control request succeeded, and the download hint dialog is built once
 * and reused.
 */
public abstract class ControlFragment extends Fragment {
    /** The page's menu item; hidden after a failed control request. */
    public MenuItem menuItem;
    /** The hint dialog that asks to download the companion app, built on first use. */
    public AlertDialog downloadDialog;

    /** The layout type of the page (1: the neck control page). */
    public abstract int getLayoutType();
}
