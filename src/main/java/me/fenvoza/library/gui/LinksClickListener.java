/*
 * Routes clicks on the Links screen's buttons to Links.openWebURL by view id, after haptic
 * feedback.
 */
package me.fenvoza.library.gui;

import android.view.HapticFeedbackConstants;
import android.view.View;

import java.lang.ref.WeakReference;

import me.fenvoza.library.core.R;

/** Listener on the buttons */
class LinksClickListener implements View.OnClickListener {

    /* this weak reference makes sure we don't leak */
    private WeakReference linksRef;

    /**
     * The weak reference keeps the listener from holding a finished Links activity in memory; once
     * it is collected, clicks do nothing.
     */
    public LinksClickListener(Links links) {
        this.linksRef = new WeakReference(links);
    }

    @Override
    public void onClick(View view) {
        Links links = (Links) linksRef.get();

        if (links != null) {
            // Feedback runs on every click while the activity is alive, including ids that open
            // nothing.
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

            if (view.getId() == R.id.layout_eight_button_4) {
                links.openWebURL("https://play.google.com/store/apps/developer?id=ExampleDeveloper");

            } else if (view.getId() == R.id.layout_eight_button_5) {

                // Builds a store link from the running app's own package name, so each app using
                // this screen points to its own store entry.
                links.openWebURL("market://details?id=" + links.getPackageName());

            } else if (view.getId() == R.id.layout_eight_button_6) {

                links.openWebURL("http://product.example");

            } else if (view.getId() == R.id.layout_eight_button_7) {
                links.openWebURL("http://www.company.example");

            } else if (view.getId() == R.id.footer_btn_3) {
                // the footer button needs no action here
            }
        }
    }

}
