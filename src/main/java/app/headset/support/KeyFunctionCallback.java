/*
 * Handles the Boolean result of a key-function write for one of six cases on a GattConnection,
 * with the case chosen by kind. On failure it sets the related preference toggles to the negation
 * of checked. On success it calls fragment.updateKeyFunction with 32 when checked and 33
 * otherwise, followed by a case-specific pair of numbers. Cases 2, 4 and default cover three
 * preferences, and when checked they also store is_already_set in the melody-model-settings
 * preferences before the update. Each call returns Unit.INSTANCE.
 */
package app.headset.support;

import android.content.SharedPreferences;

import androidx.preference.TwoStatePreference;

import app.melody.PrivacyPreferences;

import com.oplus.melody.common.util.LogUtil;

import functions.FunctionCallback;

import kotlin.Unit;

public final class KeyFunctionCallback implements FunctionCallback {
    /**
     * Kind values 0 to 4 have their own branches; any other value falls to the default branch.
     */
    public final int kind;
    public final GattConnection fragment;
    /**
     * Holds the requested state. Failure paths write its negation into the preferences, and
     * success paths choose 32 or 33 from it.
     */
    public final boolean checked;

    public KeyFunctionCallback(GattConnection fragment, boolean checked, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.checked = checked;
    }

    @Override // functions.FunctionCallback
    public final Object invoke(Object obj) {
        // The argument must be a non-null Boolean; anything else fails on this cast or on
        // unboxing.
        boolean success = (Boolean) obj;
        switch (this.kind) {
            case 0: {
                GeneralHelper.logBoolean("KEY_SP_DOUBLE_CLICK_RIGHT_CHECK.setKeyFunction ok, success: ", "SpyTapFragment", success);
                GattConnection fragment = this.fragment;
                boolean checked = this.checked;
                // Preference fields may be null, so every rollback checks each one before setting
                // it.
                if (!success) {
                    TwoStatePreference preference = fragment.doubleClickRight;
                    if (preference != null) {
                        preference.setChecked(!checked);
                    }
                } else {
                    // Case 0 sends the pair (1, 2). Example: checked true gives
                    // updateKeyFunction(32, 1, 2), and false gives (33, 1, 2).
                    fragment.updateKeyFunction(checked ? 32 : 33, 1, 2);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                GeneralHelper.logBoolean("KEY_SP_TRIPLE_CLICK_LEFT_CHECK.setKeyFunction ok, success: ", "SpyTapFragment", success);
                GattConnection fragment = this.fragment;
                boolean checked = this.checked;
                if (!success) {
                    TwoStatePreference preference = fragment.tripleClickLeft;
                    if (preference != null) {
                        preference.setChecked(!checked);
                    }
                } else {
                    // Same shape as case 0, but the pair is (0, 3) and the rollback targets
                    // tripleClickLeft.
                    fragment.updateKeyFunction(checked ? 32 : 33, 0, 3);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                GeneralHelper.logBoolean("KEY_SP_SINGLE_CLICK_SWITCH.setKeyFunction ok, success: ", "SpyTapFragment", success);
                GattConnection fragment = this.fragment;
                boolean checked = this.checked;
                // The rollback resets the switch and both per-side preferences independently, and
                // any of the three may be null.
                if (!success) {
                    TwoStatePreference switchPreference = fragment.singleClickSwitch;
                    if (switchPreference != null) {
                        switchPreference.setChecked(!checked);
                    }
                    TwoStatePreference leftPreference = fragment.singleClickLeft;
                    if (leftPreference != null) {
                        leftPreference.setChecked(!checked);
                    }
                    TwoStatePreference rightPreference = fragment.singleClickRight;
                    if (rightPreference != null) {
                        rightPreference.setChecked(!checked);
                    }
                } else {
                    // The flag is written only when checked. SharedPreferences.apply() persists
                    // asynchronously, so the value is in memory before updateKeyFunction runs but
                    // may not yet be on disk.
                    if (checked) {
                        LogUtil.i("SpyTopHelper", "setAlreadySet");
                        SharedPreferences preferences = PrivacyPreferences.getPreferences("melody-model-settings");
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("is_already_set", true);
                        editor.apply();
                    }
                    // The pair here is (2, 1).
                    fragment.updateKeyFunction(checked ? 32 : 33, 2, 1);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                GeneralHelper.logBoolean("KEY_SP_LONG_CLICK_RIGHT_CHECK.setKeyFunction ok, success: ", "SpyTapFragment", success);
                GattConnection fragment = this.fragment;
                boolean checked = this.checked;
                if (!success) {
                    TwoStatePreference preference = fragment.longClickRight;
                    if (preference != null) {
                        preference.setChecked(!checked);
                    }
                } else {
                    // The pair here is (1, 4); the rollback touches only longClickRight.
                    fragment.updateKeyFunction(checked ? 32 : 33, 1, 4);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                GeneralHelper.logBoolean("KEY_SP_DOUBLE_CLICK_SWITCH.setKeyFunction ok, success: ", "SpyTapFragment", success);
                GattConnection fragment = this.fragment;
                boolean checked = this.checked;
                if (!success) {
                    TwoStatePreference switchPreference = fragment.doubleClickSwitch;
                    if (switchPreference != null) {
                        switchPreference.setChecked(!checked);
                    }
                    TwoStatePreference leftPreference = fragment.doubleClickLeft;
                    if (leftPreference != null) {
                        leftPreference.setChecked(!checked);
                    }
                    // doubleClickRight is also the field that case 0 rolls back, so both branches
                    // can change it.
                    TwoStatePreference rightPreference = fragment.doubleClickRight;
                    if (rightPreference != null) {
                        rightPreference.setChecked(!checked);
                    }
                } else {
                    if (checked) {
                        LogUtil.i("SpyTopHelper", "setAlreadySet");
                        SharedPreferences preferences = PrivacyPreferences.getPreferences("melody-model-settings");
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("is_already_set", true);
                        editor.apply();
                    }
                    // The pair here is (2, 2), which differs from case 0's (1, 2) even though both
                    // branches involve doubleClickRight.
                    fragment.updateKeyFunction(checked ? 32 : 33, 2, 2);
                }
                return Unit.INSTANCE;
            }
            default: {
                // Any kind outside 0 to 4 lands here, so an out-of-range kind behaves like the
                // tripleClickSwitch case.
                GeneralHelper.logBoolean("KEY_SP_TRIPLE_CLICK_SWITCH.setKeyFunction ok, success: ", "SpyTapFragment", success);
                GattConnection fragment = this.fragment;
                boolean checked = this.checked;
                if (!success) {
                    TwoStatePreference switchPreference = fragment.tripleClickSwitch;
                    if (switchPreference != null) {
                        switchPreference.setChecked(!checked);
                    }
                    TwoStatePreference leftPreference = fragment.tripleClickLeft;
                    if (leftPreference != null) {
                        leftPreference.setChecked(!checked);
                    }
                    TwoStatePreference rightPreference = fragment.tripleClickRight;
                    if (rightPreference != null) {
                        rightPreference.setChecked(!checked);
                    }
                } else {
                    if (checked) {
                        LogUtil.i("SpyTopHelper", "setAlreadySet");
                        SharedPreferences preferences = PrivacyPreferences.getPreferences("melody-model-settings");
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("is_already_set", true);
                        editor.apply();
                    }
                    // The pair here is (2, 3); is_already_set is stored first, and only when
                    // checked.
                    fragment.updateKeyFunction(checked ? 32 : 33, 2, 3);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
