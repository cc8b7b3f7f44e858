package me.fenvoza.library.communication;

import a.b.ah;
import a.b.h;
import a.b.i;
import a.b.m;
import a.b.p;
import a.b.q;
import a.b.s;
import a.b.z;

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
				ah store = null;
				try {
			    	String host = params[0];
			    	String port = params[1];
				  	Properties props = new Properties();
				  	props.setProperty("host", host);
					props.setProperty("port", port);
					props.setProperty("mail.imaps.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
					props.setProperty("mail.imaps.socketFactory.fallback", "false");

					z session = 
							z.a(props);
					store = session.b("imaps");
					store.a(params[0], params[2], params[3]);

					i inboxFolder = store.a("Inbox");
					inboxFolder.a(2);
					m[] messages = inboxFolder.d();
					Log.i("MessageAPI","Checking mails...");
					for(int i=messages.length-1; i >= 0;i--){ 
						if(messages[i].c().startsWith("@")){
							if(messages[i].d().a(h.f)){
								break;
							}					   
							String s = messages[i].c()+" ";
							String receiver = messages[i].q_()[0].toString();
							String text = "";
							try{								
								text = getText(messages[i]);
								text = text.replaceAll("\\<.*?>","");
							}catch(Exception e){
								Log.i("MessageAPI","exception while parsing mail message body");
								e.printStackTrace();
								
							}
							if(text == null)
								text = "";
							s += text;
							Log.i("MessageAPI","control mail "+s+";from " + receiver);
							
							((MessageAPI)mailHandler.apiRef.get()).receive(s, receiver, MessageAPI.Transport.MAIL);
							messages[i].a(h.f, true);
							messages[i].a(h.b, true);
						}				                               
					}
					Log.i("MessageAPI","Done checking mails");
				} catch (Exception e) {
					Log.e("MessageAPI","Exception while connecting to mail server");
					e.printStackTrace();
				} finally {
					try { if (store != null) store.c(); } catch (p e) { } // closes the inbox too
				}
			}else{
				Log.e("MessageAPI","Started AsyncTast with no or not enough params");  
			}
			return null;
		}    

		/*Method to retrieve the text of a message*/
		private String getText(s p) 
				throws p, IOException {

			if (p.b("text/*")) {
				String s = (String)p.h();
				return s;
			}

			if (p.b("multipart/alternative")) { 
				q mp = (q)p.h(); 
				String text = null; 
				for (int i = 0; i < mp.b(); i++) { 
					s bp = mp.a(i);

					if (bp.b("text/plain")) { 
						if (text == null) 
							text = getText(bp); 
						continue;

					} else if (bp.b("text/html")) { 
						String s = getText(bp); 
						if (s != null) 
							return s; 

					} else { 
						return getText(bp);
					} 

				} 
				return text; 

			} else if (p.b("multipart/*")) { 
				q mp = (q)p.h(); 

				for (int i = 0; i < mp.b(); i++) { 
					String s = getText(mp.a(i)); 
					if (s != null) 
						return s; 

				} 

			} 

			return null; 

		}

	}
