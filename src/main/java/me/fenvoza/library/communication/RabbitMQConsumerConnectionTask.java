/*
 * Makes sure a RabbitMQ consumer is connected and bound, on a background thread. It creates a
 * ConsumerConnection if none was passed in, connects it if needed, then binds the routing key
 * given as the first execute argument.
 */
package me.fenvoza.library.communication;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.lang.ref.WeakReference;

import me.fenvoza.install.InstallationId;
import me.fenvoza.rabbitmq.ConsumerConnection;

public class RabbitMQConsumerConnectionTask extends AsyncTask<String, Void, Object>{
	private String TAG = "RabbitMQConnection";
	private ConsumerConnection mConsumer;
	private WeakReference ref; 
	private String server;
	public RabbitMQConsumerConnectionTask(Context context, ConsumerConnection mConsumer, String server) {
  	  	    	
  		ref = new WeakReference(context);
  		this.mConsumer = mConsumer;
  	    this.server = server;
    }
	@Override
	protected Object doInBackground(String... params) {	
		Log.i(TAG,"start doInBack Conn");
		if(mConsumer == null){
    		// A connection created here is held only in this task; the caller's reference is not
    		// updated.
    		mConsumer = new ConsumerConnection(server, "test-10", "direct",
	          	  InstallationId.getInstallationId((Context)ref.get()));	
      	} 
		if(mConsumer.isConnected() == false)
			mConsumer.connect(true);
		// With no argument, no binding is added.
		if(params != null && params.length>=1)
			mConsumer.addBinding(params[0]);
		Log.i(TAG,"stop doInBack Conn");
		return null;
	}
}
