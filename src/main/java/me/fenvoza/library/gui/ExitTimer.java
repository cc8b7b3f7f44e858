/*
 * Drives ExitScreen's exit countdown. Each tick writes the remaining seconds into the screen's
 * text, and finishing shows zero and leaves the app. Once the screen behind the weak reference is
 * collected, ticks and finish do nothing.
 */
package me.fenvoza.library.gui;

import android.os.CountDownTimer;

import java.lang.ref.WeakReference;

import me.fenvoza.library.core.R;

class ExitTimer extends CountDownTimer {

	/**
	 * Counts the seconds shown; it is lowered before each display, so the first tick shows 4 and
	 * it never drops below 0.
	 */
	private int millis = 5;
	private WeakReference screenRef;

	public ExitTimer(ExitScreen screen, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.screenRef = new WeakReference(screen);
	}

	@Override
	public void onFinish() {
		ExitScreen screen = (ExitScreen) screenRef.get();
		if (screen != null) {
			// The text and result are set before finish, and then home is started and in-car mode
			// stopped.
			screen.countDownText = screen.getString(R.string.exit_app) + " 0 " + screen.getString(R.string.seconds);
			screen.exitTxt.setText(screen.countDownText);
			screen.setResult(16777217);
			screen.finish();
			screen.startDefaultLauncher();
			screen.stopInCarMode();
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		ExitScreen screen = (ExitScreen) screenRef.get();
		if (screen != null) {
			if (millis > 0)
				millis--;
			screen.countDownText = screen.getString(R.string.exit_app) + " " + millis + " " + screen.getString(R.string.seconds);
			screen.exitTxt.setText(screen.countDownText);
		}
	}
}
