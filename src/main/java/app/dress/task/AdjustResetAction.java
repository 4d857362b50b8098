/*
 * Implements a two-argument completion callback that checks the fragment's menu preference once an
 * asynchronous step finishes. When the preference is absent, its b array is null, or b does not
 * contain the value k, it moves the view model's selected position back to 0. The Boolean and
 * Throwable arguments are cast but not consulted, so success and failure lead to the same check.
 * Every mode value runs identical steps, and each returns Unit.INSTANCE.
 */
package app.dress.task;

import kotlin.collections.ArraysKt;
import functions.BinaryAction;
import kotlin.jvm.internal.Intrinsics;

import com.garberex.appcompat.preference.COUIMenuPreference;
import com.oplus.melody.ui.component.detail.dress.custom.CustomAdjustPreferenceFragment;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressViewModel;

import kotlin.Unit;

public final class AdjustResetAction implements BinaryAction {
    /**
     * Selects a branch in invoke; all three branches do the same work, so any int behaves the
     * same.
     */
    public final int mode;
    public final CustomAdjustPreferenceFragment fragment;

    public AdjustResetAction(CustomAdjustPreferenceFragment customAdjustPreferenceFragment, int i) {
        this.mode = i;
        this.fragment = customAdjustPreferenceFragment;
    }

    @Override // functions.BinaryAction
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                // These casts throw ClassCastException for any other argument types; null passes
                // for both.
                Boolean bool = (Boolean) obj;
                Throwable th2 = (Throwable) obj2;
                COUIMenuPreference coUIMenuPreference = this.fragment.menuPreference;
                // The condition below assigns entries only after menuPreference is known to be
                // non-null, and contains is called only on a non-null array.
                CharSequence[] entries;
                // Reset the selection when the current value is not one of the menu entries
                if (coUIMenuPreference == null || (entries = coUIMenuPreference.b) == null || !ArraysKt.contains(entries, coUIMenuPreference.k)) {
                    // Reached on any of the three conditions, including a preference that has not
                    // been created yet.
                    CustomDressViewModel customDressViewModel = this.fragment.viewModel;
                    if (customDressViewModel != null) {
                        customDressViewModel.getSelectedPosition().updateValue(0);
                    } else {
                        // viewModel is a Kotlin lateinit property that was never set; this throws
                        // UninitializedPropertyAccessException, and the throw null after it is
                        // never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        throw null;
                    }
                }
                return Unit.INSTANCE;
            case 1:
                Boolean bool2 = (Boolean) obj;
                Throwable th3 = (Throwable) obj2;
                COUIMenuPreference coUIMenuPreference2 = this.fragment.menuPreference;
                CharSequence[] entries2;
                if (coUIMenuPreference2 == null || (entries2 = coUIMenuPreference2.b) == null || !ArraysKt.contains(entries2, coUIMenuPreference2.k)) {
                    CustomDressViewModel customDressViewModel2 = this.fragment.viewModel;
                    if (customDressViewModel2 != null) {
                        customDressViewModel2.getSelectedPosition().updateValue(0);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        throw null;
                    }
                }
                return Unit.INSTANCE;
            default:
                Boolean bool3 = (Boolean) obj;
                Throwable th4 = (Throwable) obj2;
                COUIMenuPreference coUIMenuPreference3 = this.fragment.menuPreference;
                CharSequence[] entries3;
                if (coUIMenuPreference3 == null || (entries3 = coUIMenuPreference3.b) == null || !ArraysKt.contains(entries3, coUIMenuPreference3.k)) {
                    CustomDressViewModel customDressViewModel3 = this.fragment.viewModel;
                    if (customDressViewModel3 != null) {
                        customDressViewModel3.getSelectedPosition().updateValue(0);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        throw null;
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
