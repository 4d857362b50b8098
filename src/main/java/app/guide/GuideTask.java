/*
 * Runnable whose kind picks one of three actions on a GuideShowHelper, whose fields it reads
 * directly. Kind 0 shows the multi-connect intro in the helper's bottom-sheet dialog, writing a
 * route value and a reboot flag into the guide panel's arguments, or, when the fragment manager is
 * missing or has saved state, reports a dialog state to the detail view model. Kind 1 calls
 * GuideUtils.willShowTurnAutoSwitchOn for the two control-guide entrance modes and, if the helper
 * needs a retry, posts kind 2 after 300 ms. Any other kind finishes the dialog's host activity.
 */
package app.guide;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManager;

import app.async.ThreadUtils;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.control.guide.GuideInfo;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.ui.events.DismissListenerFragment;

public final class GuideTask implements Runnable {
    /**
     * Selects the branch in run: 0 shows the sheet, 1 checks and may schedule a retry, anything
     * else finishes the activity.
     */
    public final int kind;
    public final GuideShowHelper owner;

    public GuideTask(GuideShowHelper guideShowHelper, int kind) {
        this.kind = kind;
        this.owner = guideShowHelper;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                GuideShowHelper guideShowHelper = this.owner;
                DismissListenerFragment guideDialogFragment = guideShowHelper.getBottomSheetDialog();
                // The helper's own bundle is used only when the guide panel has no arguments yet.
                Bundle bundle = guideShowHelper.arguments;
                if (guideDialogFragment != null) {
                    FragmentManager fragmentManager = guideShowHelper.fragmentManager;
                    // The sheet is shown only when a fragment manager exists and its state is not saved
                    // clear; otherwise the guide state is reported to the view model instead.
                    if (fragmentManager != null && !fragmentManager.isStateSaved()) {
                        LogUtil.debug("GuideShowHelper", "show INTRO_OPEN_MULTI_CONNECT isAdded = " + guideDialogFragment.isAdded());
                        // An already added sheet is dismissed first, so the show below starts from
                        // a sheet that is not added.
                        if (guideDialogFragment.isAdded()) {
                            guideDialogFragment.dismiss();
                        }
                        // Any exception from argument setup or show is logged and the task ends;
                        // the view model is then left untouched.
                        try {
                            Fragment fragment = guideShowHelper.guideDialog;
                            // reuse the panel's own arguments when it already has them
                            if ((fragment != null ? fragment.getArguments() : null) != null) {
                                // The panel is re-read and null-checked before each write; both
                                // keys go into the bundle it already holds.
                                Fragment fragment2 = guideShowHelper.guideDialog;
                                if (fragment2 != null) {
                                    Bundle arguments = fragment2.getArguments();
                                    if (arguments != null) {
                                        arguments.putString("route_value", "INTRO_OPEN_MULTI_CONNECT");
                                    }
                                }
                                Fragment fragment3 = guideShowHelper.guideDialog;
                                if (fragment3 != null) {
                                    Bundle arguments = fragment3.getArguments();
                                    if (arguments != null) {
                                        boolean isMultiConnectSwitchNeedReboot = GuideUtils.isMultiConnectSwitchNeedReboot(guideShowHelper.deviceMac);
                                        arguments.putBoolean("route_value2", isMultiConnectSwitchNeedReboot);
                                    }
                                }
                            } else {
                                // The helper's bundle is filled and handed to the panel; with no
                                // panel the bundle is still written but attached to nothing.
                                bundle.putString("route_value", "INTRO_OPEN_MULTI_CONNECT");
                                boolean isMultiConnectSwitchNeedReboot2 = GuideUtils.isMultiConnectSwitchNeedReboot(guideShowHelper.deviceMac);
                                bundle.putBoolean("route_value2", isMultiConnectSwitchNeedReboot2);
                                Fragment fragment4 = guideShowHelper.guideDialog;
                                if (fragment4 != null) {
                                    fragment4.setArguments(bundle);
                                }
                            }
                            // The panel is set even when guideDialog is null; cancel and drag are
                            // turned off so the user cannot close the sheet by canceling or
                            // dragging it.
                            guideDialogFragment.setMainPanelFragment(guideShowHelper.guideDialog);
                            guideDialogFragment.setCancelable(false);
                            guideDialogFragment.setDraggable(false);
                            guideDialogFragment.show(guideShowHelper.fragmentManager, "dialog_fragment_tag");
                            return;
                        } catch (Exception e) {
                            LogUtil.error("GuideShowHelper", "show INTRO_OPEN_MULTI_CONNECT", e);
                            return;
                        }
                    }
                    // Reached when fragmentManager is null or its state is saved; the warning logs
                    // the manager value itself.
                    LogUtil.warn("GuideShowHelper", "initGuideView mFragmentManager is " + fragmentManager);
                    DetailMainViewModel detailMainViewModel = guideShowHelper.detailViewModel;
                    if (detailMainViewModel != null) {
                        detailMainViewModel.setDialogState(128, 0);
                        return;
                    }
                    return;
                }
                // With no bottom-sheet dialog, kind 0 does nothing.
                return;
            case 1:
                GuideShowHelper guideShowHelper2 = this.owner;
                GuideInfo.EntranceMode type = guideShowHelper2.entranceMode;
                // Only these two entrance modes trigger the GuideUtils call; the retry check below
                // runs for every mode.
                if (type == GuideInfo.EntranceMode.INTRO_CONTROL_GUIDE || type == GuideInfo.EntranceMode.INTRO_TRIANGLE_AND_CONTROL_GUIDE) {
                    GuideUtils.willShowTurnAutoSwitchOn(guideShowHelper2.deviceMac);
                }
                if (guideShowHelper2.needRetry) {
                    // The retry is a new kind-2 task on the main handler, and kind 2 falls into
                    // the default branch: with needRetry true, the host activity is finished about
                    // 300 ms later.
                    ThreadUtils.MainHandlerHolder.handler.postDelayed(new GuideTask(guideShowHelper2, 2), 300L);
                    return;
                }
                return;
            default:
                // Same path as FinishTask: finish the host activity when both the dialog and its
                // activity exist.
                DismissListenerFragment guideDialogFragment2 = this.owner.getBottomSheetDialog();
                if (guideDialogFragment2 != null) {
                    Activity activity = guideDialogFragment2.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
                return;
        }
    }
}
