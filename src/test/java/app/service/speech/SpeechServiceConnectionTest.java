/*
 * Drives the translation and summary helpers against fake service binders registered with
 * Robolectric's bindService, and checks each helper's state once the binder arrives and after a
 * disconnect. The fake binder records each transaction's code and interface token, so the tests
 * can tell which remote method a helper called without the real interface stubs.
 * onServiceConnected is delivered on the main looper, so each test idles that looper before
 * reading helper state; the summary helper's remote call runs on another thread and is polled for.
 */
package app.service.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.heytap.headset.AppStart;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.event.BindServiceEvent;
import kotlin.Unit;

/**
 * The connections to the phone's translation and summary services: the helpers bind them (the
 * earphone event dispatcher binds translation while the translation app is active) and the
 * connections take the service's binder when it arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechServiceConnectionTest {

    /** The other app's service: records each call's code and interface token. */
    static final class ServiceBinder extends Binder {
        /**
         * Thread-safe list because the summary helper transacts from a background thread while the
         * test thread reads it.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();
        /**
         * Interface descriptor incoming parcels must carry; a mismatch is recorded as "wrong
         * token" rather than failing the call.
         */
        final String token;
        /**
         * Binder written into the reply when set; while null, replies carry only the no-exception
         * header.
         */
        IBinder answer;

        ServiceBinder(String token) {
            this.token = token;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            try {
                // enforceInterface throws SecurityException when the parcel's token differs, which
                // the catch turns into a "wrong token" entry.
                data.enforceInterface(token);
                calls.add(code + " " + token);
            } catch (SecurityException e) {
                calls.add(code + " wrong token");
            }
            // Callers may pass a null reply, for example on one-way calls, so the reply is written
            // only when present.
            if (reply != null) {
                reply.writeNoException();
                if (answer != null) {
                    reply.writeStrongBinder(answer);
                }
            }
            return true;
        }
    }

    @Test
    public void translationServiceConnectsRegistersItsCallbackAndReportsSuccess() throws Exception {
        AppStart.home();
        ServiceBinder service = new ServiceBinder("com.coloros.translate.engine.IEarphoneTranslateBinder");
        // Robolectric hands this binder to any bindService for that component, delivering it on
        // the main looper.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.coloros.translate", "com.coloros.translate.EarPhoneTranslateService"), service);
        TranslationHelper helper = TranslationHelper.Companion.getInstance();
        List<BindServiceEvent> events = new CopyOnWriteArrayList<>();
        helper.bindAITranslationService(event -> {
            events.add(event);
            return Unit.INSTANCE;
        });
        // Runs the queued onServiceConnected; until then the helper still reports not connected.
        ShadowLooper.idleMainLooper();
        assertTrue(helper.getTranslatorConnected());
        // The helper wraps the raw binder in its interface proxy; asBinder giving back the same
        // object shows no other binder was substituted.
        assertSame(service, helper.getTranslateBinder().asBinder());
        // registerCallback: transaction 3 under the translation binder's token.
        assertTrue(service.calls.toString(), service.calls.contains("3 com.coloros.translate.engine.IEarphoneTranslateBinder"));
        // Exactly one success event: a repeated success or a failure event would make the lists
        // differ.
        assertEquals(List.of(BindServiceEvent.BIND_SERVICE_SUCCESS), events);

        // Simulates the other app's service going away; the assertions below require the flag, the
        // binder and the death recipient all cleared.
        helper.getServiceConnection().getValue().onServiceDisconnected(null);
        assertFalse(helper.getTranslatorConnected());
        assertNull(helper.getTranslateBinder());
        assertNull(helper.getDeathRecipient());
    }

    @Test
    public void summaryServiceConnectsAndAsksForItsBinderPool() throws Exception {
        AppStart.home();
        ServiceBinder pool = new ServiceBinder("com.oplus.summary.ISummaryBinderPool");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.coloros.accessibilityassistant", "com.coloros.accessibilityassistant.EarPhoneSummaryService"), pool);
        SummaryHelper helper = SummaryHelper.Companion.getInstance();
        // The callback ignores events; this test checks only the helper's state and the pool
        // request.
        helper.bindAccessibilityAssistantService(event -> Unit.INSTANCE);
        ShadowLooper.idleMainLooper();
        assertTrue(helper.getConnected());
        assertSame(pool, helper.getSummaryService().asBinder());
        // getBinderPool: transaction 1 under the pool's token, sent off the main thread.
        for (int i = 0; i < 50 && pool.calls.isEmpty(); i++) {
            Thread.sleep(20);
        }
        // Exactly one call, transaction 1 with the pool's token; a retry or a second call would
        // fail here.
        assertEquals(List.of("1 com.oplus.summary.ISummaryBinderPool"), pool.calls);

        helper.serviceConnection.getValue().onServiceDisconnected(null);
        assertFalse(helper.getConnected());
        assertNull(helper.getDeathRecipient());
    }
}
