/*
 * Static helpers shared by the area and window capture commands. One reads the session's
 * unexpected-popup flag and still works when the session context class lacks that method. The
 * other activates a named window and returns its screen rectangle, which callers use as an origin
 * offset or as popup bounds.
 */
package com.velverex.botcommand.screen.commands;

import com.velverex.bot.service.GlobalSessionContext;
import com.velverex.botcommand.data.impl.WindowValue;
import com.velverex.botcommand.sdk.windowactions.api.factory.ExecutorFactory;
import com.velverex.botcommand.sdk.windowactions.api.model.ScreenRect;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ScreenHelper {

    private static final Logger LOGGER = LogManager.getLogger(ScreenHelper.class);

    /**
     * To check whether the handle unexpected popup is enabled.
     *
     * Returns false when the Control Room does not support the "Handle unexpected popup" feature.
     */
    public static boolean isHandleUnexpectedPopup(GlobalSessionContext globalSessionContext) {
        try {
            boolean handlePopup = globalSessionContext.isHandleUnexpectedPopup();
            LOGGER.debug("Is HandleUnexpected Popup Enabled:{}", handlePopup);
            return handlePopup;
        } catch (NoSuchMethodError err) {
            LOGGER.warn("Handle unexpected popup feature not supported with this version of Control Room", err);
            return false;
        }
    }

    /**
     * Starts from an all-zero rectangle, so when no usable window is given, callers add no offset.
     * Otherwise the window is activated through the factory's executor, which supplies the
     * rectangle.
     */
    public static ScreenRect getActiveWindowRect(WindowValue windowValue) {
        ScreenRect winRect = new ScreenRect(0, 0, 0, 0);
        // A usable window is non-null and has a preset or a non-blank name, the same test the
        // capture commands apply.
        if ((null != windowValue) && (null != windowValue.get().getPreset() || !StringUtils.isBlank(windowValue.get().getName()))) {
            winRect = ExecutorFactory.getExecutor().activateWindow(windowValue);
            LOGGER.info("Window Rect Found position: x: {} y: {} width: {} height: {}", winRect.getX(), winRect.getY(), winRect.getWidth(), winRect.getHeight());
        }
        return winRect;
    }
}
