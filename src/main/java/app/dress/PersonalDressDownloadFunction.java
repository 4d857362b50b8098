/*
 * Bundles four callbacks of PersonalDressRepositoryServerImpl into one Kotlin Function1 chosen by
 * the type code. Type 0 resolves a string to a path, and type 1 reads a boolean preference by key;
 * both wrap the result in an ObservableValue. Type 2 and any other value take a downloaded File
 * and log it as a normal or night mode download. They then pass it to the static
 * onDownloadComplete and return Unit.
 */
package app.dress;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.PreferenceUtils;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepositoryServerImpl;

import java.io.File;

import app.service.speech.ObservableValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PersonalDressDownloadFunction implements Function1 {
    public final PersonalDressRepositoryServerImpl repository;
    public final int type;

    public PersonalDressDownloadFunction(PersonalDressRepositoryServerImpl personalDressRepository2, int type) {
        this.type = type;
        this.repository = personalDressRepository2;
    }

    @Override
    public final Object invoke(Object object) {
        switch (type) {
            default: {
                File file = (File)object;
                LogUtil.d("PersonalDressRepository", "night mode file download complete, path = " + file);
                // Logging happens before the null check, so a null file is still logged as "path =
                // null" before checkNotNull throws.
                Intrinsics.checkNotNull(file);
                this.repository.getClass();
                PersonalDressRepositoryServerImpl.onDownloadComplete(file);
                return Unit.INSTANCE;
            }
            case 2: {
                File file = (File)object;
                LogUtil.d("PersonalDressRepository", "normal mode file download complete, path = " + file);
                Intrinsics.checkNotNull(file);
                this.repository.getClass();
                PersonalDressRepositoryServerImpl.onDownloadComplete(file);
                return Unit.INSTANCE;
            }
            case 1: {
                String key = (String)object;
                Intrinsics.checkNotNullParameter(key, "it");
                PersonalDressRepositoryServerImpl personalDressRepository2 = this.repository;
                personalDressRepository2.getClass();
                // The application context must be set before this branch runs; if it is null,
                // throwUninitializedPropertyAccessException throws and the throw null is never
                // reached.
                HeyMelodyApplication application = AppContextHolder.context;
                if (application == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // Reads the preference named by the key, with false as the default when it is
                // absent.
                Object value = PreferenceUtils.getPreference(application, key, Boolean.FALSE);
                Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
                Boolean enabled = (Boolean)value;
                return new ObservableValue<>(enabled);
            }
            // Case 0 is empty and falls out of the switch to the path-resolving code below.
            case 0: 
        }
        String string = (String)object;
        Intrinsics.checkNotNullParameter(string, "it");
        // The resolved path is wrapped without a null check.
        String path = this.repository.resolvePath(string);
        return new ObservableValue<>(path);
    }
}
