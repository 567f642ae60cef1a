package com.velverex.botresiliencysdk;

import com.velverex.botresiliencysdk.Utils.RectangleUtils;
import com.velverex.botresiliencysdk.adapters.MinimizeAdapter;
import com.velverex.botresiliencysdk.adapters.PopupCheckerImpl;
import com.velverex.botresiliencysdk.adapters.TopMostAdapter;
import com.velverex.botresiliencysdk.adapters.TransparencyAdapter;
import com.velverex.botresiliencysdk.enums.APIType;
import com.velverex.botresiliencysdk.enums.PopupHandleMethod;
import com.velverex.botresiliencysdk.message.Messages;
import com.velverex.botresiliencysdk.models.PopupHandleRequest;
import com.velverex.botresiliencysdk.models.Window;
import com.velverex.botresiliencysdk.services.NativeAPIServices.ApplicationService;
import com.velverex.botresiliencysdk.services.NativeAPIServices.impl.WindowsService;
import com.google.common.annotations.VisibleForTesting;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Allows you to control a popup window, check a popup existence,
 * handle it and reset it back to the initial state
 */
public class PopupHandlerController {

    private static final Logger logger = LogManager.getLogger();

    private PopupChecker popupChecker;
    private PopupHandler minimizeAdapter;
    private PopupHandler topMostAdapter;
    private PopupHandler transparencyAdapter;

    /**
     * Builds the default checker and the three adapters; all four share one WindowsService instance.
     */
    public PopupHandlerController() {
        createIfAbsent();
    }

    /**
     * Constructor with dependencies passing thought the constructor for unit testing
     *
     * @param popupChecker    {@link PopupChecker}
     * @param minimizeAdapter {@link PopupHandler}
     * @param topMostAdapter  {@link PopupHandler}
     * @param transparencyAdapter {@link PopupHandler}
     */
    @VisibleForTesting
    PopupHandlerController(PopupChecker popupChecker,
                           PopupHandler minimizeAdapter,
                           PopupHandler topMostAdapter,
                           PopupHandler transparencyAdapter) {
        this.popupChecker = popupChecker;
        this.minimizeAdapter = minimizeAdapter;
        this.topMostAdapter = topMostAdapter;
        this.transparencyAdapter = transparencyAdapter;
    }

    /**
     * Verifies a target application for a popup existence by {@link Rectangle} object
     *
     * @param targetApplicationWindowHandle target application native handle
     * @param objectRectangle               coordination of the object that requires to be verified for overlapping popups
     * @return {@link Optional} {@link Window} - if the popup is found, otherwise empty {@link Optional}
     */
    public Optional<Window> check(long targetApplicationWindowHandle,
                                  Rectangle objectRectangle) {
        logger.traceEntry("check Invoked");

        // objectRectangle must not be null: the debug call reads its bounds before the checker is
        // reached, so null fails with a NullPointerException.
        logger.debug("checking popup for area X:{}, Y:{}, Width:{}, Height:{}",
                objectRectangle.getX(), objectRectangle.getY(),
                objectRectangle.getWidth(), objectRectangle.getHeight());

        return popupChecker.check(targetApplicationWindowHandle, objectRectangle);
    }

    /**
     * Verifies a target application for a popup existence by {@link Point} object
     *
     * @param targetApplicationWindowHandle target application native handle
     * @param point                         coordination of the object that requires to be verified for overlapping popups
     * @return {@link Optional} {@link Window} - if the popup is found, otherwise empty {@link Optional}
     */
    public Optional<Window> check(long targetApplicationWindowHandle,
                                  Point point) {
        logger.traceEntry("check Invoked");

        // point must not be null for the same reason: it is read for the log before delegating.
        logger.debug("checking popup at point X:{} Y:{}", point.getX(), point.getY());

        return popupChecker.check(targetApplicationWindowHandle, point);
    }

