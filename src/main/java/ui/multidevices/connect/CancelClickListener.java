package ui.multidevices.connect;

import android.content.DialogInterface;

/** The cancel button of the priority chooser: closes it and changes nothing. */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
