/*
 * Routes incoming SMS to MessageAPI by body: bodies starting with "@" go to receive as keyword
 * messages, and all others go to receiveNormalMsg. Both are tagged SMS and carry the sender's
 * address. sendSms sends one text with broadcasts for the sent and delivered events. The
 * onPreReceive and execute hooks that SmsAbstractReceiver calls around parsing do nothing here.
 */
package me.fenvoza.library.communication;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

import me.fenvoza.library.core.SmsAbstractReceiver;

public class SmsHandler extends SmsAbstractReceiver {

		final MessageAPI api;
		SmsHandler(MessageAPI messageAPI) {
			super();
			api = messageAPI;
		}

		/**
		 * True means SmsManager accepted the call, not that the text was delivered; the outcome
		 * arrives later through the two broadcasts.
		 */
		public boolean sendSms(String msg, String number){
			try{
				Log.v("MessageAPI", "msg: " + msg + " to:" + number);		

				PendingIntent sentPI = PendingIntent.getBroadcast(api.cont, 0,new Intent("me.fenvoza.simplephone.library.SmsMessage.SENT"), 0);
				PendingIntent deliveredPI = PendingIntent.getBroadcast(api.cont, 0,new Intent("me.fenvoza.simplephone.library.SmsMessage.DELIVERED"), 0);
				SmsManager.getDefault().sendTextMessage(number, null, msg, sentPI, deliveredPI);    	
				return true;
			}catch(Exception e){
				Log.e("MessageAPI","failed to send msg: " + msg + " to:" + number);
				e.printStackTrace();
			}
			return false;
		}

		@Override
		public boolean parseTextMessages(SmsMessage[] messages) {
			Log.i("MessageAPI","parsing text message");

			for(int x = 0; x < messages.length; x++)
			{		
				SmsMessage sms = messages[x];	
				// Null entries in the array are skipped.
				if(sms!=null){
					if(sms.getMessageBody().startsWith("@")){
						api.receive(sms.getMessageBody(), sms.getOriginatingAddress(), MessageAPI.Transport.SMS);  
					}else{
						api.receiveNormalMsg(sms.getMessageBody(), sms.getOriginatingAddress(), MessageAPI.Transport.SMS);
					}
				}

			}
			// Returns true whatever the messages held.
			return true;
		}




		@Override
		public void execute() {

		}

		@Override
		public void onPreReceive() {

		}	 

	}
