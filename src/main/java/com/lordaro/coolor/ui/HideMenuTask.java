/*
 * Runnable that hides the given menu by setting it GONE when it runs.
 */
package com.lordaro.coolor.ui;

import android.view.View;

class HideMenuTask implements Runnable {

    private GameMenuView menu;

    public HideMenuTask(GameMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.setVisibility(View.GONE);
    }
}
