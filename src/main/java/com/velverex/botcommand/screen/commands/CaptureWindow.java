/*
 * Captures the image of a window into a file. captureWindow strips and checks the output path.
 * When the session enables unexpected-popup handling and the window has a preset or a non-blank
 * name, it activates that window through ScreenHelper. If the handle is also non-zero, the capture
 * runs as a callback through PopupWindowManager with the window's screen rectangle; in every other
 * case captureActiveWindow runs at once. Each capture creates its own Robot and executor, the
 * session context must be set first, and runtime failures are rewrapped as BotCommandException.
 */
package com.velverex.botcommand.screen.commands;

import com.velverex.bot.service.GlobalSessionContext;
import com.velverex.botcommand.data.impl.WindowValue;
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

public class CaptureWindow {

    /**
     * Read only by the popup-handling check; supplied through the setter.
     */
    private GlobalSessionContext globalSessionContext;
    /**
     * Either injected through the setter or created on first use by getPopupWindowManager.
     */
    private PopupWindowManager popupWindowManager;

    private static final Logger LOGGER = LogManager.getLogger(CaptureWindow.class);

    public void setGlobalSessionContext(GlobalSessionContext globalSessionContext) {
        this.globalSessionContext = globalSessionContext;
    }

    /**
     * Checks run before any capture: a null path first, then an existing file unless overwriting
     * is allowed, then the stripped file name; the extension is not checked here.
     */
    public void captureWindow(final WindowValue windowTitle, final String filePath, final Boolean isOverwriteFile) {

        if (filePath == null) {
            throw new BotCommandException(MESSAGES.getString("ScreenCapture.OutputPathEmpty"));
        }

        // Strips surrounding whitespace, so " win.png " becomes "win.png" for both the existence
        // test and the capture.
        String autoCapturePath = StringUtils.strip(filePath);

        if (!isOverwriteFile && new File(autoCapturePath).exists()) {
            throw new BotCommandException(MESSAGES.getString("ScreenCapture.FileExists", autoCapturePath));
        }

        ScreenFileOperations.isValidFileName(autoCapturePath);
        try {
            // Uses the same window test as CaptureArea and ScreenHelper: a non-null window with a
            // preset or a non-blank name.
            if (isHandleUnexpectedPopup(globalSessionContext) && (null != windowTitle) && (null != windowTitle.get().getPreset() || !StringUtils.isBlank(windowTitle.get().getName()))) {
                String finalFilePath = autoCapturePath;
                // A handle of 0 means none was found; an IllegalStateException from findHandle
                // leaves it at 0, and the window is then captured directly.
                long targetWindowHandle = 0;
                try {
                    targetWindowHandle = windowTitle.findHandle();
                } catch (IllegalStateException e) {}
                LOGGER.debug("Handle : {} ", targetWindowHandle);
                // Called before the handle test, so the window is activated even when no handle
                // was found; the rectangle is only used on the popup path.
                ScreenRect winRect = getActiveWindowRect(windowTitle);
                if (targetWindowHandle != 0) {
                    PopupWindowManager popupWindowManager = getPopupWindowManager();
                    popupWindowManager.checkAndHandlePopup(() -> {
                        captureActiveWindow(windowTitle, finalFilePath);
                    },
                    targetWindowHandle, new Rectangle(winRect.getX(), winRect.getY(), winRect.getWidth(), winRect.getHeight()));
                } else {
                    captureActiveWindow(windowTitle, autoCapturePath);
                }
            } else {
               // Reached when popup handling is off or no window has a preset or a name;
               // windowTitle, possibly null, goes straight to the executor.
               captureActiveWindow(windowTitle, autoCapturePath);
            }
        } catch (RuntimeException e) {
            throw new BotCommandException(e.getMessage(), e);
        }
    }

    /**
     * Also serves as the popup callback target; it creates a Robot and executor on each call and
     * passes the fixed argument 100 to captureActiveWindow.
     */
    public void captureActiveWindow(final WindowValue windowTitle, final String autoCapturePath) {
        try {
            Robot robot = getRobotInstance();
            ScreenCaptureExecutor screenCaptureExecutor = new ScreenCaptureExecutorImpl(robot, new WindowActionsExecutorImpl());
            screenCaptureExecutor.captureActiveWindow(windowTitle, autoCapturePath, 100);
        } catch (AWTException ex) {
            throw new BotCommandException(MESSAGES.getString("ScreenCapture.RobotFailed"), ex);
        }
    }

    public Robot getRobotInstance() throws AWTException {
        return new Robot();
    }

    /**
     * Creates the manager once on first use unless one was injected.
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
