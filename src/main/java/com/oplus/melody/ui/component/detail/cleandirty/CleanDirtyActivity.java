/*
 * Starts the earbud cleaning guide for one product. onCreate resolves the product id and colour,
 * then closes if there is no product. Otherwise it binds the guide list and error view to the view
 * model's LiveData and asks it to load the guide.
 */
package com.oplus.melody.ui.component.detail.cleandirty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oplus.melody.R;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

import app.earphone.BaseActivity;
import app.guide2.GuideAdapter;

/**
 * The earbud cleaning guide ("/ui/clean_dirty", and the clean tip's notification, which names the
 * earphones by "address"): the pages of the guide in the earphones' downloaded resource
 * (CleanDirtyViewModel), or a network error when the resource can't be had (state 3).
 */
public class CleanDirtyActivity extends BaseActivity {
    private static final String TAG = "CleanDirtyActivity";
    public CleanDirtyViewModel viewModel;
    public GuideAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.melody_ui_activity_clean_dirty);
        String productId = IntentUtils.getStringExtra(getIntent(), "product_id");
        String color = IntentUtils.getStringExtra(getIntent(), "product_color");
        // The product extras win. The address lookup runs only when "product_id" is absent or
        // empty, and then it replaces both values, so a colour extra sent without a product id is
        // dropped.
        if (TextUtils.isEmpty(productId)) {
            EarphoneDTO earphone = EarphoneRepository2.getInstance().findEarphone(IntentUtils.getStringExtra(getIntent(), "address"));
            productId = earphone != null ? earphone.getProductId() : null;
            color = earphone != null ? String.valueOf(earphone.getColorId()) : null;
        }
        // Reached when the address is missing or unknown, or when the stored earphones have an
        // empty product id.
        if (TextUtils.isEmpty(productId)) {
            LogUtil.w(TAG, "onCreate: no earphones");
            finish();
            return;
        }
        RecyclerView pages = findViewById(R.id.clean_dirty_pages);
        pages.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GuideAdapter();
        pages.setAdapter(adapter);
        View error = findViewById(R.id.clean_dirty_error);
        viewModel = new ViewModelProvider(this).get(CleanDirtyViewModel.class);
        viewModel.getDeviceList().observe(this, list -> {
            // Each emitted list replaces all the pages, so the whole list is refreshed.
            adapter.pages = list;
            adapter.notifyDataSetChanged();
        });
        // Any other state, null included, hides the error view.
        viewModel.getResultState().observe(this, state -> error.setVisibility(state != null && state == 3 ? View.VISIBLE : View.GONE));
        // The colour must be a non-empty run of digits: "2" becomes 2, while null, "" (which
        // isDigitsOnly accepts, hence the extra check) or a value with a minus sign give 0.
        viewModel.cleanDirty(color != null && TextUtils.isDigitsOnly(color) && !color.isEmpty() ? Integer.parseInt(color) : 0, productId);
    }
}
