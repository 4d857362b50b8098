/*
 * A ZaldaRioPresenter whose getTabCount always reports zero tabs.
 */
package app.zaldario;

import com.oplus.melody.ui.component.control.ZaldaRioPresenter;

public class DefaultZaldaRioPresenter extends ZaldaRioPresenter {
    @Override
    public final int getTabCount() {
        return 0;
    }
}
