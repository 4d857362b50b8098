/*
 * A Runnable that carries an AutoFirmwareUpdateItem and a text. When run, it passes both to
 * runTextTask for kind 0 or to runAlternateTextTask for any other kind.
 */
package app.firmwareupgrade;

import com.oplus.melody.ui.component.detail.automaticfirmwareupdate.AutoFirmwareUpdateItem;

public final class ItemTaskRunnable implements Runnable {
    public final int kind;
    public final AutoFirmwareUpdateItem owner;
    /**
     * The text reference is captured when the task is created, so it runs with that value rather
     * than any later one.
     */
    public final String text;

    public ItemTaskRunnable(AutoFirmwareUpdateItem autoFirmwareUpdateItem, String text, int kind) {
        this.kind = kind;
        this.owner = autoFirmwareUpdateItem;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AutoFirmwareUpdateItem.runTextTask(this.owner, this.text);
                return;
            default:
                AutoFirmwareUpdateItem.runAlternateTextTask(this.owner, this.text);
                return;
        }
    }
}
