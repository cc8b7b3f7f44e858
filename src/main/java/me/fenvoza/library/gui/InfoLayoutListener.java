package me.fenvoza.library.gui;

import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/** Computes the maximum scroll position and starts the scrolling timer */
class InfoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /* this weak reference makes sure we don't leak */
    private WeakReference infoRef;

    public InfoLayoutListener(Info info) {
        infoRef = new WeakReference(info);
    }

    /**
     * May run on every layout pass: maxScrollY is measured and the timer started on the first
     * pass only.
     */
    @Override
    public void onGlobalLayout() {
        Info info = (Info) infoRef.get();
        if (info != null) {
            if (info.maxScrollY == -1) {
                // Content height minus viewport height, e.g. 1500 - 600 = 900. Content shorter
                // than the viewport gives a negative value, so no scrolling happens.
                info.maxScrollY = info.svScroller.getChildAt(0).getMeasuredHeight()
                        - info.svScroller.getHeight();

                // A 4 s countdown that ticks every 10 ms.
                InfoCountDownTimer timer = new InfoCountDownTimer(info, 4000L, 10);
                timer.start();
            }
        }
    }
}
