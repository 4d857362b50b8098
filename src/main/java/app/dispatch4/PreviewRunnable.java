/*
 * Runs a preview update on a PersonalDressDetailFragment, with mode choosing the work: 0 reveals
 * the play control and preview image after a video finishes, and any other value redraws the
 * preview.
 */
package app.dispatch4;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class PreviewRunnable implements Runnable {

    public final PersonalDressDetailFragment host;
    public final int mode;

    /**
     * The fragment is not checked, and every mode other than 0 takes the default branch.
     */
    public PreviewRunnable(PersonalDressDetailFragment personalDressDetailFragment, int mode) {
        this.mode = mode;
        this.host = personalDressDetailFragment;
    }

    @Override
    public final void run() {
        PersonalDressDetailFragment fragment = this.host;

        switch (this.mode) {
            case 0:

                // Each view is checked before use, and an unset one throws
                // UninitializedPropertyAccessException.
                View view = fragment.mAnimPreviewPlay;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    View view2 = fragment.mAnimPreviewImageView;
                    if (view2 != null) {
                        view2.setVisibility(View.VISIBLE);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mAnimPreviewImageView");
                    throw null;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mAnimPreviewPlay");
                    throw null;
                }
            default:

                int i = PersonalDressDetailFragment.INIT_MARKER;
                // The refresh is skipped while the fragment is not added to an activity.
                if (fragment.isAdded()) {
                    fragment.refreshPreview();
                    return;
                }
                return;
        }
    }
}
