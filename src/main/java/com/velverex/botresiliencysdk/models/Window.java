/*
 * Pairs a native window handle with the popup handling method recorded for it, plus an optional
 * title and class name. Each larger constructor fills one more field, and the fields it does not
 * take stay null. Every field can be replaced later through its setter.
 */
package com.velverex.botresiliencysdk.models;

import com.velverex.botresiliencysdk.enums.PopupHandleMethod;

public class Window {
    private long windowHandle;
    /**
     * Auto survives only the handle-only constructor. The other constructors overwrite it with
     * their argument as given, null included.
     */
    private PopupHandleMethod popupHandledWithMethod = PopupHandleMethod.Auto;
    private String title;
    private String className;

    public Window(long windowHandle) {
        this.windowHandle = windowHandle;
    }

    public Window(long windowHandle, PopupHandleMethod approach) {
        this.windowHandle = windowHandle;
        this.popupHandledWithMethod = approach;
    }

    public Window(long windowHandle, PopupHandleMethod approach, String title) {
        this.windowHandle = windowHandle;
        this.popupHandledWithMethod = approach;
        this.title = title;
    }
    public Window(long windowHandle, PopupHandleMethod approach, String title, String className) {
        this.windowHandle = windowHandle;
        this.popupHandledWithMethod = approach;
        this.title = title;
        this.className = className;
    }

    public PopupHandleMethod getPopupHandledWithMethod() {
        return popupHandledWithMethod;
    }

    public void setPopupHandledWithMethod(PopupHandleMethod popupHandledWithMethod) {
        this.popupHandledWithMethod = popupHandledWithMethod;
    }

    public long getWindowHandle() {
        return windowHandle;
    }

    public void setWindowHandle(long windowHandle) {
        this.windowHandle = windowHandle;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getClassName() {
        return className;
    }
    public void setClassName(String className) {
        this.className = className;
    }
}
