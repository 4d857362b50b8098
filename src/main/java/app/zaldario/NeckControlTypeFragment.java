/*
 * A ControlFragment subclass whose only behaviour is returning layout type 1 from getLayoutType.
 */
package app.zaldario;

import com.oplus.melody.ui.component.control.ControlFragment;

public class NeckControlTypeFragment extends ControlFragment {
    @Override // com.oplus.melody.ui.component.control.ControlFragment
    public final int getLayoutType() {
        return 1;
    }
}
