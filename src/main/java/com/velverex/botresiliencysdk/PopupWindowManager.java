package com.velverex.botresiliencysdk;

import com.velverex.botresiliencysdk.models.PopupHandleRequest;
import com.velverex.botresiliencysdk.models.Window;
import com.google.common.annotations.VisibleForTesting;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Allows you to automatically apply popup window handling in a code block
 */
public class PopupWindowManager {

    private static Logger logger = LogManager.getLogger(PopupWindowManager.class);

    private PopupHandlerController popupHandlerController;

    public PopupWindowManager() {
        this.popupHandlerController = new PopupHandlerController();
    }

    @VisibleForTesting
    PopupWindowManager(PopupHandlerController popupHandlerController) {
        this.popupHandlerController = popupHandlerController;
    }

    /**
     * Checks if a popup window exists, and if so, handles it to avoid blocking the user from interacting with the target application.
     *
     * @param managePopupWindow             the logic to execute, which may be blocked by popups during execution.
     * @param targetApplicationWindowHandle Native handle of the target application.
     * @param objectRectangle               The coordinates of the object that will be verified for overlapping popups.
     * @throws IllegalArgumentException if variable has not been set correctly.
     */
    public void checkAndHandlePopup(
        ManageCommandExecution managePopupWindow,
        long targetApplicationWindowHandle,
        Rectangle objectRectangle) {

        logger.traceEntry("checkAndHandlePopup invoked");
        assertParameters(managePopupWindow, targetApplicationWindowHandle, objectRectangle);

        // Declared outside the try so the finally block can reset whatever popup was found.
        Window popup = null;
        try {
            logger.debug("checking for popup by Rectangle");
            Optional<Window> popupWindow = popupHandlerController.check(targetApplicationWindowHandle,
                objectRectangle);

            if (popupWindow.isPresent()) {
                logger.debug("Popup found and handling it");
                // Assigned before handle is called, so the popup is reset even when handle throws.
                popup = popupWindow.get();

                // The request repeats the handle and rectangle so the controller can re-check the
                // same area after handling.
                PopupHandleRequest request = new PopupHandleRequest(
                    targetApplicationWindowHandle, objectRectangle);
                popupHandlerController.handle(popup, request);
            }

            // The command runs whether or not a popup was found. When none was found there is
            // nothing to reset.
            managePopupWindow.execute();
        } finally {
            // Runs after the command, or after any exception from check, handle or execute. The
            // exception still propagates once the popup is reset.
            if (popup != null) {
                logger.debug("Resetting popup window");
                popupHandlerController.reset(popup, targetApplicationWindowHandle);
            }
        }

        // Reached only on normal completion.
        logger.traceExit("checkAndHandlePopup completed");
    }

    /**
     * Checks if a popup window exists. If so, it handles it to avoid blocking the user from interacting with the target application
     *
     * @param manageCommandExecution   the logic to execute, which may be blocked by popups during execution.
     * @param targetApplicationWindowHandle Native handle of the target application.
     * @param point                         The coordinates of the object that will be verified for overlapping popups.
     * @throws IllegalArgumentException if variable has not been set correctly.
     */
    public void checkAndHandlePopup(
        ManageCommandExecution manageCommandExecution,
        long targetApplicationWindowHandle,
        Point point) {

        logger.traceEntry("checkAndHandlePopup invoked");
        assertParameters(manageCommandExecution, targetApplicationWindowHandle, point);

        Window popup = null;
        try {
            logger.debug("checking for popup by point");
            Optional<Window> popupWindow = popupHandlerController.check(targetApplicationWindowHandle,
                point);

            if (popupWindow.isPresent()) {
                logger.debug("Popup found and handling it");
                popup = popupWindow.get();

                // Same flow as the rectangle overload, with checking and re-checking by point.
                PopupHandleRequest request = new PopupHandleRequest(
                    targetApplicationWindowHandle, point);
                popupHandlerController.handle(popup, request);
            }

            manageCommandExecution.execute();
        } finally {
            if (popup != null) {
                logger.debug("Resetting popup window");
                popupHandlerController.reset(popup, targetApplicationWindowHandle);
            }
        }

        logger.traceExit("checkAndHandlePopup completed");
    }

    /**
     * Fails fast before any native call. The popup search needs a non-zero handle and an area to
     * test.
     */
    private void assertParameters(
        ManageCommandExecution manageCommandExecution,
        long targetApplicationWindowHandle,
        Rectangle objectRectangle) {
        if (manageCommandExecution == null) {
            throw new IllegalArgumentException("managePopupWindow cannot be null");
        }

        if (targetApplicationWindowHandle == 0) {
            throw new IllegalArgumentException("targetApplicationWindowHandle cannot be 0");
        }

        if (objectRectangle == null) {
            throw new IllegalArgumentException("objectRectangle cannot be null");
        }
    }

    private void assertParameters(
        ManageCommandExecution manageCommandExecution,
        long targetApplicationWindowHandle,
        Point point) {
        if (manageCommandExecution == null) {
            throw new IllegalArgumentException("managePopupWindow cannot be null");
        }

        if (targetApplicationWindowHandle == 0) {
            throw new IllegalArgumentException("targetApplicationWindowHandle cannot be 0");
        }

        if (point == null) {
            throw new IllegalArgumentException("Point cannot be null");
        }
    }
}
