/*
 * Bridges the RabbitMQ listener callback to MessageAPI: each message body is decoded as UTF-8 and
 * handed to receive with the RABBIT transport, using this handler's routing key as the sender.
 */
package me.fenvoza.library.communication;

import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import me.fenvoza.rabbitmq.MessageListener;

public class RabbitMessageHandler implements MessageListener{
	private String TAG = "RabbitMessageHandler"; 
	private WeakReference mainRef = null, apiRef = null;
	private String routKey;
	
	public RabbitMessageHandler (Context context, MessageAPI api, String routKey){
		mainRef = new WeakReference(context);
		apiRef = new WeakReference(api);
		this.routKey = routKey;
	
	}
	@Override
	public void onReceiveMessage(byte[] text) {
		Log.i(TAG, "received a message!");
		String msg = "";
	
		try {			
			// If decoding fails, msg stays empty, and an empty text matches no keyword in receive.
			msg = new String(text,"UTF8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		((MessageAPI)apiRef.get()).receive(msg, getRoutKey(),MessageAPI.Transport.RABBIT);
	}
	public String getRoutKey() {
		return routKey;
	}
	public void setRoutKey(String routKey) {
		this.routKey = routKey;
	}

}
