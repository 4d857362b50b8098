/*
 * Converts a value in one of six ways, chosen by kind. Kind 0 resolves a PlayToneStateMachine from
 * Koin's root scope, using the input string as qualifier name. Kinds 1 and 2 take the File stored
 * under "value" in a reply Bundle. Kind 3 parses JSON into EqSettingData, kind 4 ignores its input
 * and returns a new ObservableValue, and every other kind wraps an EqInfo in EqSettingData.
 */
package app.mapping;

import kotlin.reflect.KClass;
import kotlin.jvm.internal.Reflection;

import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.qualifier.QualifierKt;

import app.playtone.PlayToneStateMachine;
import app.service.speech.ObservableValue;

import com.oplus.melody.btsdk.api.data.EqInfo;
import com.oplus.melody.common.util.JsonUtils;

import android.os.Bundle;

import ixrovo.EqSettingData;

import java.io.File;
import java.util.function.Function;

public final class ResultMapper implements Function {
    public final int kind;

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                Qualifier mvScopeKey = QualifierKt.named((String) obj);
                KClass clsKClass = Reflection.getOrCreateKotlinClass(PlayToneStateMachine.class);
                Koin koinApplication = GlobalContext.INSTANCE.getOrNull();
                if (koinApplication != null) {
                    return koinApplication.getScopeRegistry().getRootScope().get(clsKClass, mvScopeKey, null);
                }
                // Thrown whenever Koin's global context has not been started.
                throw new IllegalStateException("KoinApplication has not been started");

            case 1:
                // A missing "value" gives null; a value that is not a File throws
                // ClassCastException.
                return (File) ((Bundle) obj).getSerializable("value");

            case 2:
                return (File) ((Bundle) obj).getSerializable("value");

            case 3:
                String it = (String) obj;
                return JsonUtils.fromJson(EqSettingData.class, it);

            case 4:
                return new ObservableValue<>();

            default:
                EqInfo eqInfo = (EqInfo) obj;
                return new EqSettingData(eqInfo);
        }
    }

    public ResultMapper(int i) {
        this.kind = i;
    }
}
