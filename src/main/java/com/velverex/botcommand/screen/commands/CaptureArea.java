/*
 * Captures a rectangular screen region into an image file, either relative to a named window or,
 * when no usable window is given, in absolute screen coordinates. CaptureArea strips and checks
 * the output path, then picks a route. If the session enables unexpected-popup handling and the
 * window resolves to a non-zero handle, the capture runs as a callback passed to
 * PopupWindowManager, together with the region translated to screen coordinates. Otherwise
 * captureArea runs at once. Each capture builds a fresh Robot-backed executor; the session context
 * must be set through its setter first, and runtime failures leave as BotCommandException.
 */
package com.velverex.botcommand.screen.commands;

import com.velverex.bot.service.GlobalSessionContext;
import com.velverex.botcommand.data.impl.WindowValue;
import com.velverex.botcommand.data.model.region.Region;
import com.velverex.botcommand.exception.BotCommandException;
import com.velverex.botcommand.sdk.screencapture.ScreenFileOperations;
import com.velverex.botcommand.sdk.screencapture.api.ScreenCaptureExecutor;
import com.velverex.botcommand.sdk.screencapture.api.impl.ScreenCaptureExecutorImpl;
import com.velverex.botcommand.sdk.windowactions.api.impl.WindowActionsExecutorImpl;
import com.velverex.botcommand.sdk.windowactions.api.model.ScreenRect;
import com.velverex.botresiliencysdk.PopupWindowManager;

import java.awt.AWTException;
import java.awt.Rectangle;
import java.awt.Robot;
import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import static com.velverex.botcommand.screen.commands.ScreenHelper.getActiveWindowRect;
import static com.velverex.botcommand.screen.commands.ScreenHelper.isHandleUnexpectedPopup;
import static com.velverex.botcommand.sdk.screencapture.Constants.MESSAGES;

public class CaptureArea {

    private static final Logger LOGGER = LogManager.getLogger(CaptureArea.class);
    /**
     * Read only by the popup-handling check; supplied through setGlobalSessionContext.
     */
    private GlobalSessionContext globalSessionContext;
    /**
     * Either injected through the setter or created on the first call to getPopupWindowManager,
     * then reused for later captures.
     */
    private PopupWindowManager popupWindowManager;

    /**
     * Validation runs before any capture: a null path is rejected first, then an existing file
     * unless overwriting is allowed, then the stripped name goes to ScreenFileOperations.
     */
    public void CaptureArea(final WindowValue windowTitle, final Region windowArea, final String filePath,
            final Boolean isOverwriteFile) {
        if (filePath == null) {
            throw new BotCommandException(MESSAGES.getString("ScreenCapture.OutputPathEmpty"));
        }

        // Removes surrounding whitespace, so " shot.png " is both checked and written as
        // "shot.png"; an all-blank path becomes empty rather than null.
        String autoCapturePath = StringUtils.strip(filePath);

        if (!isOverwriteFile && new File(autoCapturePath).exists()) {
            throw new BotCommandException(MESSAGES.getString("ScreenCapture.FileExists", autoCapturePath));
        }

        ScreenFileOperations.isValidFileName(autoCapturePath);
        try {
            LOGGER.debug("WindowArea Rect position: x: {} y: {} width: {} height: {}", windowArea.getX(), windowArea.getY(), windowArea.getWidth(), windowArea.getHeight());
            // Popup handling needs the session flag, a non-null window, and either a preset or a
            // non-blank name; the same window test reappears in captureArea and
            // ScreenHelper.getActiveWindowRect.
            if (isHandleUnexpectedPopup(globalSessionContext) && (null != windowTitle) && (null != windowTitle.get().getPreset() || !StringUtils.isBlank(windowTitle.get().getName()))) {
                LOGGER.info("Handle Unexpected Popup = ON ");
                PopupWindowManager popupWindowManager = getPopupWindowManager();

                String finalFilePath = autoCapturePath;
                // A handle of 0 means none was found; an IllegalStateException from findHandle
                // leaves it at 0, and the area is then captured directly.
                long targetWindowHandle = 0;
                try {
                    targetWindowHandle = windowTitle.findHandle();
                } catch (IllegalStateException e) {}
                LOGGER.debug("Handle : {} ", targetWindowHandle);
                if (targetWindowHandle != 0) {
                    // Activates the window and gets its screen rectangle, then shifts the area by
                    // the window's origin: a window at (100, 50) and an area of x 10, y 20, width
                    // 200, height 80 give a popup rectangle at (110, 70), 200 by 80.
                    ScreenRect winRect = getActiveWindowRect(windowTitle);
                    Rectangle rectangle = new Rectangle(windowArea.getX() + winRect.getX(), windowArea.getY() + winRect.getY(), windowArea.getWidth(), windowArea.getHeight());
                    LOGGER.debug("Popup rectangle Rect position: x: {} y: {} width: {} height: {}", rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight());
                    // The capture is handed over as a callback with the handle and that rectangle;
                    // the callback still passes the untranslated area, together with the window,
                    // to captureArea.
                    popupWindowManager.checkAndHandlePopup(() -> {
                        captureArea(windowTitle, windowArea, finalFilePath);
                    },
                    targetWindowHandle, rectangle);
                } else {
                    // No handle was found, so the capture runs without the popup check.
                    captureArea(windowTitle, windowArea, autoCapturePath);
                }
            } else {
                LOGGER.info("Handle Unexpected Popup = OFF ");
                captureArea(windowTitle, windowArea, autoCapturePath);
            }
        } catch (RuntimeException e) {
            throw new BotCommandException(e.getMessage(), e);
        }
    }

    /**
     * With a usable window the region is passed as window-relative to the executor's captureArea,
     * along with the fixed argument 300; otherwise captureScreenArea treats it as absolute screen
     * coordinates.
     */
    private void captureArea(final WindowValue windowTitle, final Region windowArea, final String filePath) {
        try {
            if ((null != windowTitle) && (null != windowTitle.get().getPreset() || !StringUtils.isBlank(windowTitle.get().getName()))) {
                getScreenExecutor().captureArea(windowTitle, new ScreenRect(windowArea.getX(), windowArea.getY(), windowArea.getWidth(), windowArea.getHeight()), filePath, 300);
            } else {
                getScreenExecutor().captureScreenArea(new ScreenRect(windowArea.getX(), windowArea.getY(), windowArea.getWidth(), windowArea.getHeight()), filePath);
            }
        } catch (AWTException ex) {
            throw new BotCommandException(MESSAGES.getString("ScreenCapture.RobotFailed"), ex);
        }
    }

    /**
     * Builds a new Robot and executor on every call, so captures share no executor state; new
     * Robot() throws AWTException when the platform does not allow low-level input control.
     */
    public ScreenCaptureExecutor getScreenExecutor() throws AWTException {
        return new ScreenCaptureExecutorImpl(new Robot(), new WindowActionsExecutorImpl());
    }

    public void setGlobalSessionContext(GlobalSessionContext globalSessionContext) {
        this.globalSessionContext = globalSessionContext;
    }

    /**
     * Creates the manager once on first use; a manager set through setPopupWindowManager is
     * returned instead.
     */
    public PopupWindowManager getPopupWindowManager() {
        if (popupWindowManager == null) {
            popupWindowManager = new PopupWindowManager();
        }
        return popupWindowManager;
    }

    public void setPopupWindowManager(PopupWindowManager popupWindowManager) {
        this.popupWindowManager = popupWindowManager;
    }
}
