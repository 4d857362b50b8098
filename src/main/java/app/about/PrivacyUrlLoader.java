/*
 * Runnable that points the privacy activity's web view at a bundled asset page: kind 0 loads the
 * privacy policy, and any other kind loads the personal information list.
 */
package app.about;

import com.heytap.headset.component.about.PrivacyActivity;

public final class PrivacyUrlLoader implements Runnable {
    public final int kind;
    public final PrivacyActivity.JsBridge owner;

    public PrivacyUrlLoader(PrivacyActivity.JsBridge owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                this.owner.activity.webView.loadUrl("file:///android_asset/html/HeyMelody_Privacy_Policy_zh_CN.html");
                return;
            }
            default: {
                this.owner.activity.webView.loadUrl("file:///android_asset/html/HeyMelody_Personal_Information_List.html");
            }
        }
    }
}
