/*
 * Runs an HTTPS POST off the main thread: the constructor stores the key-store names, password,
 * URL and form pairs, and doInBackground builds an SSLContext through SslFunctions and posts with
 * it, returning the response text as the task result.
 */
package me.fenvoza.library.communication;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.net.ssl.SSLContext;

public class AsyncSslCall extends AsyncTask<String, Void, String>{

	private static String TAG = "AsyncSslCall";
	private WeakReference contRef;
	private String sslCertName,sslTrustName,sslPass,url;
	private List nameValuePairs;
	
	public AsyncSslCall(String sslPass, String sslCertName, String sslTrustName,String url,List nameValuePairs,Context c){
		this.sslPass = sslPass;
		this.sslCertName = sslCertName;
		this.sslTrustName = sslTrustName;
		this.url = url;
		this.nameValuePairs = nameValuePairs;
		this.contRef = new WeakReference(c);
	}
	
	@Override
	protected String doInBackground(String... params) {
		Log.i(TAG,"start doInBack Conn:"+url);
		// The execute() arguments are ignored, and every input comes from the fields. The Context
		// is held weakly, so get() yields null once it has been collected.
		SSLContext sslcontext = SslFunctions.initialiseSslContext((Context)contRef.get(), sslCertName, sslTrustName, sslPass);
		String answer = SslFunctions.postData(url, sslcontext, nameValuePairs);		
		Log.i(TAG,"answer(SSL) from "+url+" :" + answer);
		return answer;
	}

	

}
