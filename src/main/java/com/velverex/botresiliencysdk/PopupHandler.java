package com.velverex.botresiliencysdk;

import com.velverex.botresiliencysdk.models.Window;

/**
 * Allows you to handle a popup window and reset it afterwards
 */
public interface PopupHandler {

    /**
     * Handles an existing popup
     *
     * @param popupToBeHandled {@link Window}
     * @param targetApplicationHandle native handle of the source application
     * @return true - if popup handled successfully, otherwise - false
     */
    boolean handle(Window popupToBeHandled, long targetApplicationHandle);

    /**
     * Resets a popup window back to the previous state before handling
     *
     * @param handledPopupWindow {@link  Window} a popup window that has been previously handled
     * @param targetApplicationHandle native handle of the source application
     * @return true - if popup has successfully reset, false - otherwise
     */
    boolean reset(Window handledPopupWindow, long targetApplicationHandle);
}
