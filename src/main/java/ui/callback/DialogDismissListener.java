/*
 * Maps kind to a fixed action on the clicked dialog: cancel, dismiss, a debug log, nothing,
 * clearing the shared loading dialog, or handing the click to SpineHealthItem or
 * AutoFirmwareUpdateItem. It holds no target, so any other state it touches is reached through
 * static members.
 */
package ui.callback;

import app.renmezo.RenmeZoDialogHelper;

import android.content.DialogInterface;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.automaticfirmwareupdate.AutoFirmwareUpdateItem;
import com.oplus.melody.ui.component.detail.spinehealth.SpineHealthItem;

public final class DialogDismissListener
  implements DialogInterface.OnClickListener
{
  /**
   * Any value outside 0 to 12 goes to SpineHealthItem.
   */
  public final int kind;

  public DialogDismissListener(int paramInt)
  {
    kind = paramInt;
  }

  // Unused no-op click handler.
  private final void onDialogClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    switch (kind) {
    default:
      SpineHealthItem.onDialogClick(paramDialogInterface, paramInt);
      return;
    case 12:
      AutoFirmwareUpdateItem.onDialogClick(paramDialogInterface, paramInt);
      return;
    // cancel also fires any OnCancelListener, whereas dismiss (kinds 1, 4, 5, 8 and 9) only fires
    // OnDismissListener.
    case 11:
      paramDialogInterface.cancel();
      return;
    case 10:
      paramDialogInterface.cancel();
      return;
    case 9:
      paramDialogInterface.dismiss();
      return;
    case 8:
      paramDialogInterface.dismiss();
      return;
    // Kinds 3 and 7 do nothing; with an AlertDialog button the dialog still closes on its own.
    case 7:
      return;
    case 6:
    {
      LogUtil.debug("m_bt_le.RenmeZoDialogHelper", "checkAndShowRenmeZoHintDialog");
      // The static loadingDialog is set to null after the dismiss, so the helper's next check
      // finds none showing.
      androidx.appcompat.app.AlertDialog dialog = RenmeZoDialogHelper.loadingDialog;
      if (dialog != null)
      {
        dialog.dismiss();
        RenmeZoDialogHelper.loadingDialog = null;
      }
      return;
    }
    case 5:
      paramDialogInterface.dismiss();
      return;
    case 4:
      paramDialogInterface.dismiss();
      return;
    case 3:
      return;
    case 2:
      LogUtil.debug("FindDeviceFragment", "onDismiss");
      return;
    case 1:
      paramDialogInterface.dismiss();
      return;
    case 0:
      LogUtil.debug("ZenModeFragment", "onDismiss");
      return;
    }
  }
}
