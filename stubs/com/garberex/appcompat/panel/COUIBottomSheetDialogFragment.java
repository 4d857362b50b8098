// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.panel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialogFragment;

/** A dialog fragment that shows a COUIPanelFragment as a bottom sheet. */
public class COUIBottomSheetDialogFragment extends AppCompatDialogFragment {
    /** Told when the sheet goes away. */
    public interface OnDismissListener {
        void onDismiss();
    }

    private COUIPanelFragment mainPanelFragment;
    private OnDismissListener onDismissListener;
    private boolean draggable = true;
    private boolean showInMaxHeight;
    private int preferWidthDp;
    private int height;
    private FrameLayout container;

    public void setMainPanelFragment(COUIPanelFragment fragment) {
        mainPanelFragment = fragment;
    }

    public COUIPanelFragment getMainPanelFragment() {
        return mainPanelFragment;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setIsShowInMaxHeight(boolean showInMaxHeight) {
        this.showInMaxHeight = showInMaxHeight;
        applyWindowSize();
    }

    /** The sheet's width in dp; 0 for the full width. */
    public void setPreferWidth(int widthDp) {
        preferWidthDp = widthDp;
        applyWindowSize();
    }

    public void delPreferWidth() {
        preferWidthDp = 0;
        applyWindowSize();
    }

    public void setHeight(int heightPx) {
        height = heightPx;
        applyWindowSize();
    }

    public COUIBottomSheetDialog getBottomSheetDialog() {
        Dialog dialog = getDialog();
        return dialog instanceof COUIBottomSheetDialog ? (COUIBottomSheetDialog) dialog : null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        COUIBottomSheetDialog dialog = new COUIBottomSheetDialog(requireContext(), getTheme());
        dialog.getDragableLinearLayout().getDragView().setVisibility(draggable ? View.VISIBLE : View.GONE);
        dialog.setOnKeyListener((d, keyCode, event) -> {
            DialogInterface.OnKeyListener listener = mainPanelFragment == null ? null : mainPanelFragment.getDialogOnKeyListener();
            return listener != null && listener.onKey(d, keyCode, event);
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        container = new FrameLayout(requireContext());
        container.setId(View.generateViewId());
        return container;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mainPanelFragment != null && !mainPanelFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().replace(container.getId(), mainPanelFragment).commitNow();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWindowSize();
        if (mainPanelFragment != null && mainPanelFragment.isAdded()) {
            mainPanelFragment.onShow(true);
        }
    }

    private void applyWindowSize() {
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int width = preferWidthDp > 0 ? (int) (preferWidthDp * density) : ViewGroup.LayoutParams.MATCH_PARENT;
        int h = showInMaxHeight ? ViewGroup.LayoutParams.MATCH_PARENT
                : height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setLayout(width, h);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mainPanelFragment != null && mainPanelFragment.isAdded()) {
            mainPanelFragment.onShow(false);
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }
}
