/*
 * Shows the about screen: the version name, a support mail line, and rows that open the user
 * agreement or the privacy policy. While the views are set up, it also posts a ConfigUpdateTask to
 * the connection manager's handler, with a callback bound to this activity.
 */
package com.heytap.headset.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import app.earphone.BaseActivity;
import core.headset.app.common.connection.ConfigUpdateTask;
import core.headset.app.common.connection.ConnectionManager;
import core.headset.app.listener.ActivityCallback;

import com.heytap.headset.R;
import com.heytap.headset.component.about.PrivacyActivity;
import com.heytap.headset.view.HeyTextView;

/**
 * 关于界面。
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    public HeyTextView backButton;
    public RelativeLayout userItemLayout;
    public RelativeLayout privacyItemLayout;
    public RelativeLayout updateItemLayout;
    public HeyTextView mailText;
    public HeyTextView versionText;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_about;
    }

    /**
     * Must run after the base class has set the content view from getLayoutResId, or every
     * findViewById here returns null.
     */
    public void initView() {
        this.backButton = findViewById(R.id.tv_back);
        this.userItemLayout = findViewById(R.id.rl_item_user);
        this.privacyItemLayout = findViewById(R.id.rl_item_privacy);
        this.updateItemLayout = findViewById(R.id.rl_item_update);
        this.mailText = findViewById(R.id.tv_mail);
        this.versionText = findViewById(R.id.tv_version);
        updateItemLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        userItemLayout.setOnClickListener(this);
        privacyItemLayout.setOnClickListener(this);
        mailText.setText(getResources().getString(R.string.mailbox, "support@mail.example"));
        ConnectionManager connectionManager = ConnectionManager.Holder.INSTANCE;
        ActivityCallback callback = new ActivityCallback(this);
        // Posting queues the task on the handler's thread instead of running it inline, so view
        // setup does not wait for the update.
        connectionManager.handler.post(new ConfigUpdateTask(connectionManager, callback));

    }

    /**
     * Reads versionName from the package manager. If the lookup throws or the name is empty, the
     * version view keeps the text from the layout.
     */
    public void initData() {
        String versionName = "";
        try {
            // The second argument is PackageManager.GET_ACTIVITIES, but only versionName is used
            // from the result.
            PackageInfo pi = getPackageManager().getPackageInfo("com.heytap.headset", 1);
            versionName = pi.versionName;
        } catch (Exception e) {
            Log.e("Utils", "getLanguage: ", e);
        }
        if (!TextUtils.isEmpty(versionName)) {
            versionText.setText(versionName);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views of the layout set by the base class, then their data.
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int i;
        // Back closes the screen, the privacy row opens statement 2 and the user row 1; every other
        // view does nothing.
        switch (id) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.rl_item_privacy:
                i = 2;
                openStatement(i);
                break;
            case R.id.rl_item_user:
                i = 1;
                openStatement(i);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the statement page: 1 the user agreement, 2 the privacy policy.
     */
    private void openStatement(int type) {
        Intent intent = new Intent(this, PrivacyActivity.class);
        // Any type other than 2 is sent as the user agreement. For example, openStatement(1) puts
        // "user_agreement" under "privacy_type", and openStatement(2) puts "privacy".
        intent.putExtra("privacy_type", type == 2 ? "privacy" : "user_agreement");
        startActivity(intent);
    }

}
