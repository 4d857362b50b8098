package com.oplus.melody.ui.component.detail.dress;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;

import app.async.LiveDataHelper;
import app.channelswitch.CallbackDispatcher;
import app.dispatch4.EarphoneInfo;
import app.dispatch4.PersonalDressDetailFragment;
import app.fragment2.FragmentHostActivity;

/**
 * The page of one dress ("/ui/dress/detail"). Its extras name the earphones (device_mac_info,
 * product_id, product_color), the resource (resource_id) and the dress (dress_data, as JSON); the
 * view model is bound to them before the detail fragment is shown. The page closes when the
 * earphones go (CallbackDispatcher 2).
 */
public class PersonalDressDetailActivity extends FragmentHostActivity {
    public static final int REQUEST_CODE = 1003;

    public PersonalDressDetailViewModel mViewModel;

    @Override
    public String getFragmentName() {
        return PersonalDressDetailFragment.class.getName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String address = intent.getStringExtra("device_mac_info");
        String color = intent.getStringExtra("product_color");
        int colorId = !TextUtils.isEmpty(color) && TextUtils.isDigitsOnly(color) ? Integer.parseInt(color) : -1;
        String dressJson = intent.getStringExtra("dress_data");
        PersonalDressDTO.PersonalDressData data = TextUtils.isEmpty(dressJson) ? null : JsonUtils.fromJson(PersonalDressDTO.PersonalDressData.class, dressJson);
        mViewModel = new ViewModelProvider(this).get(PersonalDressDetailViewModel.class);
        mViewModel.init(address, intent.getStringExtra("product_id"), colorId, intent.getStringExtra("resource_id"), data);
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(address)) {
            finish();
            return;
        }
        CallbackDispatcher connection = new CallbackDispatcher(this, 2);
        LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), EarphoneInfo::new)
                .observe(this, connection::invoke);
    }
}
