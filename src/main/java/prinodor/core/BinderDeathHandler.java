/*
 * Handles the death of a remote binder for one of three owners, chosen by type. Type 0 needs a
 * BinderCache owner and a String service id. Type 1 needs a SummaryHelper owner and a
 * SummaryBinderPool extra. Any other type needs a TranslationHelper owner and an
 * IEarphoneTranslateBinder extra. binderDied casts owner and extra to match, so a mismatched
 * constructor call fails with ClassCastException only when the binder dies. For the two helper
 * types it marks the helper disconnected, unlinks and clears the helper's stored recipient, and
 * then binds again with the helper's stored callback.
 */
package prinodor.core;

import android.os.IBinder;

import com.oplus.melody.common.util.LogUtil;

import app.service.speech.SummaryHelper;
import app.service.speech.TranslationHelper;
import kotlin.jvm.internal.Intrinsics;
import logging.PrinodorLog;
import summary.ipc.SummaryBinderPool;
import translate.ipc.IEarphoneTranslateBinder;

public final class BinderDeathHandler implements IBinder.DeathRecipient {
    public final Object owner;
    public final int type;
    public final Object extra;

    public BinderDeathHandler(int type, Object owner, Object extra) {
        this.type = type;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final void binderDied() {
        switch (type) {
            case 0:
                BinderCache binderCache = (BinderCache) owner;
                String serviceId = (String) extra;
                // Removes whatever binder is currently mapped under the id, then logs the id
                // through the debug logger.
                binderCache.binders.remove(serviceId);
                String tag = "Prinodor->BinderCache";
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("unregister cached binder： ");
                stringBuilder.append(serviceId);
                PrinodorLog.debug(tag, stringBuilder.toString());
                return;
            case 1:
                LogUtil.log("AISummaryHelper", "bindAccessibilityAssistantService died");
                SummaryHelper summaryHelper = (SummaryHelper) owner;
                summaryHelper.setConnected(false);
                IBinder asBinder;
                // Unlinking happens only while the helper still holds a recipient. Setting it to
                // null afterwards leaves the helper with no recipient tied to the dead binder.
                if (summaryHelper.getDeathRecipient() != null) {
                    asBinder = ((SummaryBinderPool) extra).asBinder();
                    BinderDeathHandler deathRecipient = summaryHelper.getDeathRecipient();
                    Intrinsics.checkNotNull(deathRecipient);
                    asBinder.unlinkToDeath(deathRecipient, 0);
                    summaryHelper.setDeathRecipient(null);
                }
                // Rebinds with the callback kept on the helper, so the reconnection reports to the
                // same listener as the first bind.
                summaryHelper.bindAccessibilityAssistantService(summaryHelper.getBindCallback());
                return;
            // Covers every type other than 0 and 1.
            default:
                LogUtil.log("AITranslationHelper", "bindAITranslationService died");
                TranslationHelper translationHelper = (TranslationHelper) owner;
                translationHelper.setTranslatorConnected(false);
                if (translationHelper.getDeathRecipient() != null) {
                    IBinder translatorBinder = ((IEarphoneTranslateBinder) extra).asBinder();
                    BinderDeathHandler translatorRecipient = translationHelper.getDeathRecipient();
                    Intrinsics.checkNotNull(translatorRecipient);
                    translatorBinder.unlinkToDeath(translatorRecipient, 0);
                    translationHelper.setDeathRecipient(null);
                }
                translationHelper.bindAITranslationService(translationHelper.getBindCallback());
                return;
        }
    }
}
