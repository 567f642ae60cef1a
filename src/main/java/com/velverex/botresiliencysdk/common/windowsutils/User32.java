/*
 * JNA binding to user32 that adds WindowFromPoint, taking a POINT by value, and the two topmost
 * insert-after handles to the platform User32 interface.
 */
package com.velverex.botresiliencysdk.common.windowsutils;

import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.win32.W32APIOptions;

public interface User32 extends com.sun.jna.platform.win32.User32
{
    /**
     * The library is loaded once, when the interface is first initialized.
     */
    User32 INSTANCE = Native.loadLibrary("user32", User32.class, W32APIOptions.DEFAULT_OPTIONS);
    
    WinDef.HWND WindowFromPoint(
        WinDef.POINT.ByValue point);
    
    /**
     * -1 and -2 are the Win32 HWND_TOPMOST and HWND_NOTOPMOST values used by SetWindowPos.
     */
    HWND HWND_TOPMOST = new HWND(Pointer.createConstant(-1));
    HWND HWND_NOTOPMOST = new HWND(Pointer.createConstant(-2));
    
}
