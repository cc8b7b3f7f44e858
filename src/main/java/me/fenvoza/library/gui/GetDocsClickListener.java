/*
 * Turns a tap on footer button 2 into an e-mail send intent and shows it through a chooser. The
 * entered text becomes the body, and the package name goes in the subject. The screen is closed
 * whether or not a mail app was found.
 */
package me.fenvoza.library.gui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import me.fenvoza.library.core.R;

class GetDocsClickListener implements View.OnClickListener {
	 private WeakReference activityRef;
	 
	 public GetDocsClickListener(GetDocsActivity activity) {
		 this.activityRef = new WeakReference(activity);
	 }
	
	 @Override
	 public void onClick(View v2){
		 GetDocsActivity activity = (GetDocsActivity) activityRef.get();
		 if (activity != null) {
		
			 v2.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
			 if (v2.getId() == R.id.footer_btn_2){
				 Intent i = new Intent(Intent.ACTION_SEND);
				 // "message/rfc822" limits the chooser to apps that handle mail.
				 i.setType("message/rfc822");
				 String[] recipients = new String[] { "docs@company.example" };
				 i.putExtra(Intent.EXTRA_EMAIL, recipients);
				 i.putExtra(Intent.EXTRA_SUBJECT, "GET DOCS " +activity.getPackageName());
				 i.putExtra(Intent.EXTRA_TEXT, activity.editEmail.getText().toString());
				 try {
					 activity.startActivity(Intent.createChooser(i, "Send mail..."));
				 } catch (ActivityNotFoundException e) {
					 // If no app can handle the chooser, a short toast is shown and the screen
					 // still finishes below.
					 activity.createCustomToast(R.string.no_email_app, Toast.LENGTH_SHORT);
				 }			
				 activity.finish();
			 }
		}
	 }
 }
