/*
 * Publishes each given string to the exchange held in the shared api.mProducer under one routing
 * key. It also publishes the string to api.logging_exchange under api.loggingRoutingKey through a
 * connection that is opened and closed for each message. The producer is created on first use and
 * reconnected when it is found disconnected. The result is true once every message is sent, and
 * false on null input or when the producer cannot connect, which drops the remaining messages.
 */
package me.fenvoza.library.communication;

import android.os.AsyncTask;
import android.util.Log;

import com.rabbitmq.client.AlreadyClosedException;

import me.fenvoza.rabbitmq.PublisherConnection;

class SendRabbitMsg extends AsyncTask<String, Void, Boolean>{

		final MessageAPI api;
		private String routingKey;

		public SendRabbitMsg(MessageAPI mAPI, String routKey) {
			super();
			api = mAPI;
			// A null or empty routing key falls back to api.defaultRouting.
			if(routKey!=null && routKey.equalsIgnoreCase("")==false){
				this.routingKey = routKey;
			}else{
				this.routingKey = api.defaultRouting;
			}
		}

		@Override   
		protected Boolean doInBackground(String... msg) {
			if(msg!=null){
				for(int i=0; i<msg.length;i++){

					if(api.mProducer==null)
						api.mProducer = new PublisherConnection(api.server,"test-10", "direct");
					if(api.mProducer.isConnected()== false)
						api.mProducer.connect(true);
					if(api.mProducer!=null && api.mProducer.isConnected()){	
						Log.i(api.TAG, "publishing:"+msg[i]+"; to:"+routingKey);
						api.mProducer.publish(msg[i],routingKey);
						
						// for logging
						PublisherConnection logger = new PublisherConnection(api.server,api.logging_exchange,"direct");
						logger.connect(false);
						Log.i(api.TAG, "publishing:"+msg[i]+"; to:"+api.loggingRoutingKey+" (for logging)");
						logger.publish(msg[i],api.loggingRoutingKey);
						try { logger.close(); } catch(AlreadyClosedException e){ }
						
						try {
							// Only batches of two or more pause, for 100 ms after each message.
							if(msg.length>1)
								Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}												
					}else{
						if(api.mProducer==null)
							Log.i(api.TAG, "producer null.");
						else 
							Log.i(api.TAG, "producer not connected." );	
						return false;
					}
				}
				return true;
			}
			return false;
		}


	}
