package com.oplus.melody.ui.component.detail.dress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.async.LiveDataHelper;
import app.dispatch4.DressDetailFragment;
import app.dispatch4.DressItem;
import app.dispatch2.DispatchLambda;
import app.earphone.BaseActivity;
import app.earphone.Router;

import com.oplus.melody.R;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.ui.widget.MelodyErrorLayout;

/**
 * The dress page (route /ui/dress, extras device_mac_info, product_id, device_name and
 * product_color). It shows PersonalDressFunctionFragment first and the dress list
 * (PersonalDressListFragment) on showDressPage. The view model's load state drives the spinner and
 * the error layout (DispatchLambda 2); the page closes when the earphone disconnects
 * (DispatchLambda 1).
 */
public class PersonalDressActivity extends BaseActivity {
    private static final String TAG = "PersonalDressActivity";

    public PersonalDressViewModel viewModel;
    public MelodyErrorLayout mErrorLayout;
    private View mLoadingView;
    private View mContentView;
    /** The series and theme that the dress list was opened for (showDressPage), null for all. */
    public String mDressSeriesId;
    public String mDressThemeId;

    @Override
    public int getLayoutResId() {
        return R.layout.melody_ui_activity_personal_dress;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mErrorLayout = findViewById(R.id.error_content);
        mLoadingView = findViewById(R.id.loading);
        mContentView = findViewById(R.id.fragment_container);
        viewModel = new ViewModelProvider(this).get(PersonalDressViewModel.class);
        Intent intent = getIntent();
        String address = IntentUtils.getStringExtra(intent, "device_mac_info");
        if (address == null || address.isEmpty()) {
            finish();
            return;
        }
        // Only fill the model on first creation, not when it survived a configuration change.
        if (viewModel.productId.isEmpty()) {
            String productId = IntentUtils.getStringExtra(intent, "product_id");
            String deviceName = IntentUtils.getStringExtra(intent, "device_name");
            String color = IntentUtils.getStringExtra(intent, "product_color");
            int colorId = -1;
            try {
                colorId = color != null ? Integer.parseInt(color) : -1;
            } catch (NumberFormatException e) {
                colorId = -1;
            }
            viewModel.setDevice(address, productId != null ? productId : "", deviceName != null ? deviceName : "", colorId);
        }
        DispatchLambda onLoadState = new DispatchLambda(1, this, PersonalDressActivity.class, "onLoadStateChanged", "onLoadStateChanged(I)V", 0, 2);
        viewModel.loadState.observe(this, onLoadState::invoke);
        DispatchLambda onConnection = new DispatchLambda(1, this, PersonalDressActivity.class, "onConnectionStateChanged", "onConnectionStateChanged(I)V", 0, 1);
        LiveDataHelper.map(EarphoneRepository2.getInstance().getEarphoneState(address), EarphoneDTO::getConnectionState)
                .observe(this, onConnection::invoke);
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new PersonalDressFunctionFragment())
                    .commit();
        }
        if (viewModel.loadState.getValue() == null) {
            viewModel.loadState.setValue(PersonalDressViewModel.LOAD_LOADING);
        }
        viewModel.loadData();
    }

    /** The spinner shows while loading; the content hides meanwhile. */
    public void setLoading(boolean loading) {
        mLoadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        mContentView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        if (loading) {
            mErrorLayout.setVisibility(View.GONE);
        }
    }

    /** Shows the error layout (DispatchLambda 2, state 3). */
    public void showError(View.OnClickListener retry) {
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorLayout.showError(retry);
    }

    /** Opens another page of the device (carousel pages) with the device's extras. */
    public void navigateTo(String path) {
        Router.navigator.create(path)
                .putExtra("device_mac_info", viewModel.address)
                .putExtra("product_id", viewModel.productId)
                .putExtra("device_name", viewModel.deviceName)
                .putExtra("product_color", String.valueOf(viewModel.productColor))
                .navigate(this);
    }

    /** Opens the page of a dress, where it is applied. */
    public void showDress(DressItem item) {
        Intent intent = new Intent(this, PersonalDressDetailActivity.class);
        intent.putExtra("device_mac_info", viewModel.address);
        intent.putExtra("product_id", viewModel.productId);
        intent.putExtra("product_color", String.valueOf(viewModel.productColor));
        intent.putExtra("resource_id", item.getThemeId());
        if (item.getDressData() != null) {
            intent.putExtra("dress_data", JsonUtils.toJson(item.getDressData()));
        }
        startActivity(intent);
    }

    /** Shows the page of a dress series (DressDetailFragment) over the list; back returns to it. */
    public void showSeriesDetail(PersonalSeriesVO series) {
        DressDetailFragment fragment = new DressDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putString("series", JsonUtils.toJson(series));
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /** Shows the dress list over the function page; back returns to it. */
    public void showDressPage(String seriesId, String themeId) {
        mDressSeriesId = seriesId;
        mDressThemeId = themeId;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new PersonalDressListFragment())
                .addToBackStack(null)
                .commit();
    }
}
