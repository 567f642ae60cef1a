package com.velverex.botcommand.sdk.screencapture.api;

import com.velverex.botcommand.data.impl.WindowValue;
import com.velverex.botcommand.sdk.screencapture.exceptions.BotCommandScreenCaptureException;
import com.velverex.botcommand.sdk.windowactions.api.model.ScreenRect;

import java.awt.image.BufferedImage;

/**
 * Captures the desktop, a window or an area of the screen and saves the image in the format that
 * the file's extension names.
 */
public interface ScreenCaptureExecutor {

    void captureDesktop(String filePath);

    void captureActiveWindow(WindowValue windowTitle, String saveItinFile, Integer waitBeforeCapture) throws BotCommandScreenCaptureException;

    void captureWindow(WindowValue window, String saveItinFile, Integer waitBeforeCapture) throws BotCommandScreenCaptureException;

    void captureArea(WindowValue windowTitle, ScreenRect rect, String saveItinFile, Integer waitBeforeCapture) throws BotCommandScreenCaptureException;

    void captureScreenArea(ScreenRect rect, String filePath) throws BotCommandScreenCaptureException;

    BufferedImage captureArea(ScreenRect rect) throws BotCommandScreenCaptureException;
}