    /**
     * Handles a popup window so that it no longer blocks the object in the target application.
     * In Auto mode it first tries the Topmost method and verifies the result;
     * if that fails it resets and tries the Minimize method.
     *
     * @param popupToBeHandled  popup window found by {@link PopupHandlerController#check(long, Rectangle)}
     * @param popupHandleRequest {@link PopupHandleRequest}
     * @throws RuntimeException when unable to handle the popup
     * @throws IllegalArgumentException if variable has not been set correctly
     */
    public void handle(Window popupToBeHandled,
                       PopupHandleRequest popupHandleRequest) {
        logger.traceEntry("handle Invoked");
        // Validation runs before any window is touched, so a bad request never leaves a popup half
        // handled.
        assertParameters(popupToBeHandled, popupHandleRequest);

        logger.debug("Popup window title : " + popupToBeHandled.getTitle());
        logger.debug("Popup window className : " + popupToBeHandled.getClassName());

        boolean isPopupHandled = true;

        // Auto tries Topmost first, then Minimize. After each failed attempt the popup is reset,
        // so it is back in its earlier state before the next attempt or the exception.
        if (PopupHandleMethod.Auto.equals(popupHandleRequest.getPreferredPopupHandlingMethod())) {
            isPopupHandled = handlePopupUsingTopmostMethod(popupToBeHandled, popupHandleRequest);

            if (!isPopupHandled) {
                logger.debug("Topmost failed, Resetting and trying minimize method");
                // The handling method is recorded only on success, so it is set here by hand.
                // Without it, reset would dispatch on whatever value the window held before and
                // leave the Topmost change in place.
                popupToBeHandled.setPopupHandledWithMethod(PopupHandleMethod.Topmost);
                reset(popupToBeHandled, popupHandleRequest.getTargetWindowHandle());

                isPopupHandled = handlePopupUsingMinimizeMethod(popupToBeHandled, popupHandleRequest);
            }

            if (!isPopupHandled) {
                logger.debug("Resetting minimized popup");
                // Same reason: a failed Minimize attempt did not record its method, so it is set
                // before reset.
                popupToBeHandled.setPopupHandledWithMethod(PopupHandleMethod.Minimize);
                reset(popupToBeHandled, popupHandleRequest.getTargetWindowHandle());

                isPopupHandled = false;
            }
        } else {
            switch (popupHandleRequest.getPreferredPopupHandlingMethod()) {
                case Minimize:
                    isPopupHandled = handlePopupUsingMinimizeMethod(popupToBeHandled, popupHandleRequest);
                    break;
                case Transparent:
                    isPopupHandled = handlePopupUsingTransparentMethod(popupToBeHandled, popupHandleRequest);
                    break;
                case Topmost:
                // Topmost, like any method not named above, is handled by the Topmost adapter. This
                // branch does no reset when the attempt fails.
                default:
                    isPopupHandled = handlePopupUsingTopmostMethod(popupToBeHandled, popupHandleRequest);
                    break;
            }
        }
        // In Auto mode both attempts have already been reset by the time this throws.
        if (!isPopupHandled) {
            throw new RuntimeException(Messages.getString(
                    "BotResiliency.UnableToHandlePopup.Message",
                    popupToBeHandled.getTitle()));
        }
    }

    /**
     * Resets a handled popup window back to its state before it was handled
     *
     * @param handledPopupWindow     a popup that has been found and triggered with {@link PopupHandlerController#handle(Window, PopupHandleRequest)}
     * @param targetApplicationHandle native handle of the source application
     */
    public void reset(Window handledPopupWindow, long targetApplicationHandle) {
        // Dispatches on the method recorded on the window. Any other value, such as Auto, leaves
        // the popup as it is.
        switch (handledPopupWindow.getPopupHandledWithMethod()) {
            case Topmost:
                topMostAdapter.reset(handledPopupWindow, targetApplicationHandle);
                break;
            case Minimize:
                minimizeAdapter.reset(handledPopupWindow, targetApplicationHandle);
                break;
            case Transparent:
                transparencyAdapter.reset(handledPopupWindow, targetApplicationHandle);
                break;
            default:
                break;
        }
    }

    /**
     * This method handles the popup using the "Minimize" method.
     * It attempts to handle the popup window, and then verifies if the popup was successfully handled.
     * If the popup is successfully handled, it sets the popup handling method to "Minimize" and returns true.
     * If the popup is not handled successfully or verification fails, it returns false.
     *
     * @param popupToBeHandled      The popup window {@link Window} to be handled.
     * @param popupHandleRequest    {@link PopupHandleRequest}
     * @return                      true if the popup is successfully handled using the "Minimize" method,
     *                              false otherwise.
     */
    private boolean handlePopupUsingMinimizeMethod(Window popupToBeHandled, PopupHandleRequest popupHandleRequest) {
        // Verification runs only after the adapter reports success. The method is recorded only
        // when both pass, so a failure leaves the window's recorded method unchanged.
        if (minimizeAdapter.handle(popupToBeHandled, popupHandleRequest.getTargetWindowHandle())
                && verifyPopupHandled(popupHandleRequest)) {
            popupToBeHandled.setPopupHandledWithMethod(PopupHandleMethod.Minimize);
            return true;
        }
        return false;
    }

