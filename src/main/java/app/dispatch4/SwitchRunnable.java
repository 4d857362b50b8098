/*
 * Applies one boolean to a UI object, and the constructor's int chooses how. Depending on the
 * type, it swaps the image on a fragment's tone preview view between two drawables, enables or
 * disables the entries of a game sound preference group, calls a static updateSwitchState on one
 * of several detail items, or updates a status view. The two constructors differ only in argument
 * order and fill the same three fields. Type 7, and any other unlisted type, goes to the default
 * branch, which casts the target to NameAndBatteryInfoItem.
 */
package app.dispatch4;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import com.garberex.appcompat.preference.COUIPreference;
import com.oplus.melody.ui.component.detail.adaptiveear.AdaptiveEarItem;
import com.oplus.melody.ui.component.detail.freedialog.FreeDialogItem;
import com.oplus.melody.ui.component.detail.gamemode.GameSetFragment;
import com.oplus.melody.ui.component.detail.longpower.LongPowerItem;
import com.oplus.melody.ui.component.detail.multiconnection.MultiDevicesManagerItem;
import com.oplus.melody.ui.component.detail.personalnoise.PersonalNoiseItem;
import com.oplus.melody.ui.component.multidevicesconnnect.AutoSwitchLinkSwitchPreference;
import com.oplus.melody.ui.widget.MelodyRadioPreference;
import com.oplus.melody.ui.widget.MelodyStatusInfoViews;
import app.battery3.NameAndBatteryInfoItem;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runnable applying a boolean state to a target chosen by {@link #type}.
 */
public final class SwitchRunnable implements Runnable {
    /**
     * Chooses the branch in run. The target must be the class that branch casts to, or run throws
     * ClassCastException.
     */
    public final int type;
    public final Object target;
    /**
     * The state every branch applies. run reads it once, so all steps in a branch see the same
     * value.
     */
    public final boolean flag;
    public SwitchRunnable(Object object, boolean bl, int n) {
        this.type = n;
        this.target = object;
        this.flag = bl;
    }

    public SwitchRunnable(boolean bl, Object object, int n) {
        this.type = n;
        this.flag = bl;
        this.target = object;
    }
    @Override
    public final void run() {
        boolean bl = this.flag;
        Object object = this.target;

        switch (this.type) {
            case 0: {
                PersonalDressDetailFragment fragment = (PersonalDressDetailFragment) object;

                // True and false each select a different image resource for the same view. An
                // unset view throws UninitializedPropertyAccessException instead of being skipped.
                if (bl) {
                    AppCompatImageView previewPlay = fragment.mTonePreviewPlay;

                    if (previewPlay != null) {
                        previewPlay.setImageResource(2131232225);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mTonePreviewPlay");
                        // Never reached, because the call above always throws; the throw only
                        // marks the end of the branch for the compiler.
                        throw null;
                    }
                } else {
                    AppCompatImageView previewPlay2 = fragment.mTonePreviewPlay;

                    if (previewPlay2 != null) {
                        previewPlay2.setImageResource(2131232224);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mTonePreviewPlay");
                        throw null;
                    }
                }

                return;
            }
            case 1:
                FreeDialogItem.updateSwitchState((FreeDialogItem) object, bl);
                return;
            case 2:
                AutoSwitchLinkSwitchPreference.updateSwitchState((AutoSwitchLinkSwitchPreference) object, bl);
                return;
            case 3:
                final GameSetFragment gameModeFragment = (GameSetFragment) object;
                PreferenceGroup category = gameModeFragment.mGameSoundCategory;

                if (category == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mGameSoundCategory");
                    throw null;
                } else {
                    // The child count is taken once before the loop, so children added or removed
                    // during the loop are not counted.
                    int size = category.getPreferenceCount();
                    for (int i = 0; i < size; ++i) {
                        // The field is read again at each use. If it is cleared during the loop,
                        // the next read throws the uninitialized-property exception.
                        category = gameModeFragment.mGameSoundCategory;

                        if (category != null) {
                            Preference preference = category.getPreference(i);
                            MelodyRadioPreference radioPreference;

                            // Each child is checked against two preference types. A child matching
                            // neither is left alone, and one matching both is set twice with the
                            // same value.
                            if (preference instanceof MelodyRadioPreference) {
                                radioPreference = (MelodyRadioPreference) preference;
                            } else {
                                radioPreference = null;
                            }

                            if (radioPreference != null) {
                                radioPreference.setEnabled(bl);
                            }

                            category = gameModeFragment.mGameSoundCategory;

                            if (category != null) {
                                Preference preference2 = category.getPreference(i);
                                COUIPreference couiPreference;

                                if (preference2 instanceof COUIPreference) {
                                    couiPreference = (COUIPreference) preference2;
                                } else {
                                    couiPreference = null;
                                }

                                if (couiPreference != null) {
                                    couiPreference.setEnabled(bl);
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mGameSoundCategory");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mGameSoundCategory");
                            throw null;
                        }
                    }

                    return;
                }
            case 4:
                LongPowerItem.updateSwitchState((LongPowerItem) object, bl);
                return;
            case 5:
                PersonalNoiseItem.updateSwitchState((PersonalNoiseItem) object, bl);
                return;
            case 6:
                MultiDevicesManagerItem.updateSwitchState((MultiDevicesManagerItem) object, bl);
                return;
            case 8:
                AdaptiveEarItem.updateSwitchState((AdaptiveEarItem) object, bl);
                return;
            default:
                // Reached for 7 and any other unlisted type. Unlike the fragment fields above, a
                // null statusInfoViews is skipped without an error.
                final MelodyStatusInfoViews statusInfoViews = ((NameAndBatteryInfoItem) object).statusInfoViews;

                if (statusInfoViews != null) {
                    statusInfoViews.updateState(bl);
                }

                return;
        }
    }
}
