package me.fenvoza.library.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * Receiver for android.provider.Telephony.SMS_RECEIVED: turns the broadcast's PDUs into messages,
 * then calls onPreReceive, parseTextMessages and execute, in that order.
 */
public abstract class SmsAbstractReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		Object[] pdus = (Object[]) extras.get("pdus");
		String format = extras.getString("format");
		SmsMessage[] messages = new SmsMessage[pdus.length];
		for (int i = 0; i < pdus.length; i++) {
			messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i], format);
		}
		onPreReceive();
		parseTextMessages(messages);
		execute();
	}

	/** Called before the messages are parsed. */
	public abstract void onPreReceive();

	/** Handles the received messages. */
	public abstract boolean parseTextMessages(SmsMessage[] messages);

	/** Called after the messages are parsed. */
	public abstract void execute();
}
