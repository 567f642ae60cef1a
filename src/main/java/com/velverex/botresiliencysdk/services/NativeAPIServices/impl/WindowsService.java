/*
 * Implements ApplicationService with User32 calls through JNA. Each public method rebuilds an HWND
 * from the long handle with Pointer.createConstant, and getWindowDetailFromPoint returns handles
 * through toNativeHandle, so handles travel as raw pointer values. Boolean-returning calls that
 * fail are turned into a Win32Exception built from GetLastError, logged and rethrown inside a
 * RuntimeException. The title, class name and process-id lookups do not check their results.
 * Transparency needs markWindowAsLayered to run before SetLayeredWindowAttributes.
 */
package com.velverex.botresiliencysdk.services.NativeAPIServices.impl;

import com.velverex.botresiliencysdk.common.windowsutils.User32;
import com.velverex.botresiliencysdk.services.NativeAPIServices.ApplicationService;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.Win32Exception;
import com.sun.jna.platform.win32.WinDef.HWND;
import com.sun.jna.platform.win32.WinDef.POINT;
import com.sun.jna.platform.win32.WinDef.RECT;
import com.sun.jna.platform.win32.WinUser;
import com.sun.jna.ptr.IntByReference;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WindowsService implements ApplicationService {

    User32 user32 = User32.INSTANCE;
    private static final Logger logger = LogManager.getLogger();
    private static final String SHELL_TRAY_WND = "Shell_TrayWnd";
    private static final String SHELL_SECONDARY_TRAY_WND = "Shell_SecondaryTrayWnd";
    private static final String SHELLDLL_DEF_VIEW = "SHELLDLL_DefView";

    @Override
    public Optional<Long> getWindowDetailFromPoint(Point point) {
        try {
            HWND windowHandle = user32.WindowFromPoint(new POINT.ByValue(point.x, point.y));

            if (windowHandle == null) {
                return Optional.empty();
            }

            // WindowFromPoint may hit a child control such as a button, so GA_ROOT climbs to its
            // top-level window, which is what callers get back.
            HWND foundWindow = user32.GetAncestor(windowHandle, WinUser.GA_ROOT);

            if (foundWindow == null) {
                return Optional.empty();
            }
            return Optional.of(toNativeHandle(foundWindow));

        } catch (Exception ex) {
            // Any exception, including the IllegalArgumentException from toNativeHandle, reaches
            // the caller as an unchecked RuntimeException.
            throw new RuntimeException("Failed to get window from point:", ex);
        }
    }

    @Override
    public void setWindowAsTopMost(long windowHandle, boolean makeWindowTopmost) {
        HWND nativeHandle = new HWND(Pointer.createConstant(windowHandle));
        // The current position is read because SetWindowPos still takes x and y without
        // SWP_NOMOVE; passing the window's own left and top keeps it in place. An invalid handle
        // fails here, before any z-order change.
        Rectangle rect = getWindowRect(windowHandle);

        if(makeWindowTopmost) {

            // SWP_NOSIZE makes the zero width and height be ignored, and SWP_SHOWWINDOW also shows
            // the window.
            if (!user32.SetWindowPos(nativeHandle, User32.HWND_TOPMOST, rect.x, rect.y, 0, 0, User32.SWP_SHOWWINDOW | User32.SWP_NOSIZE)) {
                Win32Exception win32Exception = new Win32Exception(Kernel32.INSTANCE.GetLastError());
                logger.error("Failed to set the window on top", win32Exception);
                throw new RuntimeException("Failed to set the window on top", win32Exception);
            }
        }
        else
        {
            // HWND_NOTOPMOST moves the window out of the topmost band, placing it above
            // non-topmost windows only.
            if (!user32.SetWindowPos(nativeHandle, User32.HWND_NOTOPMOST, rect.x, rect.y, 0, 0, User32.SWP_SHOWWINDOW | User32.SWP_NOSIZE)) {
                Win32Exception win32Exception = new Win32Exception(Kernel32.INSTANCE.GetLastError());
                logger.error("Failed to Reset the window on top", win32Exception);
                throw new RuntimeException("Failed to Reset the window on top", win32Exception);
            }
        }
    }

    @Override
    public void setTargetWindowsTransparency(long targetWindowHandle, boolean makeTransparent) {
        try {

            HWND hwndTargetWindow = new HWND(Pointer.createConstant(targetWindowHandle));

            // Alpha 0 is fully transparent and 255 opaque. Since byte is signed, (byte) 255 holds
            // -1, whose bits are the 0xFF the native call needs.
            byte TRANSPARENT_OPACITY_VALUE = 0;
            byte OPAQUE_OPACITY_VALUE = (byte) 255;

            // SetLayeredWindowAttributes works only on layered windows, so the style is added
            // first. The window keeps the layered style even after being made opaque again.
            markWindowAsLayered(hwndTargetWindow);

            if(makeTransparent) {
                setWindowTransparency(hwndTargetWindow, TRANSPARENT_OPACITY_VALUE);
            }
            else {
                setWindowTransparency(hwndTargetWindow, OPAQUE_OPACITY_VALUE);
            }

        } catch (Win32Exception win32Exception) {
            throw new RuntimeException(win32Exception);
        }
    }

    @Override
    public void minimizeWindow(long targetWindowHandle) {
        if (!user32.ShowWindow(new HWND(Pointer.createConstant(targetWindowHandle)), WinUser.SW_MINIMIZE)) {
            Win32Exception win32Exception = new Win32Exception(Kernel32.INSTANCE.GetLastError());
            logger.error("Failed to minimize window", win32Exception);
            throw new RuntimeException("Failed to minimize window", win32Exception);
        }
    }

    @Override
    public String getWindowTitleFromHandle(long windowHandle) {
        // Titles longer than the 512-char buffer are truncated, and Native.toString stops at the
        // first NUL. Because a new Java array is all NUL, a call that writes nothing yields an
        // empty string.
        char[] title = new char[512];
        user32.GetWindowText(new HWND(Pointer.createConstant(windowHandle)), title, 512);
        return Native.toString(title);
    }

    @Override
    public String getClassNameByWindowHandle(long windowHandle) {
        char[] className = new char[512];
        user32.GetClassName(new HWND(Pointer.createConstant(windowHandle)), className, 512);
        return Native.toString(className);
    }

    @Override
    public int getProcessIDFromHandle(long windowHandle) {
        // The id is written through the reference. If the call fills nothing, the fresh
        // IntByReference makes the result 0.
        IntByReference processID = new IntByReference();
        user32.GetWindowThreadProcessId(new HWND(Pointer.createConstant(windowHandle)), processID);
        return processID.getValue();
    }

    @Override
    public boolean isTaskbarHandle(long windowHandle) {
        HWND hwndHandle = new HWND(Pointer.createConstant(windowHandle));

        // There is one Shell_TrayWnd for the main taskbar. The secondary class covers taskbars on
        // other monitors, one window each, so they are walked until the handle is met.
        HWND taskbarHandle = user32.FindWindow(SHELL_TRAY_WND, null);
        HWND secondaryTaskbarHandle = user32.FindWindow(SHELL_SECONDARY_TRAY_WND, null);
        // The loop ends either on a match or when the search runs past the last secondary taskbar,
        // so afterwards this holds the handle itself or null.
        while (secondaryTaskbarHandle != null && !hwndHandle.equals(secondaryTaskbarHandle)) {
            secondaryTaskbarHandle = user32.FindWindowEx(null, secondaryTaskbarHandle, SHELL_SECONDARY_TRAY_WND, null);
        }

        // equals on a null argument is false, so a missing main taskbar and a finished search both
        // count as no match.
        return (hwndHandle.equals(taskbarHandle) || hwndHandle.equals(secondaryTaskbarHandle));
    }

    @Override
    public boolean isDesktopHandle(long windowHandle) {

        HWND hwndDesktop = user32.GetDesktopWindow();

        // The desktop icon view (SHELLDLL_DefView) is normally a child of Progman.
        HWND hwndProgman = user32.FindWindow("Progman", null);
        HWND hwndShellDll = user32.FindWindowEx(hwndProgman, null, SHELLDLL_DEF_VIEW, null);
        if (hwndShellDll == null) {
            // The desktop view may be hosted by a WorkerW window instead of Progman
            HWND hwndWorker = null;
            do {
                // Passing the previous WorkerW as the child-after argument continues the search
                // from it, so each pass checks the next WorkerW under the desktop window.
                hwndWorker = user32.FindWindowEx(hwndDesktop, hwndWorker, "WorkerW", null);
                hwndShellDll = user32.FindWindowEx(hwndWorker, null, SHELLDLL_DEF_VIEW, null);
            } while (hwndShellDll == null && hwndWorker != null);
            if (hwndShellDll == null) { // ack something went very wrong
                return false;
            }
        }

        // The view's top-level owner is the Progman or WorkerW window hosting it, and that window
        // is what the argument must equal.
        HWND desktopHandle = user32.GetAncestor(hwndShellDll, WinUser.GA_ROOT);

        return desktopHandle.equals(new HWND(Pointer.createConstant(windowHandle)));
    }

    @Override
    public Rectangle getWindowRect(long windowHandle) {

        HWND nativeHandle = new HWND(Pointer.createConstant(windowHandle));
        RECT rect = new RECT();

        if (!user32.GetWindowRect(nativeHandle, rect)) {
            Win32Exception win32Exception = new Win32Exception(Kernel32.INSTANCE.GetLastError());
            logger.error("Failed to get window rectangle", win32Exception);
            throw new RuntimeException("Failed to get window rectangle", win32Exception);
        }

        // toRectangle turns edges into origin and size. For example, left 100, top 50, right 900
        // and bottom 650 become x 100, y 50, width 800 and height 600.
        return rect.toRectangle();
    }

    private void setWindowTransparency(HWND hwndTargetWindow, byte opacityValue) {

        int WHITE_COLOR = 0xffff;

        // Only LWA_ALPHA is passed, so the colour-key argument has no effect and opacityValue
        // alone sets the window's opacity.
        if (!user32.SetLayeredWindowAttributes(hwndTargetWindow, WHITE_COLOR, opacityValue, User32.LWA_ALPHA)) {
            Win32Exception win32Exception = new Win32Exception(Kernel32.INSTANCE.GetLastError());
            logger.error("Failed to set the transparency of the window", win32Exception);
            throw new RuntimeException("Failed to set the transparency of the window", win32Exception);
        }
    }

    private void markWindowAsLayered(HWND hwndTargetWindow) {
        // The layered flag is added to the window's extended styles. SetWindowLong returns the
        // previous styles, which may be 0, so a return of 0 is a failure only when the last error,
        // cleared first, is set; it is reported with that error.
        Kernel32.INSTANCE.SetLastError(0);
        // The current extended styles are read and ORed with WS_EX_LAYERED, so existing styles are
        // kept and only the layered flag is added.
        if (user32.SetWindowLong(hwndTargetWindow, WinUser.GWL_EXSTYLE, user32.GetWindowLong(hwndTargetWindow, WinUser.GWL_EXSTYLE) | WinUser.WS_EX_LAYERED) == 0
                && Kernel32.INSTANCE.GetLastError() != 0) {
            Win32Exception win32Exception = new Win32Exception(Kernel32.INSTANCE.GetLastError());
            logger.error("Failed to mark window as layered", win32Exception);
            throw win32Exception;
        }
    }

    private long toNativeHandle(HWND windowHandle) {
        if (windowHandle == null)
        {
            throw new IllegalArgumentException("windowHandle is null");
        }
        // Reads the raw pointer value as a long, the inverse of the Pointer.createConstant calls
        // used elsewhere in this class.
        return Pointer.nativeValue(windowHandle.getPointer());
    }

}
