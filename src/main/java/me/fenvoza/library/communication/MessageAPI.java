/*
 * Routes incoming and outgoing messages over SMS, mail or RabbitMQ. The full constructor registers
 * an SmsHandler for incoming SMS broadcasts and starts background tasks that connect a consumer
 * bound to this installation's id and a publisher. The send-only constructor leaves server null,
 * so Rabbit sends return false. Incoming text from any transport goes to receive, which matches a
 * keyword, fills the paired MessageRunnable, runs it and acknowledges Rabbit messages through
 * send. unregister releases the receiver, the mail timer and the Rabbit connections.
 */
package me.fenvoza.library.communication;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.rabbitmq.client.AlreadyClosedException;

import java.sql.Timestamp;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import me.fenvoza.library.core.R;
import me.fenvoza.install.InstallationId;
import me.fenvoza.rabbitmq.ConsumerConnection;
import me.fenvoza.rabbitmq.PublisherConnection;

public class MessageAPI  {
	public enum Transport{SMS,MAIL,RABBIT;}
	
	private ConsumerConnection mConsumer;
	/**
	 * Package-private because ConnectToRabbitProducer assigns it from its background thread when
	 * it is null.
	 */
	PublisherConnection mProducer;
	private SmsHandler smsHandler;
	/**
	 * Filled in by the MailHandler constructor; send with MAIL needs it set first.
	 */
	MailHandler mailHandler;
	private RabbitMessageHandler rabbithandler;
	
	private String[] keywords;
	/**
	 * Parallel to keywords: runObj[i] handles messages that start with "@" + keywords[i].
	 */
	private MessageRunnable[] runObj;
	Context cont;
	
	String loggingRoutingKey = "rabbit_logging", defaultRouting = "";
	String logging_exchange = "direct_logs";
	String server;
	
	String TAG = "MessageAPI";
	
	public MessageAPI(Context ctx){
		Log.i("MessageAPI","created mAPI for sending only");
		this.cont = ctx;
		this.smsHandler = new SmsHandler(this);
		
		
	}
	
	public MessageAPI(MessageRunnable[] mrs, Context context, String[] keywords, String host){
		Log.i("MessageAPI","created");
		this.runObj = mrs;
		this.cont = context;
		this.keywords = keywords;
		this.server = host;
		this.defaultRouting = cont.getResources().getString(R.string.default_routing_key_rabbit);
		
		smsHandler = new SmsHandler(this);
		cont.registerReceiver(smsHandler, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));		
		
