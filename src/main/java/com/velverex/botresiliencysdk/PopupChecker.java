package com.velverex.botresiliencysdk;

import com.velverex.botresiliencysdk.models.Window;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Optional;

/**
 * Allow you to verify is a target application has any active popup windows
 */
public interface PopupChecker {

    /**
     * Checks a target application for a popup existence by {@link Rectangle} object
     *
     * @param targetApplicationWindowHandle target application native handle
     * @param objectRectangle               coordination of the object that need to be verified for overlapping popups
     * @return {@link Optional} {@link Window} - if the popup is found, otherwise empty {@link Optional}
     */
    Optional<Window> check(long targetApplicationWindowHandle,
                           Rectangle objectRectangle);

    /**
     * Checks a target application for a popup existence by {@link Point} object
     *
     * @param targetApplicationWindowHandle target application native handle
     * @param point                         coordination of the object that need to be verified for overlapping popups
     * @return {@link Optional} {@link Window} - if the popup is found, otherwise empty {@link Optional}
     */
    Optional<Window> check(long targetApplicationWindowHandle,
                           Point point);
}
