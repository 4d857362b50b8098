/*
 * Wraps one repository as a java.util.function.Function whose behaviour is fixed by the int type
 * given at construction: type 0 maps an address string to a MessengerClientLiveData request, and
 * any other type parses a JSON string into a list using the repository's listType.
 */
package com.oplus.melody.model.repository.earphone;

import app.hearing.ResultFunction;
import app.async.MessengerClientLiveData;

import android.os.Bundle;

import androidx.media3.session.l0_2;

import com.oplus.melody.common.util.JsonUtils;

import java.util.List;
import java.util.function.Function;

public final class EarphoneCommandFunction implements Function {
    public final int type;
    public final EarphoneRepositoryClientImpl repository;

    public EarphoneCommandFunction(EarphoneRepositoryClientImpl repository, int type) {
        this.type = type;
        this.repository = repository;
    }

    // Type 0 builds a client live data for the given address; otherwise the JSON payload is parsed.
    @Override
    public final Object apply(Object obj) {
        switch (this.type) {
            case 0: {
                final EarphoneRepositoryClientImpl repository = this.repository;
                String str = (String) obj;
                // getClass() throws NullPointerException here if the repository field is null,
                // before any bundle is built.
                repository.getClass();
                Bundle bundle = new Bundle();
                bundle.putString("macAddress", str);
                return new MessengerClientLiveData<>(3037, bundle, new ResultFunction(29), new l0_2(12, repository, str));
            }
            default:
                return (List) JsonUtils.fromJson((String) obj, this.repository.listType);
        }
    }
}
