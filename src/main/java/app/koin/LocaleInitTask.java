package app.koin;

import locale.LocaleListCompat;
import locale.LocaleListPlatformWrapper;

import app.activity.AppLocaleStore;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.collection.ArraySet;
import androidx.collection.d_2;

import com.heytap.headset.HeyMelodyApplication;

import java.lang.ref.WeakReference;

/**
 * Kind 0 runs context initialisation. Any other kind syncs the per-app locales once and then sets
 * AppCompatDelegate.l_3.
 */
public final class LocaleInitTask implements Runnable {
    public final Context context;
    public final int kind;

    public LocaleInitTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0:
                HeyMelodyApplication.runContextInit(context);
                return;
            default:
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= 33) {
                    Context context = this.context;
                    ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // The component's enabled state (1 means enabled) records that this sync
                    // already ran. Once it is enabled, later runs skip straight to the flag.
                    if (context.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                        LocaleListCompat applicationLocalesCompat;
                        // Locales from the first delegate context's locale service, else the requested ones
                        lookup:
                        {
                            if (sdkInt >= 33) {
                                // The delegates are held weakly. Cleared references and delegates
                                // without a context are skipped, and the first one with a context
                                // decides the outcome. If its locale service is null, the search
                                // stops and the fallback list is used.
                                ArraySet<WeakReference<AppCompatDelegate>> delegates = AppCompatDelegate.m;
                                d_2 iterator = delegates.new a_2();
                                while (true) {
                                    Object localeManager;
                                    if (iterator.hasNext()) {
                                        AppCompatDelegate delegate = (AppCompatDelegate) ((WeakReference) iterator.next()).get();
                                        if (delegate == null) {
                                            continue;
                                        }
                                        Context delegateContext = delegate.d();
                                        if (delegateContext == null) {
                                            continue;
                                        }
                                        localeManager = delegateContext.getSystemService("locale");
                                    } else {
                                        localeManager = null;
                                    }
                                    if (localeManager != null) {
                                        LocaleList localeList = AppCompatDelegate.b_2.a(localeManager);
                                        applicationLocalesCompat = new LocaleListCompat(new LocaleListPlatformWrapper(localeList));
                                        break lookup;
                                    }
                                    break;
                                }
                                applicationLocalesCompat = LocaleListCompat.b;
                            } else {
                                applicationLocalesCompat = AppCompatDelegate.c;
                                if (applicationLocalesCompat == null) {
                                    applicationLocalesCompat = LocaleListCompat.b;
                                }
                            }
                        }
                        // The stored locales are written into the locale service only when it
                        // currently reports none, so an existing setting is never replaced.
                        if (applicationLocalesCompat.a.a.isEmpty()) {
                            String appLocales = AppLocaleStore.readLocales(context);
                            Object systemService = context.getSystemService("locale");
                            if (systemService != null) {
                                AppCompatDelegate.b_2.b(systemService, AppCompatDelegate.a_2.a(appLocales));
                            }
                        }
                        // Flag 1 keeps the app process alive while the component state changes,
                        // and enabling it here stops the sync from repeating.
                        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                // This flag is set on every non-zero path, including below API 33 and when the
                // component was already enabled.
                AppCompatDelegate.l_3 = true;
                return;
        }
    }
}
