/*
 * Runs one step of an AutoBondTask's bond flow, picked by the kind fixed at construction: a
 * timeout that ends the task, enabling notifications, checking the service's read and write
 * characteristics before enabling notifications, or writing the account key match result. Each
 * instance holds its owner and kind and, when run, calls methods on the owner or sets its fields.
 * Any failure in the service check ends the task through finishTask.
 */
package app.autoswitch;

import com.oplus.melody.common.util.LogUtil;

import logging.LogHelper;

public final class BondTaskRunnable implements Runnable {
    public final int kind;
    public final AutoBondTask owner;

    public BondTaskRunnable(AutoBondTask owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                AutoBondTask owner = this.owner;
                // The timeout path logs only the masked address before ending the task.
                LogUtil.logWarning("AutoBTBondTask", "mTaskTimeoutRunnable timeout! address = " + owner.maskedAddress);
                owner.finishTask();
                return;
            }
            case 1: {
                AutoBondTask owner = this.owner;
                owner.enableNotification();
                return;
            }
            case 2: {
                AutoBondTask owner = this.owner;
                LogHelper.appendAndLog(new StringBuilder("setupService address = "), owner.maskedAddress, "AutoBTBondTask");
                // Both characteristics must exist; a missing read characteristic ends the task
                // before the write one is looked up.
                boolean readMissing = this.owner.getCharacteristic(AutoBondTask.UUID_SERVICE, AutoBondTask.UUID_CHARACTERISTIC_READ) == null;
                if (readMissing) {
                    StringBuilder sb = new StringBuilder("setupService readCharacteristic is null! address = ");
                    String str = this.owner.maskedAddress;
                    sb.append(str);
                    LogUtil.logError("AutoBTBondTask", sb.toString());
                    this.owner.finishTask();
                    return;
                }
                boolean writeMissing = this.owner.getCharacteristic(AutoBondTask.UUID_SERVICE, AutoBondTask.UUID_CHARACTERISTIC_WRITE) == null;
                if (writeMissing) {
                    StringBuilder sb2 = new StringBuilder("setupService writeCharacteristic is null! address = ");
                    String str2 = this.owner.maskedAddress;
                    sb2.append(str2);
                    LogUtil.logError("AutoBTBondTask", sb2.toString());
                    this.owner.finishTask();
                } else {
                    // The flag is set before enableNotification is called, so it is already true
                    // while that call runs.
                    this.owner.shouldReadAccountKeyFilter = true;
                    this.owner.enableNotification();
                }
                return;
            }
            // Kind 3 and any other value write the account key match result.
            default: {
                AutoBondTask.writeAccountKeyMatchResult(this.owner);
            }
        }
    }
}
