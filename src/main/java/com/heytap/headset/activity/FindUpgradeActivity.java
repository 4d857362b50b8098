/*
 * Shows an upgrade prompt with the new version's name, its size in megabytes and its release text,
 * and lets the user either start the download or dismiss the prompt. onCreate only binds the views
 * and the click handler. onResume fills the views each time the screen comes back. It reads the
 * upgrade info held by the UpgradeManager singleton or, when that is null, builds the info from
 * intent extras. Both buttons close the screen, and the OK button first logs a tracking event and
 * asks UpgradeMonitorService to start the download.
 */
package com.heytap.headset.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.heytap.headset.R;
import com.heytap.headset.appupgrade.UpgradeMonitorService;
import com.heytap.headset.view.HeyTextView;

import common.framework.basic.log.AppLogger;
import common.framework.module.upgrade.UpgradeManager;
import common.framework.checker.UpgradeInfo;

public class FindUpgradeActivity extends Activity implements View.OnClickListener {

    private HeyTextView cancelButton;

    private HeyTextView okButton;

    private HeyTextView newVersionText;

    private HeyTextView newVersionSizeText;

    private HeyTextView contentText;

    @Override
    public void onClick(View v) {
        // The OK case has no break, so after starting the download it runs the cancel case's
        // finish(); both buttons close the screen.
        switch (v.getId()) {
            case R.id.tv_app_upgrade_ok:
                AppLogger.trackEvent("hm_app_download_click");
                UpgradeMonitorService.startDownload(this);
                // fall through
            case R.id.tv_app_upgrade_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_upgrade);
        cancelButton = (HeyTextView) findViewById(R.id.tv_app_upgrade_cancel);
        cancelButton.setOnClickListener(this);
        okButton = (HeyTextView) findViewById(R.id.tv_app_upgrade_ok);
        okButton.setOnClickListener(this);
        newVersionText = (HeyTextView) findViewById(R.id.tv_app_upgrade_new_version);
        newVersionSizeText = (HeyTextView) findViewById(R.id.tv_app_upgrade_new_version_size);
        contentText = (HeyTextView) findViewById(R.id.tv_app_upgrade_content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UpgradeInfo upgradeInfo = UpgradeManager.UpgradeManagerHolder.getInstance().getUpgradeInfo();
        // The singleton wins when it holds info; extras are read only when it is null and a
        // versionName extra is present.
        if (upgradeInfo == null && getIntent().hasExtra("versionName")) {
            // Opened by its route (/heymelody_app/app_upgrade): the new version comes in the extras.
            upgradeInfo = new UpgradeInfo();
            upgradeInfo.versionName = getIntent().getStringExtra("versionName");
            try {
                // A missing extra becomes the text "null" through String.valueOf, which fails to
                // parse like any non-numeric text, so the size falls back to 0 in the catch.
                upgradeInfo.size = Long.parseLong(String.valueOf(getIntent().getStringExtra("apkFileSize")));
            } catch (NumberFormatException e) {
                upgradeInfo.size = 0;
            }
            upgradeInfo.content = getIntent().getStringExtra("upgradeComment");
        }
        // With no info from either source, the views keep whatever text the layout gives them.
        if (upgradeInfo == null) {
            return;
        }
        String versionName = upgradeInfo.versionName;
        // An empty or null version name leaves all three views untouched, including the size and
        // content views.
        if (!TextUtils.isEmpty(versionName)) {
            // 以MB为单位，保留两位小数
            int size = (int) (upgradeInfo.size * 100 / 1024 / 1024);
            // Continuing the example, 476 / 100f gives 4.76, shown as "4.76M".
            float newSize = size / 100f;
            newVersionText.setText(getString(R.string.app_upgrade_new_version) + "  V" + versionName);
            newVersionSizeText.setText(getString(R.string.app_upgrade_new_version_size) + "  " + newSize + "M");
            String content = upgradeInfo.content;
            if (!TextUtils.isEmpty(content)) {
                //将内容中的//n替换为/n
                content = content.replace("//n", "/n");
            }
            contentText.setText(content);
        }
    }
}
