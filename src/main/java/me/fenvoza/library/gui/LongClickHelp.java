/*
 * Shows a help text passed in by intent on a blue help screen. onCreate reads the text from
 * EXTRA_LONGCLICK_HELP and a flag from EXTRA_LONGCLICK_HELP_FROM_SETTINGS, builds the header and
 * footer, and hands the text to setHelpText. setHelpText shows it in upper case, parsed as HTML
 * when the flag is set and as plain text otherwise.
 */
package me.fenvoza.library.gui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import me.fenvoza.keyboard.BaseActivity;
import me.fenvoza.keyboard.Footer;
import me.fenvoza.keyboard.HeaderController;
import me.fenvoza.library.core.R;

public class LongClickHelp extends BaseActivity {
    public static final String EXTRA_LONGCLICK_HELP = "me.fenvoza.simplephone.LongClickHelp";
    public static final String EXTRA_LONGCLICK_HELP_FROM_SETTINGS = "me.fenvoza.simplephone.LongClickHelp.FromSettings";
    private HeaderController header;
    private String whichSetts;
    private TextView helpTxt;
    private Footer footer;

    private boolean fromSetts = false;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_blue_bg);

        Intent i = getIntent();
        // Must be present: setHelpText calls toUpperCase on it, so a missing extra throws.
        whichSetts = i.getStringExtra(EXTRA_LONGCLICK_HELP);
        // Defaults to false, so callers that omit the flag get plain text.
        fromSetts = i.getBooleanExtra(EXTRA_LONGCLICK_HELP_FROM_SETTINGS, false);

        header = new HeaderController(this);
        header.setHeaderColor(getResources().getColor(SetTheme.getAttributeID(getTheme(), R.attr.dark_blue)));
        header.setIconResource(R.drawable.header_icon_settings);
        header.setTitle(R.string.help);

        helpTxt = (TextView) findViewById(R.id.helpText);
        footer = new Footer(this);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            footer.removeRow(0);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            footer.hideRow(0);
        }
        footer.disableButton(2, true);
        footer.updateHelpListener(false);

        setHelpText(whichSetts);

        LinearLayout ll = (LinearLayout) findViewById(R.id.activity_layout_blue_bg_root);
        adjustTextSizes(ll);
    }

    public void setHelpText(String whichSetts2) {
        // fromSetts has to be read from the intent before this runs, which onCreate does.
        if (fromSetts) {
            Html.fromHtml("");
            Spanned text = null;
            // Upper-casing happens before parsing, so tag names are upper-cased too. HTML tag
            // names are case-insensitive, so <b> and <B> render alike.
            text = Html.fromHtml(whichSetts2.toUpperCase(Locale.getDefault()));
            helpTxt.setText(TextUtils.concat(text));
        } else {
            helpTxt.setText(whichSetts2.toUpperCase(Locale.getDefault()));
        }
    }

}