		connectToRabbit();
		
	}
	 
	/**
	 * Only logs when server is null. An existing consumer, handler and producer are reused, so
	 * after disconnectFromRabbit only the fields it nulled are rebuilt.
	 */
	public void connectToRabbit(){
		if(server!=null){
			if(mConsumer == null){				
				mConsumer = new ConsumerConnection(server, "test-10", "direct", InstallationId.getInstallationId(cont));	
			}
			if(rabbithandler == null){
				Log.i(TAG, "routing:" + InstallationId.getInstallationId(cont));
				rabbithandler = new RabbitMessageHandler(cont,this,InstallationId.getInstallationId(cont));	
			}
			mConsumer.setListener(rabbithandler);
			RabbitMQConsumerConnectionTask connConsumer = new RabbitMQConsumerConnectionTask(cont,mConsumer,server);
			// The installation id is passed as the routing key that the task binds once connected.
			connConsumer.execute(new String[]{InstallationId.getInstallationId(cont)});
			
			if(mProducer == null){	
				mProducer = new PublisherConnection(server, "test-10", "direct");			
			}	 
			ConnectToRabbitProducer connProducer = new ConnectToRabbitProducer(this);
			
			connProducer.execute(new String[]{});		
		}else{
			Log.e(TAG, "ERROR can't connect to rabbit MQ, server is NULL");
		}
	}
	/**
	 * Like connectToRabbit but with an explicit host and routing key; the listener is attached
	 * only when the handler is first created here.
	 */
	public void connectToRabbitAdvanced(String s, String routingKey){
		if(mConsumer == null){		
			mConsumer = new ConsumerConnection(s, "test-10", "direct", InstallationId.getInstallationId(cont));
		}
		if(rabbithandler == null){
			rabbithandler = new RabbitMessageHandler(cont,this,routingKey);	
			mConsumer.setListener(rabbithandler);
		}
		RabbitMQConsumerConnectionTask connConsumer = new RabbitMQConsumerConnectionTask(cont,mConsumer,server);
		connConsumer.execute(new String[]{routingKey});		
		mConsumer.addBinding(routingKey);
		
		if(mProducer == null){	
			
			mProducer = new PublisherConnection(s, "test-10", "direct");
		}	 
		ConnectToRabbitProducer connProducer = new ConnectToRabbitProducer(this);
		
		connProducer.execute(new String[]{});
	}
	
	public void setClassObj(MessageRunnable[] classObj){
		this.runObj = classObj;
	}
	
	public void setCont(Context cont){
		this.cont = cont;
	} 
	
	public void setKeywords(String[] keywords){
		this.keywords = keywords;
	}
	
	public void unregister(){
		if(smsHandler!=null){
			try { cont.unregisterReceiver(smsHandler); } catch(IllegalArgumentException e){ } // send-only: never registered
		}
		if(mailHandler!=null){
			mailHandler.cancelTimer();			
		}
		disconnectFromRabbit();
	}
	
	/**
	 * Closing an already-closed connection is tolerated. The consumer and handler are nulled so
	 * the next connect creates fresh ones.
	 */
	public void disconnectFromRabbit() {
		if(mConsumer != null){
			try  {
				mConsumer.close();
			}catch(AlreadyClosedException e){
				Log.w(TAG, "exception while disposing consumer - AlreadyClosedException");
			}
			mConsumer=null;
		}
		if(mProducer != null){
			try { mProducer.close(); } catch(AlreadyClosedException e){ }
		}
		if(rabbithandler != null){ 
			rabbithandler = null;
		}
	}
	 
	/**
	 * Text is handled only if it starts with "@" plus one of the keywords; otherwise it is
	 * ignored. keywords and runObj must both be set, because both are indexed here.
	 */
	public void receive(String text, String sender, Transport transportT){
		Log.i("MessageAPI","message received");

		Timestamp time_received;
		String msg;
		String receiver = "";
		int severity = -1;
		
		Date d = new Date();
		time_received = new Timestamp(d.getTime());
		String tmp[] = text.split("@");
		for(int i=1; i<tmp.length;i++){
			Log.d("MessageAPI","splitted "+i+":"+tmp[i]);
		}
		int ir=-1;
		String[] check = new String[keywords.length];
		boolean isReceiverEqiles = true;
		String keywords_tmp[] = keywords.clone();
		// The first matching keyword wins: ir holds its index and the loop breaks with
		// isReceiverEqiles false. If nothing matches, ir stays -1 and the flag stays true.
		for(int i =0; i < keywords_tmp.length;i++){//default: true
			if(text.startsWith("@"+keywords_tmp[i]) == false){
				isReceiverEqiles = true;
				ir = -1;
			} else {
				isReceiverEqiles = false;
				ir = i;
			}
			
			if(isReceiverEqiles == false ) break;			
		}
		if(isReceiverEqiles==false){	
			// optional trailer: msg|sender|receiver|severity
			if(text.split("\\|").length == 1){
				msg = text;
			}else if (text.split("\\|").length < 4){
				msg = text;
				
			}else{
				String m[] = text.split("\\|");
				msg=m[0];
				sender=m[1];
				receiver=m[2];
				// A non-numeric fourth part leaves severity at -1.
				try { severity=Integer.parseInt(m[3]); } catch(NumberFormatException e){ }
			}
			Log.i("MessageAPI","given runnable started");
			runObj[ir].setTime_received(time_received);
			runObj[ir].setTransport_type(transportT);
			runObj[ir].setReceiver(receiver);
			runObj[ir].setMessage_type(keywords[ir]);
			runObj[ir].setSeverity(severity);
			runObj[ir].setMessage(msg);
			runObj[ir].setSender(sender);
			runObj[ir].run();
			
			// The ack swaps receiver and sender and goes back to the sender; for the example above
			// it is "@received @alarm door open |phone|hub|2", sent to "hub". Texts that already
			// start with @received are skipped, so an ack is not acknowledged in turn.
			if(transportT == Transport.RABBIT && !text.startsWith("@received")){
				//Auto-acknowledge
				String ack = "@received "+msg+" |"+receiver+"|"+sender+"|"+severity;
				send(ack,sender,Transport.RABBIT);
			}
			
		}
	}
	
	public void receiveNormalMsg(String body,String orAddr, Transport transport){
		
	}
	
	/**
	 * Returns whether the chosen handler reported success. For RABBIT, get() blocks the caller
	 * until SendRabbitMsg finishes; an interrupt restores the thread's flag and, like an execution
	 * failure, yields false.
	 */
	public boolean send(String msg, String receiver, Transport transport){
		switch(transport){
			case SMS:
				return smsHandler.sendSms(msg, receiver);			
			case MAIL:
				return mailHandler.sendMail(msg, receiver);
			case RABBIT:
				if(server!=null && server.equals("")==false){
					String s[] = new String[1];
					s[0] = msg;
					SendRabbitMsg send;
					send = new SendRabbitMsg(this,receiver);
					try {
						Log.i(TAG, "Sending Rabbit message:"+s[0]+"; to:"+receiver);
							return send.execute(s).get();					
					} catch (InterruptedException e) {
						e.printStackTrace();
						Thread.currentThread().interrupt();
					} catch (ExecutionException e) {
						e.printStackTrace();
					}
				}
				return false;
		} 		 				
		return false;
	}	
}
