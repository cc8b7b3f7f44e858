/*
 * Checks an IMAP-over-SSL inbox in the background for control mails, whose subjects start with
 * "@", and hands each one's subject plus body text to MessageAPI.receive as a MAIL message. The
 * task takes host, port, user and password in that order; any other count only logs an error.
 * Messages are walked from the highest index down. Each handled one is marked seen and deleted,
 * and the first control mail found already seen ends the scan. getText digs a text body out of the
 * message's MIME tree recursively, and the task always returns null.
 */
package me.fenvoza.library.communication;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.Properties;

class MailAsyncTask extends AsyncTask<String, Void, Integer>{
		final MailHandler mailHandler;
		MailAsyncTask(MailHandler mh){
			mailHandler = mh;	 
		}

		@Override   
		protected Integer doInBackground(String... params) {   
			if (params.length == 4) {
				Log.i("MessageAPI","Started AsyncTast with params:"+params[0]+" "+params[1]+" "+params[2]);
				Store store = null;
				try {
			    	String host = params[0];
			    	String port = params[1];
				  	Properties props = new Properties();
				  	props.setProperty("host", host);
					props.setProperty("port", port);
					props.setProperty("mail.imaps.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
					props.setProperty("mail.imaps.socketFactory.fallback", "false");

					Session session = 
							Session.getInstance(props);
					store = session.getStore("imaps");
					// Connects with the host from params[0], the user from params[2] and the
					// password from params[3].
					store.connect(params[0], params[2], params[3]);

					Folder inboxFolder = store.getFolder("Inbox");
					inboxFolder.open(Folder.READ_WRITE);
					Message[] messages = inboxFolder.getMessages();
					Log.i("MessageAPI","Checking mails...");
					for(int i=messages.length-1; i >= 0;i--){ 
						if(messages[i].getSubject().startsWith("@")){
							if(messages[i].getFlags().contains(Flags.Flag.SEEN)){
								break;
							}					   
							// The trailing space separates the subject from the body: subject
							// "@ALERT" with body "hi" gives "@ALERT hi".
							String s = messages[i].getSubject()+" ";
							String receiver = messages[i].getFrom()[0].toString();
							String text = "";
							try{								
								text = getText(messages[i]);
								// Removes each shortest span from < to >, so "<b>hi</b>" becomes
								// "hi".
								text = text.replaceAll("\\<.*?>","");
							}catch(Exception e){
								Log.i("MessageAPI","exception while parsing mail message body");
								e.printStackTrace();
								
							}
							// getText gives null when no text part is found; the message is then
							// passed on with its subject alone.
							if(text == null)
								text = "";
							s += text;
							Log.i("MessageAPI","control mail "+s+";from " + receiver);
							
							((MessageAPI)mailHandler.apiRef.get()).receive(s, receiver, MessageAPI.Transport.MAIL);
							// Once seen, this message stops the loop on later runs that reach it.
							messages[i].setFlag(Flags.Flag.SEEN, true);
							messages[i].setFlag(Flags.Flag.DELETED, true);
						}				                               
					}
					Log.i("MessageAPI","Done checking mails");
				} catch (Exception e) {
					Log.e("MessageAPI","Exception while connecting to mail server");
					e.printStackTrace();
				} finally {
					try { if (store != null) store.close(); } catch (MessagingException e) { } // closes the inbox too
				}
			}else{
				Log.e("MessageAPI","Started AsyncTast with no or not enough params");  
			}
			return null;
		}    

		/*Method to retrieve the text of a message*/
		private String getText(Part p) 
				throws MessagingException, IOException {

			if (p.isMimeType("text/*")) {
				String s = (String)p.getContent();
				return s;
			}

			// An html part is returned at once, a plain part is kept only if it comes first, and
			// any other part type is returned as soon as it is met.
			if (p.isMimeType("multipart/alternative")) { 
				Multipart mp = (Multipart)p.getContent(); 
				String text = null; 
				for (int i = 0; i < mp.getCount(); i++) { 
					Part bp = mp.getBodyPart(i);

					if (bp.isMimeType("text/plain")) { 
						if (text == null) 
							text = getText(bp); 
						continue;

					} else if (bp.isMimeType("text/html")) { 
						String s = getText(bp); 
						if (s != null) 
							return s; 

					} else { 
						return getText(bp);
					} 

				} 
				return text; 

			} else if (p.isMimeType("multipart/*")) { 
				Multipart mp = (Multipart)p.getContent(); 

				for (int i = 0; i < mp.getCount(); i++) { 
					String s = getText(mp.getBodyPart(i)); 
					if (s != null) 
						return s; 

				} 

			} 

			return null; 

		}

	}
