/*
 * Nothing is delivered until setOnReceivedMessageListener has been called. After that, each
 * matching broadcast produces at most one call, and a message with no such run of digits produces
 * none.
 */
package com.sylelio.client.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives android.provider.Telephony.SMS_RECEIVED (registered at run time) and hands the
 * verification code in the message, a run of 4 to 6 digits, to the listener.
 */
public class SmsReciver extends BroadcastReceiver {
    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * The lookarounds reject digits inside longer numbers: "1234567" gives no match, while "code
     * 8842." gives 8842.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

    private MessageListener mMessageListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SMS_RECEIVED.equals(intent.getAction()) || mMessageListener == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        Object[] pdus = (Object[]) bundle.get("pdus");
        if (pdus == null) {
            return;
        }
        // The format extra, 3gpp or 3gpp2, tells createFromPdu how to parse each part.
        String format = bundle.getString("format");
        // A long message arrives as several parts.
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu, format);
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        // Only the first match counts: in "123456, valid 10 minutes" the code is 123456, because
        // 10 is too short to match.
        Matcher matcher = CODE.matcher(body);
        if (matcher.find()) {
            mMessageListener.onReceived(matcher.group());
        }
    }

    public void setOnReceivedMessageListener(MessageListener messageListener) {
        this.mMessageListener = messageListener;
    }

    public interface MessageListener {
        void onReceived(String message);
    }
}
