/*
 * Opens the shared RabbitMQ publisher on a background thread, writing any newly created
 * PublisherConnection straight into MessageAPI.mProducer so later sends reuse it.
 */
package me.fenvoza.library.communication;

import android.os.AsyncTask;
import android.util.Log;

import me.fenvoza.rabbitmq.PublisherConnection;

class ConnectToRabbitProducer extends AsyncTask<String, Void, Object>{

		final MessageAPI api;

		ConnectToRabbitProducer(MessageAPI mAPI) {
			super();
			api = mAPI;
		}

		protected Object doInBackground(String... params) {
			if(api.mProducer==null)
				api.mProducer = new PublisherConnection(api.server,"test-10", "direct");
			// connect is called only when the publisher is not yet connected.
			if(api.mProducer!=null && api.mProducer.isConnected()== false){
				Log.i(api.TAG, "connecting to producer");
				api.mProducer.connect(true);
			}
			return null;
		}

	}
