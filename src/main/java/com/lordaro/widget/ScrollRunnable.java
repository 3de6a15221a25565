/*
 * Runnable that drives one scroll step by calling the view's computeScroll.
 */
package com.lordaro.widget;

import android.view.View;

class ScrollRunnable implements Runnable {

	private View view;

    public ScrollRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.computeScroll();
    }
    
}
