/*
 * Declares the native window operations the code relies on, all keyed by a long window handle.
 * They cover finding the window under a screen point, z-order, transparency, minimizing, reading
 * title, class and process id, recognizing taskbar and desktop windows, and bounds.
 */
package com.velverex.botresiliencysdk.services.NativeAPIServices;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Optional;

public interface ApplicationService {
    Optional<Long> getWindowDetailFromPoint(Point point);

    void setWindowAsTopMost(long windowHandle, boolean isTop);

    void setTargetWindowsTransparency(long targetWindowHandle, boolean makeTransparent);

    void minimizeWindow(long targetWindowHandle);

    String getWindowTitleFromHandle(long windowHandle);

    String getClassNameByWindowHandle(long windowHandle);

    int getProcessIDFromHandle(long windowHandle);

    boolean isTaskbarHandle(long windowHandle);

    boolean isDesktopHandle(long windowHandle);

    Rectangle getWindowRect(long windowHandle);
}
