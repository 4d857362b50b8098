// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.panel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.garberex.appcompat.toolbar.COUIToolbar;

/**
 * The page shown inside a COUIBottomSheetDialogFragment: a toolbar above a content view, in a
 * panel with a drag handle. Subclasses fill the content in initView.
 */
public class COUIPanelFragment extends Fragment {
    private COUIPanelContentLayout draggableLinearLayout;
    private COUIToolbar toolbar;
    private FrameLayout contentView;
    private DialogInterface.OnKeyListener dialogOnKeyListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        draggableLinearLayout = new COUIPanelContentLayout(requireContext());
        LinearLayout page = new LinearLayout(requireContext());
        page.setOrientation(LinearLayout.VERTICAL);
        toolbar = new COUIToolbar(requireContext());
        page.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView = new FrameLayout(requireContext());
        contentView.setId(View.generateViewId());
        page.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        draggableLinearLayout.setContent(page);
        return draggableLinearLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /** Builds the panel's content; called once its views exist. */
    public void initView(View rootView) {
    }

    /** Called when the sheet that holds this panel is shown (true) or hidden (false). */
    public void onShow(Boolean isShow) {
    }

    public void hideDragView() {
        if (draggableLinearLayout != null) {
            draggableLinearLayout.getDragView().setVisibility(View.GONE);
        }
    }

    public COUIToolbar getToolbar() {
        return toolbar;
    }

    public View getContentView() {
        return contentView;
    }

    /** The id of the content view, for adding child fragments to it. */
    public int getContentResId() {
        return contentView == null ? View.NO_ID : contentView.getId();
    }

    public COUIPanelContentLayout getDraggableLinearLayout() {
        return draggableLinearLayout;
    }

    public void setDialogOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialogOnKeyListener = listener;
    }

    public DialogInterface.OnKeyListener getDialogOnKeyListener() {
        return dialogOnKeyListener;
    }
}
