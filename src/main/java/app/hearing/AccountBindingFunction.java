/*
 * A Function whose classId picks one of three behaviours for a device's account binding. With 0 it
 * logs the cause of a failed control-source request and yields an empty Optional. With 1 it takes
 * a DiscoveryDialogDeviceInfo and sets the binding state. With any other value it sets the binding
 * result code instead. In both device cases the value is set on the object returned by
 * ObjectCopier.copyOf, not on the argument, and the address only appears in log text.
 */
package app.hearing;

import app.messages.MessageLogger;
import app.strings.StringOps;
import com.oplus.melody.app.discovery.DiscoveryDialogDeviceInfo;
import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.util.LogUtil;

import java.util.Optional;
import java.util.function.Function;

public final class AccountBindingFunction implements Function {
    /**
     * Selects the branch in apply; the two-argument constructor always sets it to 0.
     */
    public final int classId;
    /**
     * Binding state for branch 1 and result code for the default branch; in branch 0 it is only
     * appended to the log message.
     */
    public final int actAccountBindingResult;
    public final String macAddress;

    public AccountBindingFunction(int actAccountBindingResult, String macAddress, int classId) {
        this.classId = classId;
        this.actAccountBindingResult = actAccountBindingResult;
        this.macAddress = macAddress;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.classId) {
            case 0: {
                Throwable th = (Throwable) obj;
                LogUtil.error("HearingEnhancementViewModel",
                        "requestControlSource failed " + this.macAddress + "_" + this.actAccountBindingResult, th.getCause());
                // Turns the failure into an empty Optional, so the caller receives a value rather
                // than the exception.
                return Optional.empty();
            }
            case 1: {
                DiscoveryDialogDeviceInfo deviceInfo = (DiscoveryDialogDeviceInfo) obj;
                int bindingState = this.actAccountBindingResult;
                String macAddress = this.macAddress;
                DiscoveryDialogDeviceInfo copy;
                // A null device logs a failure and returns null instead of reaching the copy step.
                if (deviceInfo == null) {
                    MessageLogger.appendAndLog(macAddress,
                            StringOps.buildWithInt(bindingState, "setAccountBindingState ", " failed, earphone is null. macAddress="),
                            "DiscoveryDialogViewModel");
                    copy = null;
                } else {
                    copy = ObjectCopier.copyOf(deviceInfo, DiscoveryDialogDeviceInfo.class);
                    copy.setAccountBindingState(bindingState);
                    // The message is only built when debug logging is enabled, and the address is
                    // masked before it is logged.
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.debug("DiscoveryDialogViewModel",
                                StringOps.buildWithInt(bindingState, "setAccountBindingState ", " macAddress=")
                                .append(LogUtil.maskAddress(macAddress)).append(" hashCode=")
                                .append(copy.hashCode()).toString());
                    }
                }
                return copy;
            }
            default: {
                // Unlike branch 1, there is no null check before the copy here.
                DiscoveryDialogDeviceInfo copy = ObjectCopier.copyOf((DiscoveryDialogDeviceInfo) obj, DiscoveryDialogDeviceInfo.class);
                int resultCode = this.actAccountBindingResult;
                copy.setAccountBindingResultCode(resultCode);
                LogUtil.debug("DiscoveryDialogViewModel",
                        "setAccountBindingResultCode " + resultCode + " macAddress="
                        + LogUtil.maskAddress(this.macAddress) + " hashCode=" + copy.hashCode());
                return copy;
            }
        }
    }

    /**
     * Shortcut for branch 0; it takes the address first and the int second, the reverse of the
     * three-argument constructor's order.
     */
    public AccountBindingFunction(String macAddress, int actAccountBindingResult) {
        this.classId = 0;
        this.macAddress = macAddress;
        this.actAccountBindingResult = actAccountBindingResult;
    }
}
