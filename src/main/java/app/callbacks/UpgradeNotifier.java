/*
 * A holder notifies it with the address when installed and releases it when replaced.
 */
package app.callbacks;

public interface UpgradeNotifier {
    void onNotify(String str);

    void onRelease();
}
