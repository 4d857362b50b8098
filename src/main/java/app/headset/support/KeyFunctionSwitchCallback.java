/*
 * Handles the Boolean result of a key-function write for six more cases on a GattConnection, with
 * the case chosen by kind, using the same rollback-or-update pattern. On failure the matching
 * preferences are set to the negation of checked. On success updateKeyFunction receives 32 when
 * checked and 33 otherwise, plus a case-specific pair. Only kind 0 changes fragment state other
 * than preferences: it clears fragment.isSwitching after passing the old value to o_2.k. The
 * default branch, used for any kind outside 0 to 4, resets three preferences and stores
 * is_already_set when enabling.
 */
package app.headset.support;

import android.content.SharedPreferences;

import androidx.preference.TwoStatePreference;

import app.melody.PrivacyPreferences;

import app.util.convert.o_2;

import com.oplus.melody.common.util.LogUtil;

import functions.FunctionCallback;

import kotlin.Unit;

public final class KeyFunctionSwitchCallback implements FunctionCallback {
    public final int kind;
    public final GattConnection fragment;
    public final boolean checked;

    public KeyFunctionSwitchCallback(GattConnection fragment, boolean checked, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.checked = checked;
    }

    @Override // functions.FunctionCallback
    public final Object invoke(Object obj) {
        // Unboxing requires a non-null Boolean argument.
        boolean success = (Boolean) obj;
        switch (this.kind) {
            case 0: {
                GattConnection fragment = this.fragment;
                // isSwitching is read here before the next line clears it, so the value passed is
                // the one held before this result arrived.
                o_2.k("KEY_SP_SINGLE_CLICK_RIGHT_CHECK.setKeyFunction ok, success: ", ", isSwitching: ",
                        "SpyTapFragment", success, fragment.isSwitching);
                // The flag is cleared on both success and failure, so a failed write still ends
                // the switching state.
                fragment.isSwitching = false;
                boolean checked = this.checked;
                if (!success) {
                    TwoStatePreference preference = fragment.singleClickRight;
                    if (preference != null) {
                        preference.setChecked(!checked);
                    }
                } else {
                    // The pair here is (1, 1). Example: checked false sends updateKeyFunction(33,
                    // 1, 1).
                    fragment.updateKeyFunction(checked ? 32 : 33, 1, 1);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                GeneralHelper.logBoolean("KEY_SP_TRIPLE_CLICK_RIGHT_CHECK.setKeyFunction ok, success: ", "SpyTapFragment", success);
                GattConnection fragment = this.fragment;
                boolean checked = this.checked;
                if (!success) {
                    TwoStatePreference preference = fragment.tripleClickRight;
                    if (preference != null) {
                        preference.setChecked(!checked);
                    }
                } else {
                    // The pair here is (1, 3); the rollback touches only tripleClickRight.
                    fragment.updateKeyFunction(checked ? 32 : 33, 1, 3);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                GeneralHelper.logBoolean("KEY_SP_LONG_CLICK_LEFT_CHECK.setKeyFunction ok, success: ", "SpyTapFragment", success);
                GattConnection fragment = this.fragment;
                boolean checked = this.checked;
                if (!success) {
                    TwoStatePreference preference = fragment.longClickLeft;
                    if (preference != null) {
                        preference.setChecked(!checked);
                    }
                } else {
                    // The pair here is (0, 4); the rollback touches only longClickLeft.
                    fragment.updateKeyFunction(checked ? 32 : 33, 0, 4);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                GeneralHelper.logBoolean("KEY_SP_DOUBLE_CLICK_LEFT_CHECK.setKeyFunction ok, success: ", "SpyTapFragment", success);
                GattConnection fragment = this.fragment;
                boolean checked = this.checked;
                if (!success) {
                    TwoStatePreference preference = fragment.doubleClickLeft;
                    if (preference != null) {
                        preference.setChecked(!checked);
                    }
                } else {
                    // The pair here is (0, 2); the rollback touches only doubleClickLeft.
                    fragment.updateKeyFunction(checked ? 32 : 33, 0, 2);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                GeneralHelper.logBoolean("KEY_SP_SINGLE_CLICK_LEFT_CHECK.setKeyFunction ok, success: ", "SpyTapFragment", success);
                GattConnection fragment = this.fragment;
                boolean checked = this.checked;
                if (!success) {
                    TwoStatePreference preference = fragment.singleClickLeft;
                    if (preference != null) {
                        preference.setChecked(!checked);
                    }
                } else {
                    // The pair here is (0, 1); the rollback touches only singleClickLeft.
                    fragment.updateKeyFunction(checked ? 32 : 33, 0, 1);
                }
                return Unit.INSTANCE;
            }
            default: {
                GeneralHelper.logBoolean("KEY_SP_LONG_CLICK_SWITCH.setKeyFunction ok, success: ", "SpyTapFragment", success);
                GattConnection fragment = this.fragment;
                boolean checked = this.checked;
                // All three long-click preferences are reset, and each may independently be null.
                if (!success) {
                    TwoStatePreference switchPreference = fragment.longClickSwitch;
                    if (switchPreference != null) {
                        switchPreference.setChecked(!checked);
                    }
                    TwoStatePreference leftPreference = fragment.longClickLeft;
                    if (leftPreference != null) {
                        leftPreference.setChecked(!checked);
                    }
                    TwoStatePreference rightPreference = fragment.longClickRight;
                    if (rightPreference != null) {
                        rightPreference.setChecked(!checked);
                    }
                } else {
                    // is_already_set is stored only when checked, and always before
                    // updateKeyFunction is called.
                    if (checked) {
                        LogUtil.i("SpyTopHelper", "setAlreadySet");
                        SharedPreferences preferences = PrivacyPreferences.getPreferences("melody-model-settings");
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("is_already_set", true);
                        editor.apply();
                    }
                    // The pair here is (2, 4).
                    fragment.updateKeyFunction(checked ? 32 : 33, 2, 4);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
