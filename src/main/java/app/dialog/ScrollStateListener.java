package app.dialog;

import android.view.ViewGroup;

import com.garberex.appcompat.dialog.widget.COUIMaxHeightNestedScrollView;

/**
 * Implements the nested scroll view's b_2 callback interface. It holds only a dialog builder and a
 * header view group and declares no methods of its own.
 */
public final class ScrollStateListener implements COUIMaxHeightNestedScrollView.b_2 {
    public final AlertDialogBuilder dialog;
    public final ViewGroup headerView;

    public ScrollStateListener(AlertDialogBuilder alertDialogBuilder, ViewGroup viewGroup) {
        this.dialog = alertDialogBuilder;
        this.headerView = viewGroup;
    }
}
