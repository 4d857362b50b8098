/*
 * Runs one of two UI actions on a fragment, picked by kind. Kind 0 shows a non-cancelable reminder
 * dialog on a DeviceListFragment, with install or update wording chosen by flag; its buttons hand
 * type to their listeners. Any other kind shows a short toast on a DetailMainFragment, with text
 * chosen by flag and type. The dialog is stored in the fragment's remindDialog, which is also
 * checked so that a second dialog is not stacked.
 */
package app.tasks;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.callbacks2.DialogDismissListener;
import app.detail4.DetailMainFragment;
import app.dialog.AlertDialogBuilder;
import app.earphone.BaseFragment;
import app.model.ModelManager;

import kotlin.jvm.internal.Intrinsics;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;

import java.util.Arrays;

public final class FragmentActionTask implements Runnable {
    /**
     * 0 selects the dialog branch and any other value the toast branch; target must then be a
     * DeviceListFragment or a DetailMainFragment, or the cast in run throws ClassCastException.
     */
    public final int kind;
    public final app.earphone.BaseFragment target;
    /**
     * In the dialog branch true selects the update title and message; in the toast branch it
     * selects between two tables of texts.
     */
    public final boolean flag;

    /**
     * Parameter order differs from field order: fragment, flag, type, then kind.
     */
    public FragmentActionTask(BaseFragment baseFragment, boolean flag, int type, int kind) {
        this.kind = kind;
        this.target = baseFragment;
        this.flag = flag;
        this.type = type;
    }

    /**
     * Passed on to both dialog button listeners; in the toast branch 4, 5 and 6 pick specific
     * texts and every other value picks a fallback.
     */
    public final int type;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DeviceListFragment deviceListFragment = (DeviceListFragment) this.target;
                // The dialog is built only while the activity exists and is neither finishing nor
                // destroyed and the fragment is added, because requireActivity below would throw
                // otherwise.
                if (deviceListFragment.getActivity() != null && !deviceListFragment.getActivity().isFinishing() && !deviceListFragment.getActivity().isDestroyed() && deviceListFragment.isAdded()) {
                    Dialog dialog = deviceListFragment.remindDialog;
                    // An already visible reminder dialog makes this return early, so at most one
                    // such dialog shows at a time.
                    if (dialog != null && dialog.isShowing()) {
                        LogUtil.w("MyDeviceListFragmentForCombine", "showInstallMelodyDialog remindDialog is showing!");
                        return;
                    }

                    // Every read of AppContextHolder.context in this branch throws
                    // UninitializedPropertyAccessException when it is null, instead of continuing
                    // with a null context.
                    Context context = AppContextHolder.context;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }

                    // This base title is also used as the first format argument of both messages.
                    String title = context.getString(2131886980);
                    Intrinsics.checkNotNullExpressionValue(title, "getString(...)");

                    String message;
                    boolean flag = this.flag;
                    int positiveTextId;
                    if (flag) {
                        Context context2 = AppContextHolder.context;
                        if (context2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }

                        String updateTitle = context2.getString(2131886776);
                        Intrinsics.checkNotNullExpressionValue(updateTitle, "getString(...)");

                        Context context3 = AppContextHolder.context;
                        if (context3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }

                        String messageFormat = context3.getString(2131887078);
                        Intrinsics.checkNotNullExpressionValue(messageFormat, "getString(...)");

                        // The result is ignored; the call only forces the manager instance to
                        // exist.
                        ModelManager.getInstance().isSupported();

                        Context context4 = AppContextHolder.context;
                        if (context4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }

                        String formatArg = context4.getString(2131886857);

                        Object[] args = new Object[2];
                        args[0] = title;
                        args[1] = formatArg;

                        // The update message is formatted with two arguments, the base title and a
                        // second string resource.
                        message = String.format(messageFormat, Arrays.copyOf(args, 2));

                        // Reassigned only after the base title has been used as a format argument;
                        // doing it earlier would put the update title into the message.
                        title = updateTitle;
                        positiveTextId = 2131886860;
                    } else {
                        Context context5 = AppContextHolder.context;
                        if (context5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }

                        String messageFormat = context5.getString(2131886978);
                        Intrinsics.checkNotNullExpressionValue(messageFormat, "getString(...)");

                        // Both placeholders of the install message receive the same base title.
                        Object[] args = new Object[2];
                        args[0] = title;
                        args[1] = title;

                        message = String.format(messageFormat, Arrays.copyOf(args, 2));
                        positiveTextId = 2131886859;
                    }

                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(deviceListFragment.requireActivity());
                    alertDialogBuilder.setTitle(title);
                    alertDialogBuilder.setMessage(message);
                    // The positive listener receives the fragment and type; the negative one is a
                    // DialogDismissListener given type, the value 1 and the fragment.
                    alertDialogBuilder.setPositiveButton(positiveTextId, new UpdateRemindClickListener(deviceListFragment, this.type));
                    alertDialogBuilder.setNegativeButton(2131886226, new DialogDismissListener(this.type, 1, deviceListFragment));
                    // setCancelable(false) blocks the back key, and the shown dialog is kept so
                    // that the check above sees it on the next run.
                    deviceListFragment.remindDialog = alertDialogBuilder.setCancelable(false).show();
                    LogUtil.d("MyDeviceListFragmentForCombine", "showInstallMelodyDialog remindDialog show!");
                    Dialog dialog2 = deviceListFragment.remindDialog;
                    if (dialog2 != null) {
                        // Also disables dismissal by touching outside, so only the two buttons
                        // close the dialog.
                        dialog2.setCanceledOnTouchOutside(false);
                        return;
                    }
                    return;
                }
                // Reached when the activity or fragment check fails; nothing is shown and only a
                // warning is logged.
                LogUtil.w("MyDeviceListFragmentForCombine", "showInstallMelodyDialog activity is finishing or fragment not added!");
                return;
            default:
                Fragment fragment = (DetailMainFragment) this.target;
                // No context means the fragment is detached, so no toast is shown.
                if (fragment.getContext() != null) {
                    boolean flag2 = this.flag;
                    int textId;
                    if (flag2) {
                        int type = this.type;
                        // Type 5 maps to the same text in both tables, so with type 5 flag makes
                        // no difference; for example flag false with type 6 gives 2131887167.
                        if (type == 4) {
                            textId = 2131886536;
                        } else if (type == 5) {
                            textId = 2131886535;
                        } else if (type == 6) {
                            textId = 2131887134;
                        } else {
                            textId = 2131886531;
                        }
                    } else {
                        int type = this.type;
                        if (type == 4) {
                            textId = 2131887166;
                        } else if (type == 5) {
                            textId = 2131886535;
                        } else if (type == 6) {
                            textId = 2131887167;
                        } else {
                            textId = 2131887165;
                        }
                    }
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(fragment.getContext(), textId, 0).show();
                    return;
                }
                return;
        }
    }
}
