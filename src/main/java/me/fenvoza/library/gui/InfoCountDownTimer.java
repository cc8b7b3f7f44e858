package me.fenvoza.library.gui;

import android.os.CountDownTimer;

import java.lang.ref.WeakReference;

/**
 * Creates a count down timer for the scroller,
 * it also starts the timer again while the scroller has not reached the end
 */
class InfoCountDownTimer extends CountDownTimer {

    private WeakReference infoRef;

    /** Public constructor */
    public InfoCountDownTimer(Info info, long futureMs, long countdownInterval) {
        super(futureMs, countdownInterval);
        infoRef = new WeakReference(info);
    }

    @Override
    public void onTick(long millisUntilFinished) {

        Info info = (Info) infoRef.get();
        if (info != null) {
            // Pixels per tick are 4000 divided by the content height, using integer division: 2000
            // px gives 2. Content taller than 4000 px still scrolls 1 px a tick.
            int scrollBy = (int) Math.max(1, 4000L / info.svScroller.getChildAt(0).getHeight());

            // Scrolls only while below the bottom, with a positive step, and while not stopped.
            if (info.svScroller.getScrollY() < info.maxScrollY && scrollBy > 0
                    && !info.scrollAtBottom) {
                info.svScroller.scrollBy(0, scrollBy);
            } else if (info.svScroller.getScrollY() >= info.maxScrollY) {
                // Once set, later ticks stop scrolling and onFinish does not restart the timer.
                info.scrollAtBottom = true;
            }
        }
    }

    @Override
    public void onFinish() {
        if (infoRef.get() != null) {
            Info info = (Info) infoRef.get();
            int scrollBy = (int) Math.max(1, 4000L / info.svScroller.getChildAt(0).getHeight());
            if (info.svScroller.getScrollY() < info.maxScrollY && scrollBy > 0
                    && !info.scrollAtBottom) {
                // Runs the countdown again for another 4 s while the same conditions still hold.
                start();
            }
        }
    }
}
