/*
 * Runnable posted from the privacy page's JS bridge. Kind 0 sends the web view's content to the
 * system print service. Any other kind loads a bundled older local policy page into the same web
 * view.
 */
package app.about;

import android.content.Context;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.WebView;

import com.heytap.headset.component.about.PrivacyActivity;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;

import app.model.ModelManager;

import java.util.Locale;

public final class PrivacyPrintRunnable implements Runnable {
    public final int kind;
    public final PrivacyActivity.JsBridge owner;

    public PrivacyPrintRunnable(PrivacyActivity.JsBridge owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                PrivacyActivity.JsBridge bridge = this.owner;
                PrivacyActivity activity = bridge.activity;
                Context context = activity.primaryBaseActivity;
                // Without a context the print service can't be fetched, so the job is abandoned
                // after logging.
                if(context == null) {
                    LogUtil.error("PrivacyActivity", "printPDF mPrimaryBaseActivity is null!");
                    return;
                }
                PrintManager printManager = (PrintManager)context.getSystemService("print");
                WebView webView = activity.webView;
                ModelManager.getInstance().isSupported();
                // The print job title depends on the default locale: the language "zh" gets the
                // localized title, and every other language gets the English one.
                PrintDocumentAdapter adapter = webView.createPrintDocumentAdapter("zh".equals(Locale.getDefault().getLanguage()) ? "\u6b22\u5f8b - \u6570\u636e\u5904\u7406\u58f0\u660e" : "HeyMelody - Information Notice on Data Processing");
                // The job name is the app name plus " Document", and it is printed with default
                // print attributes.
                printManager.print(DeviceFeatureUtils.getAppName(bridge.context) + " Document", adapter, new PrintAttributes.Builder().build());
                return;
            }
            default: {
                this.owner.activity.webView.loadUrl("file:///android_asset/html/HeyMelody_Privacy_Policy_zh_CN_Old.html");
            }
        }
    }
}
