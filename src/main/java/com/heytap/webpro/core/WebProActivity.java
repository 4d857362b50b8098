/*
 * Overrides back so the topmost visible web page steps back in its history before the activity's
 * default back runs.
 */
package com.heytap.webpro.core;

import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.List;

/** An activity that hosts web pages; back goes back in the shown page's history first. */
public class WebProActivity extends AppCompatActivity {
    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Scans from the end of the manager's list and asks only the first visible WebProFragment.
        // If that page cannot go back, the default back runs and no other fragment is checked.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof WebProFragment && fragment.isVisible()) {
                WebView webView = ((WebProFragment) fragment).getWebView();
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
                break;
            }
        }
        super.onBackPressed();
    }
}
