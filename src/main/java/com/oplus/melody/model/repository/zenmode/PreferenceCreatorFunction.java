/*
 * Builds a Function whose behaviour depends on which constructor made it. The repository
 * constructor makes apply ignore its input and request the zen mode list with the stored key,
 * value and extra strings. That future parses the response body, runs a ZenModeSyncFunction sync
 * step, and maps failures through ZenModeResultFunction. The fragment constructor makes apply take
 * a FirmwareRequestFactory, such as one made by ResultConverterFunction case 11. It then builds an
 * object, logged as the preference, from the host activity, the fragment's view model and the
 * fragment itself. If the first attempt yields null, it retries with the base view model type.
 */
package com.oplus.melody.model.repository.zenmode;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import app.async.FirmwareRequestFactory;
import app.async.TypedArg;
import app.detail4.DetailMainPreferenceFragment;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.net.MelodyHttpClient;
import com.oplus.melody.model.net.ResponseBodyFunction;
import com.oplus.melody.ui.base.DetailBaseViewModel;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import java.io.Serializable;
import java.util.List;
import java.util.function.Function;

public final class PreferenceCreatorFunction implements Function {
    public final int caseId;
    public final Serializable item;
    public final Object owner;
    public final String preferenceKey;
    public final Object serializable;

    public PreferenceCreatorFunction(DetailMainPreferenceFragment fragment, FragmentActivity activity, String preferenceKey, Class itemClass) {
        this.caseId = 1;
        this.owner = fragment;
        this.serializable = activity;
        this.preferenceKey = preferenceKey;
        this.item = itemClass;
    }

    @Override
    public final Object apply(Object obj) {
        Object result;
        // caseId is fixed by the constructor: 0 for the repository constructor, 1 for the fragment
        // constructor. The fields owner, serializable and item hold different types in each mode,
        // so the casts below only hold for the matching mode.
        switch (this.caseId) {
            case 0:
                ZenModeRepositoryServerImpl zenModeRepository2 = (ZenModeRepositoryServerImpl) this.owner;
                zenModeRepository2.getClass();
                MelodyHttpClient client = MelodyHttpClient.getInstance();
                String key = this.preferenceKey;
                Object value = this.serializable;
                Object extra = this.item;
                // The input obj is ignored here. The sync step runs through the default async
                // executor of CompletableFuture rather than on the thread that completed the
                // response.
                return client.fetchZenModeList(key, (String) value, (String) extra).thenApply(new ResponseBodyFunction(client)).thenApplyAsync(new ZenModeSyncFunction(zenModeRepository2, 0)).exceptionally(new ZenModeResultFunction(2));
            default:
                FirmwareRequestFactory factory = (FirmwareRequestFactory) obj;
                List<String> categoryOrder = DetailMainPreferenceFragment.CATEGORY_ORDER;
                DetailMainPreferenceFragment detailMainPreferenceFragment = (DetailMainPreferenceFragment) this.owner;
                detailMainPreferenceFragment.getClass();
                FragmentActivity activity = (FragmentActivity) this.serializable;
                // First attempt: a constructor taking the activity as Context, the fragment's view
                // model as DetailMainViewModel, and the fragment as LifecycleOwner.
                result = factory.newInstance(new TypedArg[]{new TypedArg<>(Context.class, activity), new TypedArg<>(DetailMainViewModel.class, detailMainPreferenceFragment.viewModel), new TypedArg<>(LifecycleOwner.class, detailMainPreferenceFragment)});
                // Fall back to the base view model type when no constructor takes the main one
                if (result == null) {
                    result = factory.newInstance(new TypedArg[]{new TypedArg<>(Context.class, activity), new TypedArg<>(DetailBaseViewModel.class, detailMainPreferenceFragment.viewModel), new TypedArg<>(LifecycleOwner.class, detailMainPreferenceFragment)});
                    // The warning is logged whenever the first attempt returned null, even if the
                    // fallback also returned null, and that null is then returned.
                    LogUtil.warn("DetailMainPreferenceFragment", "newInstance, preferenceKey=" + this.preferenceKey + ", preference=" + result + ", itemClass= " + ((Class) this.item));
                }
                return result;
        }
    }

    public PreferenceCreatorFunction(ZenModeRepositoryServerImpl zenModeRepository2, String preferenceKey, String value, String extra) {
        this.caseId = 0;
        this.owner = zenModeRepository2;
        this.preferenceKey = preferenceKey;
        this.serializable = value;
        this.item = extra;
    }
}
