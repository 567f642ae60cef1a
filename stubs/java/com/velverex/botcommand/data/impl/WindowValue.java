package com.velverex.botcommand.data.impl;

import com.sun.jna.NativeLong;
import com.sun.jna.platform.unix.X11;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;
import com.velverex.botcore.api.dto.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the bot runtime's window value, on this machine's X11 desktop through jna-platform's
 * X11 binding: it wraps a Window and finds the native handle of the window that it names.
 */
public class WindowValue {

    /** The X display that the stand-ins work on, opened once from DISPLAY. */
    public static final X11.Display DISPLAY = X11.INSTANCE.XOpenDisplay(null);

    private final Window window;

    public WindowValue(Window window) {
        this.window = window;
    }

    public Window get() {
        return window;
    }

    /**
     * The root window for DESKTOP, the topmost mapped top-level window for CURRENTLY_ACTIVE, else
     * the first window of the tree whose name equals the title; 0 where none is found.
     */
    public long findHandle() {
        X11.Window root = X11.INSTANCE.XDefaultRootWindow(DISPLAY);
        if (window.getPreset() == Window.Preset.DESKTOP) {
            return root.longValue();
        }
        if (window.getPreset() == Window.Preset.CURRENTLY_ACTIVE) {
            List<X11.Window> topLevel = children(root);
            for (int index = topLevel.size() - 1; index >= 0; index--) {
                if (attributes(topLevel.get(index)).map_state == X11.IsViewable) {
                    return topLevel.get(index).longValue();
                }
            }
            return 0;
        }
        return findByName(root);
    }

    private long findByName(X11.Window parent) {
        for (X11.Window child : children(parent)) {
            PointerByReference name = new PointerByReference();
            if (X11.INSTANCE.XFetchName(DISPLAY, child, name) != 0 && name.getValue() != null) {
                boolean found = name.getValue().getString(0).equals(window.getName());
                X11.INSTANCE.XFree(name.getValue());
                if (found) {
                    return child.longValue();
                }
            }
            long handle = findByName(child);
            if (handle != 0) {
                return handle;
            }
        }
        return 0;
    }

    /** The children of a window, from the bottom of the stack to its top. */
    public static List<X11.Window> children(X11.Window parent) {
        PointerByReference children = new PointerByReference();
        IntByReference count = new IntByReference();
        List<X11.Window> windows = new ArrayList<>();
        if (X11.INSTANCE.XQueryTree(DISPLAY, parent, new X11.WindowByReference(), new X11.WindowByReference(), children, count) != 0
                && count.getValue() > 0) {
            for (int index = 0; index < count.getValue(); index++) {
                windows.add(new X11.Window(children.getValue().getNativeLong((long) index * NativeLong.SIZE).longValue()));
            }
            X11.INSTANCE.XFree(children.getValue());
        }
        return windows;
    }

    public static X11.XWindowAttributes attributes(X11.Window window) {
        X11.XWindowAttributes attributes = new X11.XWindowAttributes();
        X11.INSTANCE.XGetWindowAttributes(DISPLAY, window, attributes);
        return attributes;
    }
}
