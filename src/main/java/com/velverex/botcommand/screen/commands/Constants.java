/*
 * Help-link constants for the three capture actions, in pairs: a full documentation URL and its
 * context path on its own.
 */
package com.velverex.botcommand.screen.commands;

public interface Constants {
    /**
     * Each URL constant is its matching widget constant prefixed with the documentation host.
     */
    String SCREEN_CAPTURE_DESKTOP_URL = "https://docs.velverex.com/csh?context=csh-screen-package-capture-desktop-action";
    String SCREEN_CAPTURE_DESKTOP_WIDGET = "csh?context=csh-screen-package-capture-desktop-action";

    String SCREEN_CAPTURE_WINDOW_URL = "https://docs.velverex.com/csh?context=csh-cloud-using-screen-capture-window";
    String SCREEN_CAPTURE_WINDOW_WIDGET = "csh?context=csh-cloud-using-screen-capture-window";

    String SCREEN_CAPTURE_AREA_URL = "https://docs.velverex.com/csh?context=csh-cloud-using-screen-capture-area";
    String SCREEN_CAPTURE_AREA_WIDGET = "csh?context=csh-cloud-using-screen-capture-area";
}
