/*
 * Shows four link buttons in the eight-button layout and opens their targets in whatever app
 * handles the link. onCreate hides the first two rows, labels buttons 4 to 7 and gives them one
 * shared LinksClickListener, which calls back into openWebURL. Long-press help on those buttons is
 * set up only when the package name starts with me.fenvoza.simplephone. In any other package, the
 * footer help button's long-press listener is cleared instead.
 */
package me.fenvoza.library.gui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import me.fenvoza.keyboard.ButtonUtils;
import me.fenvoza.keyboard.EightButtonActivity;
import me.fenvoza.keyboard.Footer;
import me.fenvoza.keyboard.HeaderController;
import me.fenvoza.library.core.R;

/**
 * This activity starts links to the corresponding web pages in the web browser.
 */
public class Links extends EightButtonActivity {

    private Button[] mainButtons;

    private SharedPreferences defaultPreferences;
    /**
     * Read from the "show_help" preference in onCreate, with a default of true, and passed to each
     * help listener.
     */
    private boolean showHelp = true;
    private Footer footer;
    private HeaderController header;

    /***
     * onCreate does the usual stuff, starts listeners etc.
     * 
     * @param savedInstanceState
     *            Bundle with saved state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        showHelp = defaultPreferences.getBoolean("show_help", true);

        // Rows 0 and 1 are hidden; only buttons from index 4 on are labelled and wired below.
        for (int i = 0; i < 2; i++) {
            hideRow(i);
        }

        mainButtons = getButtons();

        header = getHeader();
        header.setHeaderColor(getResources().getColor(SetTheme.getAttributeID(getTheme(), R.attr.dark_blue)));
        header.setIconResource(R.drawable.header_icon_settings);
        header.setTitle(R.string.links);

        // Indices 4 to 7 need getButtons to return at least eight buttons; a shorter array throws
        // here.
        mainButtons[4].setText(R.string.sm_apps);
        mainButtons[5].setText(R.string.rate_app);
        mainButtons[6].setText(R.string.seniors_phone);
        mainButtons[7].setText(R.string.mobili);

        LinksClickListener listener = new LinksClickListener(this);

        /* listeners on the menu buttons */
        for (int i = 4; i < mainButtons.length; i++) {
            // One listener serves all four buttons and tells them apart by view id.
            mainButtons[i].setOnClickListener(listener);
        }

        footer = getFooter();
        footer.hideRow(0);
        // INVISIBLE keeps the button's space in the footer layout, unlike GONE.
        footer.getButton(2).setVisibility(View.INVISIBLE);

        if (this.getApplicationContext().getPackageName().startsWith("me.fenvoza.simplephone")) {
            mainButtons[4].setOnLongClickListener(ButtonUtils.createHelpListener(this,
                    R.string.btn_help_links_sm_apps, showHelp));
            mainButtons[5].setOnLongClickListener(ButtonUtils.createHelpListener(this,
                    R.string.btn_help_rate_app, showHelp));
            mainButtons[6].setOnLongClickListener(ButtonUtils.createHelpListener(this,
                    R.string.btn_help_links_fenvoza, showHelp));
            mainButtons[7].setOnLongClickListener(ButtonUtils.createHelpListener(this,
                    R.string.btn_help_links_mobili, showHelp));
        } else {
            footer.getHelpButton().setOnLongClickListener(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        adjustTextSizes(findViewById(R.id.layout_eight_button_root));
    }

    /** Method starts web browser and opens specifed url page */
    public void openWebURL(String inURL) {
        // When no installed app handles the URI's scheme, nothing opens.
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(inURL));

        // The exception is caught and ignored, so a failed link shows no message and the activity
        // stays open.
        try {
            this.startActivity(browse);
        } catch (ActivityNotFoundException e) {
        }
    }

}
