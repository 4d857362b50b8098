package panel;

import android.view.View;

import com.garberex.appcompat.panel.COUIPanelFragment;
import com.platform.account.webview.fragment.AccountWebViewFragment;

/**
 * The panel of the account's web container: it shows the web page (AccountWebViewFragment, with
 * this panel's arguments) as its content.
 */
public class MainPanelFragment extends COUIPanelFragment {

    @Override
    public void initView(View rootView) {
        if (getChildFragmentManager().findFragmentById(getContentResId()) != null) {
            return;
        }
        AccountWebViewFragment page = new AccountWebViewFragment();
        page.setArguments(getArguments());
        getChildFragmentManager().beginTransaction().replace(getContentResId(), page).commitAllowingStateLoss();
    }
}
