/*
 * Shows the quick start tutorial as a series of images, one per footer press, through
 * FooterClickListener. setTransl picks the image count and the first image's resource id from the
 * package name and the device language. It stores both in static fields that the listener then
 * advances. backBtn ends the tutorial and, on the app's first start, launches its start screen.
 */
package me.fenvoza.library.gui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.Locale;

import me.fenvoza.keyboard.BaseActivity;
import me.fenvoza.keyboard.ButtonUtils;
import me.fenvoza.keyboard.Footer;
import me.fenvoza.keyboard.HeaderController;
import me.fenvoza.library.core.R;

/**
 * activity that displays the quick start images.
 * includes methods for loading the correct image.
 * 
 */
public class QuickStartActivity extends BaseActivity {
	ImageView qsImage;
	Footer footer;
	Button btnMoreInfo;
	/**
	 * One-based index of the image on screen, from 1 to NUMBER_OF_ALL_IMAGES.
	 */
	int currentImage = 1;
	/**
	 * Static id of the image on screen; the listener increments it, relying on the images of one
	 * language having consecutive ids.
	 */
	static int resourceid;
	static int NUMBER_OF_ALL_IMAGES = 5;
	private boolean showHelp = true;

	private SharedPreferences defaultPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_start);

		defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		showHelp = defaultPreferences.getBoolean("show_help", true);

		btnMoreInfo = (Button) findViewById(R.id.btn_more_info);
		btnMoreInfo.setOnClickListener(new MoreInfoClickListener(this));

		HeaderController header = new HeaderController(this);
		header.setHeaderColor(getResources().getColor(SetTheme.getAttributeID(getTheme(), R.attr.dark_blue)));
		header.setIconResource(R.drawable.header_icon_settings);
		header.setTitle(R.string.quick_start_long);

		footer = new Footer(this);

		// The footer's first row is removed entirely in portrait but only hidden in landscape.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			footer.removeRow(0);
		else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			footer.hideRow(0);

		footer.getButton(2).setText(R.string.next);
		footer.getButton(2).setOnClickListener(clickListener);
		footer.getHelpButton().setOnClickListener(clickListener);

		// Long-press help on next is attached only for packages with this prefix; for the others
		// the help button's long-press is cleared.
		if (getApplicationContext().getPackageName().startsWith("me.fenvoza.simplephone")) {
			footer.getButton(2).setOnLongClickListener(
					ButtonUtils.createHelpListener(this, R.string.btn_help_quickstart_next, showHelp));
		} else {
			footer.getHelpButton().setOnLongClickListener(null);
		}

		// Resets the static count and first image id on every creation, so a new screen always
		// starts at image 1.
		setTransl(getApplicationContext().getPackageName());

		qsImage = (ImageView) findViewById(R.id.image_qs);
		qsImage.setImageResource(resourceid);

	}

	@Override
	protected void onResume() {
		super.onResume();

		adjustTextSizes(findViewById(R.id.quick_start_root));

		// Reapplies the current static id so the image matches the step when the screen comes
		// back.
		qsImage.setImageResource(resourceid);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private View.OnClickListener clickListener = new FooterClickListener(this);

	/**
	 * @param packageName
	 * @return boolean - has translations
	 * 
	 *         method sets NUMBER_OF_ALL_IMAGES and resource id to first image. if a package
	 *         name is not in the list, the app doesn't have translations available and only
	 *         the default image is used.
	 */
	public static boolean setTransl(String packageName) {
		// Each known package gets its own image count and language set; for example a German
		// device running the in-car package gets 8 images starting at qs_image_de_1.
		boolean hasTransl = true;

		if (packageName.equals("me.fenvoza.simplephone")) {
			NUMBER_OF_ALL_IMAGES = 11;
			setImagesSourcesSeniorsPhone();
		} else if (packageName.equals("me.fenvoza.simplephone.grounded")) {
			NUMBER_OF_ALL_IMAGES = 6;
			setImagesSources(true, true, false);
		} else if (packageName.equals("me.fenvoza.simplephone.incar")) {
			NUMBER_OF_ALL_IMAGES = 8;
			setImagesSources(false, true, false);
		} else if (packageName.equals("me.fenvoza.outofarea")) {
			NUMBER_OF_ALL_IMAGES = 6;
			setImagesSources(false, true, false);
		} else if (packageName.equals("me.fenvoza.btsignal")) {
			NUMBER_OF_ALL_IMAGES = 4;
			setImagesSources(false, false, false);
		} else {
			// Unknown packages show the single default image, with no translation lookup.
			NUMBER_OF_ALL_IMAGES = 1;
			resourceid = R.drawable.qs_image_1;
			hasTransl = false;
		}
		return hasTransl;

	}

	/**
	 * method sets the global resourceid to correct first image without checking which application
	 * is running.
	 * 
	 * @param slovene
	 * @param german
	 * @param chinese
	 */
	private static void setImagesSources(boolean slovene, boolean german, boolean chinese) {
		// check locale language
		if (Locale.getDefault().getLanguage().equals("sl") && slovene)
			resourceid = R.drawable.qs_image_sl_1;
		else if (Locale.getDefault().getLanguage().equals("de") && german)
			resourceid = R.drawable.qs_image_de_1;
		else if (Locale.getDefault().getLanguage().equals("zh") && chinese)
			resourceid = R.drawable.qs_image_zh_1;
		else
			resourceid = R.drawable.qs_image_1;
	}

	/**
	 * method sets the correct resourceid for specified Locale.language.
	 */
	private static void setImagesSourcesSeniorsPhone() {
		// This package has the widest language list; any language not matched uses the default
		// English set.
		if (Locale.getDefault().getLanguage().equals("sl"))
			resourceid = R.drawable.qs_image_sl_1;
		else if (Locale.getDefault().getLanguage().equals("cs"))
			resourceid = R.drawable.qs_image_cs_1;
		else if (Locale.getDefault().getLanguage().equals("es"))
			resourceid = R.drawable.qs_image_es_1;
		else if (Locale.getDefault().getLanguage().equals("fr"))
			resourceid = R.drawable.qs_image_fr_1;
		else if (Locale.getDefault().getLanguage().equals("it"))
			resourceid = R.drawable.qs_image_it_1;
		else if (Locale.getDefault().getLanguage().equals("ja"))
			resourceid = R.drawable.qs_image_ja_1;
		else if (Locale.getDefault().getLanguage().equals("ko"))
			resourceid = R.drawable.qs_image_ko_1;
		else if (Locale.getDefault().getLanguage().equals("nl"))
			resourceid = R.drawable.qs_image_nl_1;
		else if (Locale.getDefault().getLanguage().equals("pl"))
			resourceid = R.drawable.qs_image_pl_1;
		else if (Locale.getDefault().getLanguage().equals("pt"))
			resourceid = R.drawable.qs_image_pt_1;
		else if (Locale.getDefault().getLanguage().equals("ru"))
			resourceid = R.drawable.qs_image_ru_1;
		else if (Locale.getDefault().getLanguage().equals("sr"))
			resourceid = R.drawable.qs_image_sr_1;

		else if (Locale.getDefault().getLanguage().equals("de"))
			resourceid = R.drawable.qs_image_de_1;
		else if (Locale.getDefault().getLanguage().equals("zh"))
			resourceid = R.drawable.qs_image_zh_1;
		else
			resourceid = R.drawable.qs_image_1;
	}

	/**
	 * Ends the tutorial; the first_start flag defaults to true, so it holds until this method
	 * clears it.
	 */
	public void backBtn() {
		SharedPreferences defaultPreferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// On the first start this screen comes before the app's main screen, so after finishing it
		// opens the package's START action; later visits just close.
		if (defaultPreferences.getBoolean("app_first_start", true) == true) {
			finish();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
					.putBoolean("app_first_start", false).commit();
			startActivity(new Intent(getApplicationContext().getPackageName() + ".START"));
		} else
			finish();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindDrawables(findViewById(R.id.quick_start_root));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
