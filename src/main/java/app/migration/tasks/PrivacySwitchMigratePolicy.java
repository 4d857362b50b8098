/*
 * Copies two flags from the old default preferences into PrivacyPreferences. It opens no database,
 * so close has nothing to release.
 */
package app.migration.tasks;

import app.melody.PrivacyPreferences;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.PreferenceUtils;

public final class PrivacySwitchMigratePolicy extends AbsDataMigratePolicy {

  @Override
  public final boolean migrate() {
    LogUtil.info("SwitchMigrate", "SwitchMigrate");
    // A missing key reads as false, so acceptance is copied only when it was stored as true; a
    // false value never clears acceptance in the new store.
    boolean isAccepted = PreferenceUtils.get(context, "pref_key_privacy_statement_accepted", Boolean.FALSE)
        .booleanValue();
    LogUtil.info("SwitchMigrate", "migrateLicenceSwitch: " + isAccepted);
    if (isAccepted) {
      PrivacyPreferences.acceptStatement();
    }
    // A missing key defaults to true, so that case records is_first_request_permission as true;
    // apply writes it asynchronously.
    boolean isFirstRequest = PreferenceUtils.get(context, "pref_key_first_request_permission", Boolean.TRUE)
        .booleanValue();
    LogUtil.info("SwitchMigrate", "is first request premission " + isFirstRequest);
    PrivacyPreferences
        .getPreferences("melody-model-settings")
        .edit()
        .putBoolean("is_first_request_permission", isFirstRequest)
        .apply();
    // Returns false even after copying both flags, unlike the table policies, which return true.
    return false;
  }

  @Override
  public final void close() {
  }
}
