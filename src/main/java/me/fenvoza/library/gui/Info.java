/*
 * Shows the app's version and a credits text that scrolls by itself. onCreate sets up the header
 * and footer, writes the version and registers an InfoLayoutListener on the root layout. On its
 * first pass that listener measures maxScrollY and starts an InfoCountDownTimer, which scrolls
 * svScroller until it reaches maxScrollY or scrollAtBottom turns true. svScroller, maxScrollY and
 * scrollAtBottom are package-private because those two helpers read and write them.
 */
package me.fenvoza.library.gui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import me.fenvoza.keyboard.BaseActivity;
import me.fenvoza.keyboard.Footer;
import me.fenvoza.keyboard.HeaderController;
import me.fenvoza.library.core.R;

public class Info extends BaseActivity {

    private static final long SCROLL_TIME_MILLIS = 4000;
    ScrollView svScroller;
    private TextView tvInfoText;
    private TextView tvScrollText;

    /**
     * -1 marks the scroll range as not yet measured; InfoLayoutListener measures it and starts the
     * timer only while it still holds -1.
     */
    int maxScrollY = -1;
    /**
     * Once true, the timer stops scrolling and does not restart itself.
     */
    boolean scrollAtBottom = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);

        HeaderController header = new HeaderController(this);
        header.setHeaderColor(getResources().getColor(SetTheme.getAttributeID(getTheme(), R.attr.dark_blue)));
        header.setTitle(R.string.info);
        header.setIconResource(R.drawable.header_icon_settings);

        Footer footer = new Footer(this);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            footer.removeRow(0);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            footer.hideRow(0);
        }
        footer.disableButton(2, true);

        tvInfoText = (TextView) findViewById(R.id.tv_info_text);

        PackageInfo pInfo;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            // When the version name contains a colon, the second colon-separated part is shown:
            // "1.4:2.0" shows "v2.0". A name with no colon is shown whole.
            String[] parts = version.split(":");
            if (parts.length > 1) {
                tvInfoText.setText("v" + parts[1]);
            } else {
                tvInfoText.setText("v" + pInfo.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            /*
             * can just ignore here, in the worst case the version won't be
             * shown
             */
        }

        svScroller = (ScrollView) findViewById(R.id.sv_credits_scroller);
        tvScrollText = (TextView) findViewById(R.id.tv_credits_text);

        Linkify.addLinks(tvScrollText, Linkify.WEB_URLS);

        LinearLayout root = (LinearLayout) findViewById(R.id.activity_info_bg_root);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new InfoLayoutListener(this));

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the automatic scrolling. Nothing here resets the flag, so after a pause the
        // credits stay where they are.
        scrollAtBottom = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        adjustTextSizes(findViewById(R.id.activity_info_bg_root));
    }

}