    /**
     * Handles the popup window using the "Topmost" method.
     * It attempts to handle the popup window, and then verifies if the popup was successfully handled.
     * On success it sets the popup handling method to "Topmost".
     *
     * @param popupToBeHandled      The popup window {@link Window} to be handled
     * @param popupHandleRequest    {@link PopupHandleRequest}
     * @return                      true if the popup window is successfully handled, false otherwise
     */
    private boolean handlePopupUsingTopmostMethod(Window popupToBeHandled, PopupHandleRequest popupHandleRequest) {
        // Same order as the Minimize method: adapter first, then the re-check, then the record.
        if (topMostAdapter.handle(popupToBeHandled, popupHandleRequest.getTargetWindowHandle())
                && verifyPopupHandled(popupHandleRequest)) {
            popupToBeHandled.setPopupHandledWithMethod(PopupHandleMethod.Topmost);
            return true;
        }
        return false;
    }

    /**
     * Handles the popup window using the "Transparent" method, in the same order as the others.
     * On success it sets the popup handling method to "Transparent".
     *
     * @param popupToBeHandled      The popup window {@link Window} to be handled
     * @param popupHandleRequest    {@link PopupHandleRequest}
     * @return                      true if the popup window is successfully handled, false otherwise
     */
    private boolean handlePopupUsingTransparentMethod(Window popupToBeHandled, PopupHandleRequest popupHandleRequest) {
        if (transparencyAdapter.handle(popupToBeHandled, popupHandleRequest.getTargetWindowHandle())
                && verifyPopupHandled(popupHandleRequest)) {
            popupToBeHandled.setPopupHandledWithMethod(PopupHandleMethod.Transparent);
            return true;
        }
        return false;
    }

    /**
     * The request must carry the geometry its API type names, because verifyPopupHandled re-checks
     * with it after handling.
     */
    private void assertParameters(
        Window popupToBeHandled,
        PopupHandleRequest popupHandleRequest) {
        if (popupToBeHandled == null) {
            throw new IllegalArgumentException("Window cannot be null");
        }

        if (popupHandleRequest == null) {
            throw new IllegalArgumentException("popupHandleRequest cannot be null");
        }

        // A zero handle is rejected before any adapter call.
        if (popupHandleRequest.getTargetWindowHandle() == 0) {
            throw new IllegalArgumentException("targetApplicationHandle cannot be 0");
        }

        if (popupHandleRequest.getApiType().equals(APIType.Rectangle) && popupHandleRequest.getObjectRectangle() == null) {
            throw new IllegalArgumentException("objectRectangle cannot be null");
        }

        if (popupHandleRequest.getApiType().equals(APIType.Point) && popupHandleRequest.getPoint() == null) {
            throw new IllegalArgumentException("Point cannot be null");
        }
    }

    /**
     * Re-runs the popup check over the request's area. Handling counts as successful only if no
     * popup is found there now. Any API type other than Rectangle is checked by point.
     */
    private boolean verifyPopupHandled(PopupHandleRequest popupHandleRequest)
    {
        Optional<Window> popupFound;

        if (popupHandleRequest.getApiType().equals(APIType.Rectangle)) {
            popupFound = popupChecker
                .check(
                    popupHandleRequest.getTargetWindowHandle(),
                    popupHandleRequest.getObjectRectangle());
        }
        else {
            popupFound = popupChecker.check(
                popupHandleRequest.getTargetWindowHandle(),
                popupHandleRequest.getPoint());
        }

        return popupFound.isEmpty();
    }

    /**
     * Fills only the fields that are still null, so dependencies set before this call are kept.
     */
    private void createIfAbsent() {
        logger.traceEntry("createIfAbsent Invoked");

        ApplicationService windowsService = new WindowsService();

        if (this.popupChecker == null) {
            this.popupChecker = new PopupCheckerImpl(windowsService, new RectangleUtils());
        }

        if (this.minimizeAdapter == null) {
            this.minimizeAdapter = new MinimizeAdapter(windowsService);
        }

        if (this.topMostAdapter == null) {
            this.topMostAdapter = new TopMostAdapter(windowsService);
        }

        if (this.transparencyAdapter == null) {
            this.transparencyAdapter = new TransparencyAdapter(windowsService);
        }
    }
}
