package com.heytap.webpro.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.SparseArray;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens for incoming text messages and hands the verification code in them to the pages that
 * asked for one: each page's request says how many digits its code has.
 */
public final class SmsCodeHelper {
    /** Told the page's key and the code found. */
    public interface OnSmsCodeListener {
        void onSmsCode(int hashCode, String smsCode);
    }

    /** One page's request: its key, the code's length and whom to tell. */
    public static final class SmsReceiverParam {
        public final int hashCode;
        public final int smsLength;
        public final OnSmsCodeListener listener;

        public SmsReceiverParam(int hashCode, int smsLength, OnSmsCodeListener listener) {
            this.hashCode = hashCode;
            this.smsLength = smsLength;
            this.listener = listener;
        }
    }

    /** Receives the messages and looks for each waiting page's code in them. */
    public final class SmsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
            if (messages == null) {
                return;
            }
            StringBuilder body = new StringBuilder();
            for (SmsMessage message : messages) {
                if (message != null && message.getMessageBody() != null) {
                    body.append(message.getMessageBody());
                }
            }
            onMessage(body.toString());
        }
    }

    public static volatile SmsCodeHelper instance;

    public Context context;
    public SmsReceiver smsReceiver;
    public boolean registered;
    public final SparseArray<SmsReceiverParam> receiverParams = new SparseArray<>();

    public SmsCodeHelper(Context context) {
        this.context = context;
        smsReceiver = new SmsReceiver();
        context.registerReceiver(smsReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
        registered = true;
    }

    /** Hands each waiting page the first run of exactly its number of digits in the message. */
    void onMessage(String body) {
        for (int i = receiverParams.size() - 1; i >= 0; i--) {
            SmsReceiverParam param = receiverParams.valueAt(i);
            Matcher matcher = Pattern.compile("(?<!\\d)\\d{" + param.smsLength + "}(?!\\d)").matcher(body);
            if (matcher.find()) {
                param.listener.onSmsCode(param.hashCode, matcher.group());
            }
        }
    }
}
