/*
 * Carries one request to deal with a popup over a target window, locating the object either by a
 * rectangle or by a single point. The chosen constructor fixes apiType to Rectangle or Point and
 * fills only the matching field, so the other one stays null. Callers should check getApiType
 * before reading getObjectRectangle or getPoint. Constructors without a handling method default it
 * to Auto.
 */
package com.velverex.botresiliencysdk.models;

import com.velverex.botresiliencysdk.enums.APIType;
import com.velverex.botresiliencysdk.enums.PopupHandleMethod;

import java.awt.Point;
import java.awt.Rectangle;

public class PopupHandleRequest {

    private long targetWindowHandle;
    private Rectangle objectRectangle;
    private PopupHandleMethod preferredPopupHandlingMethod;
    /**
     * Set only by the constructors and has no setter, so a request's mode cannot change after
     * construction.
     */
    private APIType apiType;
    /**
     * Filled only by the Point constructors and has no setter; it is null for every Rectangle
     * request.
     */
    private Point point;

    public PopupHandleRequest(long targetWindowHandle, Rectangle objectRectangle, PopupHandleMethod popupHandlingMethod) {
        this.targetWindowHandle = targetWindowHandle;
        this.objectRectangle = objectRectangle;
        this.preferredPopupHandlingMethod = popupHandlingMethod;
        this.apiType = APIType.Rectangle;
    }

    public PopupHandleRequest(long targetWindowHandle, Rectangle objectRectangle) {
        this.targetWindowHandle = targetWindowHandle;
        this.objectRectangle = objectRectangle;
        this.preferredPopupHandlingMethod = PopupHandleMethod.Auto;
        this.apiType = APIType.Rectangle;

    }

    public PopupHandleRequest(long targetWindowHandle, Point point, PopupHandleMethod popupHandlingMethod) {
        this.targetWindowHandle = targetWindowHandle;
        this.point = point;
        this.preferredPopupHandlingMethod = popupHandlingMethod;
        this.apiType = APIType.Point;
    }

    public PopupHandleRequest(long targetWindowHandle, Point point) {
        this.targetWindowHandle = targetWindowHandle;
        this.point = point;
        this.preferredPopupHandlingMethod = PopupHandleMethod.Auto;
        this.apiType = APIType.Point;
    }

    public long getTargetWindowHandle() {
        return targetWindowHandle;
    }

    public void setTargetWindowHandle(long targetWindowHandle) {
        this.targetWindowHandle = targetWindowHandle;
    }

    public Rectangle getObjectRectangle() {
        return objectRectangle;
    }

    /**
     * Does not touch apiType, so setting a rectangle on a Point request leaves it reporting Point.
     */
    public void setObjectRectangle(Rectangle objectRectangle) {
        this.objectRectangle = objectRectangle;
    }

    public PopupHandleMethod getPreferredPopupHandlingMethod() {
        return preferredPopupHandlingMethod;
    }

    public void setPreferredPopupHandlingMethod(PopupHandleMethod preferredPopupHandlingMethod) {
        this.preferredPopupHandlingMethod = preferredPopupHandlingMethod;
    }

    public Point getPoint() {
        return point;
    }

    public APIType getApiType() {
        return apiType;
    }
}
