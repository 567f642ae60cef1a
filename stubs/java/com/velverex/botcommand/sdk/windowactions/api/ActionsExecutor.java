package com.velverex.botcommand.sdk.windowactions.api;

import com.velverex.botcommand.data.impl.WindowValue;
import com.velverex.botcommand.sdk.windowactions.api.model.ScreenRect;

/**
 * Stand-in for the bot runtime's window-actions SDK: brings windows to the front and hides them.
 */
public interface ActionsExecutor {

    ScreenRect activateWindow(WindowValue windowValue, Integer waitMillis);

    ScreenRect activateWindow(WindowValue windowValue);

    void minimizeAllWindow();
}
