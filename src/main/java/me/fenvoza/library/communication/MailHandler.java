/*
 * Sends SMTP mail for MessageAPI and can also run on a timer. The constructor registers itself as
 * the API's mailHandler and, unless interval is -1, posts the runnable r. Each run of r launches a
 * MailAsyncTask with the server, port, user and password, then reposts itself every interval
 * milliseconds until cancelTimer removes it. sendMail builds a new session on each call and
 * reports success as a boolean.
 */
package me.fenvoza.library.communication;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import android.os.Handler;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Properties;

public class MailHandler {
	int interval;
	String mailServer,serverPort,uName,pass;
	final int delay = 5000;//start postdelayed after 5 sec
	/**
	 * Created without a Looper argument, so it binds to the constructing thread's Looper and r
	 * runs on that thread.
	 */
	final Handler handler = new Handler();
    WeakReference apiRef;
	final Runnable r=new Runnable(){
		public void run() {
			Log.i("MessageAPI","scheduled run");
			String str[]=new String[4];
			str[0] = mailServer;
			str[1] = serverPort;
			str[2] = uName;
			str[3] = pass; 
			new MailAsyncTask(MailHandler.this).execute(str);
			// Rescheduling from inside run keeps the cycle going; with interval 60000, runs fall
			// at 5 s, 65 s, 125 s and so on.
			handler.postDelayed(this, interval);
		}
	};
	public MailHandler(MessageAPI mApi, String server, String port,
			final String uname, final String ppass,
			int interval) {
		mailServer = server;
		serverPort = port;
		uName = uname;
		pass = ppass;
		this.interval = interval;
		apiRef = new WeakReference(mApi);
		mApi.mailHandler = this;
		
		if(interval!=-1){
			handler.postDelayed(r, delay);
		}
		
		
	}
	public boolean sendMail(String text, String receiver){
		try { 
			Properties props = new Properties();
			props.put("mail.smtp.host", mailServer);
			props.put("mail.smtp.port", serverPort);
			props.put("mail.smtp.auth", "true");
			// Authentication is required and the connection is upgraded with STARTTLS; the
			// Authenticator supplies uName and pass when asked.
			props.put("mail.smtp.starttls.enable", "true");
			       
			Session session = Session.getInstance(props,
					new Authenticator() {
						protected PasswordAuthentication getPasswordAuthentication() {
							return new PasswordAuthentication(uName, pass);

						}
			});
            
			Message message = new MimeMessage(session);
			message.setFrom(new InternetAddress(uName));
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(receiver));
			message.setSubject("Automated Simplephone mail");
			message.setText(text);
			Transport.send(message);
	        
			return true;
		} catch (Exception e) {
			Log.e("MessageAPI","Exception while connecting to mail server - send method");
			e.printStackTrace();
		}
		return false;		
		
	}
	public void cancelTimer(){
		// Drops only pending posts of r; a MailAsyncTask that has already started keeps running.
		handler.removeCallbacks(r);
	}
		
}
