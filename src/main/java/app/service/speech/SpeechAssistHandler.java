/*
 * Handles replies from the speech assistant service on the connection's looper. A 1001 reply with
 * arg1 1 while authorized sends the 1002 query. Any other 1001 reply may start the permission flow
 * and then arms the 5-second timeoutRunnable, as every 1002 reply does. Other message codes only
 * reach the base Handler.
 */
package app.service.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.oplus.melody.common.util.ActivityUtils;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;

public final class SpeechAssistHandler extends Handler {
    public final SpeechAssistConnection connection;

    public SpeechAssistHandler(SpeechAssistConnection speechAssistConnection, Looper looper) {
        super(looper);
        this.connection = speechAssistConnection;
    }

    @Override
    public final void handleMessage(Message message) {
        LogUtil.d("SpeechAssistConnection", "get callback msg is " + message);
        int what = message.what;
        SpeechAssistConnection speechAssistConnection = this.connection;
        // Example: what 1001 with arg1 0 for com.coloros.speechassist launches that app, while
        // what 1001 with arg1 1 and authorized false skips both sends and only arms the timeout.
        if (what != 1001) {
            // handler is null after release, so no timeout is posted then; removing first keeps at
            // most one timeoutRunnable pending.
            if (what == 1002 && speechAssistConnection.handler != null) {
                speechAssistConnection.handler.removeCallbacks(speechAssistConnection.timeoutRunnable);
                speechAssistConnection.handler.postDelayed(speechAssistConnection.timeoutRunnable, 5000L);
            }
        } else if (message.arg1 == 1 && speechAssistConnection.authorized) {
            Bundle bundle = new Bundle();
            bundle.putString("text", "我想听歌");
            bundle.putString("type", "headset");
            bundle.putString("caller_package", AppContextHolder.context.getPackageName());
            // No target handler is given: the message is only carried to the service, with replyTo
            // set by sendServiceMessage.
            speechAssistConnection.sendServiceMessage(null, 1002, bundle);
        } else {
            if (message.arg1 != 1 && speechAssistConnection.componentName != null) {
                LogUtil.d("SpeechAssistConnection", "SpeechAssist not authorized yet!");
                Context context = AppContextHolder.context;
                String packageName = speechAssistConnection.componentName.getPackageName();
                // This package gets a 10010 message instead of an activity launch.
                if ("com.oplus.ai.assistant".equals(packageName)) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("type", "headset");
                    bundle2.putString("caller_package", context.getPackageName());
                    speechAssistConnection.sendServiceMessage(null, 10010, bundle2);
                } else {
                    Intent intent = null;
                    try {
                        if (context.getPackageManager() != null) {
                            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                        }
                        // Falls back to an explicit action with the default category when the
                        // package has no launch intent.
                        if (intent == null) {
                            intent = new Intent("heytap.intent.action.main");
                            intent.addCategory("android.intent.category.DEFAULT");
                        }
                        intent.setPackage(packageName);
                        // NEW_TASK is required because the activity is started from the
                        // application context rather than from an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("type", "headset");
                        intent.putExtra("caller_package", context.getPackageName());
                        ActivityUtils.startActivity(context, intent);
                    } catch (Exception e) {
                        LogUtil.d("SpeechAssistConnection", "startPermissionDialog error: " + e);
                    }
                }
            }
            if (speechAssistConnection.handler != null) {
                speechAssistConnection.handler.removeCallbacks(speechAssistConnection.timeoutRunnable);
                speechAssistConnection.handler.postDelayed(speechAssistConnection.timeoutRunnable, 5000L);
            }
        }
        super.handleMessage(message);
    }
}
