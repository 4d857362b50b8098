package helpers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/** Puts a page's fragment into its activity's container. */
public final class FragmentHelper {
    private FragmentHelper() {
    }

    /**
     * Shows the fragment in the container under the tag, in place of what the container held.
     * With allowStateLoss the change is committed even after the activity's state was saved.
     */
    public static void show(FragmentManager manager, int containerId, Fragment fragment, String tag, boolean allowStateLoss) {
        FragmentTransaction transaction = manager.beginTransaction().replace(containerId, fragment, tag);
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }
}
