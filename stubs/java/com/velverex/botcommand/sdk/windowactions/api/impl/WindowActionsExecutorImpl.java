package com.velverex.botcommand.sdk.windowactions.api.impl;

import com.sun.jna.platform.unix.X11;
import com.sun.jna.ptr.IntByReference;
import com.velverex.botcommand.data.impl.WindowValue;
import com.velverex.botcommand.exception.BotCommandException;
import com.velverex.botcommand.sdk.windowactions.api.ActionsExecutor;
import com.velverex.botcommand.sdk.windowactions.api.model.ScreenRect;

import static com.velverex.botcommand.data.impl.WindowValue.DISPLAY;

/**
 * Stand-in for the bot runtime's window-actions SDK, on this machine's X11 desktop through
 * jna-platform's X11 binding.
 */
public class WindowActionsExecutorImpl implements ActionsExecutor {

    /**
     * Raises the window, waits, and gives its rectangle in screen coordinates.
     */
    @Override
    public ScreenRect activateWindow(WindowValue windowValue, Integer waitMillis) {
        long handle = windowValue.findHandle();
        if (handle == 0) {
            Object name = windowValue.get().getPreset() != null ? windowValue.get().getPreset() : windowValue.get().getName();
            throw new BotCommandException(String.format("Window '%s' was not found.", name));
        }
        X11.Window window = new X11.Window(handle);
        X11.Window root = X11.INSTANCE.XDefaultRootWindow(DISPLAY);
        X11.INSTANCE.XRaiseWindow(DISPLAY, window);
        X11.INSTANCE.XFlush(DISPLAY);
        try {
            Thread.sleep(waitMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        IntByReference x = new IntByReference();
        IntByReference y = new IntByReference();
        X11.INSTANCE.XTranslateCoordinates(DISPLAY, window, root, 0, 0, x, y, new X11.WindowByReference());
        X11.XWindowAttributes attributes = WindowValue.attributes(window);
        return new ScreenRect(x.getValue(), y.getValue(), attributes.width, attributes.height);
    }

    @Override
    public ScreenRect activateWindow(WindowValue windowValue) {
        return activateWindow(windowValue, 0);
    }

    /**
     * Hides every mapped top-level window.
     */
    @Override
    public void minimizeAllWindow() {
        for (X11.Window window : WindowValue.children(X11.INSTANCE.XDefaultRootWindow(DISPLAY))) {
            if (WindowValue.attributes(window).map_state != X11.IsUnmapped) {
                X11.INSTANCE.XUnmapWindow(DISPLAY, window);
            }
        }
        X11.INSTANCE.XFlush(DISPLAY);
    }
}
