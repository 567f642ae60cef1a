/*
 * Takes screenshots of the whole desktop, of a window, of a region inside a window, or of a region
 * spanning all displays, and either writes them to image files or returns them. Window captures
 * first minimize everything when the window is the DESKTOP preset, then ask the window-actions
 * executor to activate the window and report its rectangle. Rectangles are divided by the default
 * screen's transform scale before Robot grabs the pixels. To save, the code takes the extension of
 * the path through FileServiceImpl and passes the image to ImageUtils.saveFile. Failures are
 * rewrapped as BotCommandScreenCaptureException with localized messages.
 */
package com.velverex.botcommand.sdk.screencapture.api.impl;

import com.velverex.botcommand.data.impl.WindowValue;
import com.velverex.botcommand.sdk.file.FileServiceImpl;
import com.velverex.botcommand.sdk.screencapture.Constants;
import com.velverex.botcommand.sdk.screencapture.ImageUtils;
import com.velverex.botcommand.sdk.screencapture.api.ScreenCaptureExecutor;
import com.velverex.botcommand.sdk.screencapture.exceptions.BotCommandScreenCaptureException;
import com.velverex.botcommand.sdk.windowactions.api.ActionsExecutor;
import com.velverex.botcommand.sdk.windowactions.api.model.ScreenRect;
import com.velverex.botcore.api.dto.Window;

import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ScreenCaptureExecutorImpl implements ScreenCaptureExecutor {
    private  static final Logger LOGGER = LogManager.getLogger(ScreenCaptureExecutorImpl.class);

    /**
     * Every pixel grab goes through this Robot. It and the actions executor are set once by the
     * constructor and never reassigned in this class.
     */
    private Robot robot;
    /**
     * Activates target windows and returns their screen rectangle. It also minimizes all windows
     * for the DESKTOP preset.
     */
    private ActionsExecutor windowActionExecutor;

    public ScreenCaptureExecutorImpl(Robot robot,ActionsExecutor windowActionExecutor){
        this.robot = robot;
        this.windowActionExecutor= windowActionExecutor;
    }

    /**
     * Captures only the area reported by Toolkit.getScreenSize, starting at (0,0), and unlike the
     * other capture paths passes it through no scaling. An IOException from saving is reported as
     * a save failure. Any other exception becomes a general desktop-capture failure, because the
     * more specific IOException catch comes first.
     */
    @Override
    public void captureDesktop(String filePath) {
        LOGGER.traceEntry();
        try {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Rectangle screenRectangle = new Rectangle(screenSize);
            BufferedImage image = robot.createScreenCapture(screenRectangle);

            FileServiceImpl fileServiceImpl = new FileServiceImpl();
            String extension = fileServiceImpl.getExtension(filePath);
            ImageUtils.saveFile(image, extension, new File(filePath));
        } catch (IOException ex) {
            throw new BotCommandScreenCaptureException(Constants.MESSAGES.getString("ScreenCapture.CaptureDesktop.FileSaveFailed"), ex);
        } catch (Exception ex) {
            throw new BotCommandScreenCaptureException(Constants.MESSAGES.getString("ScreenCapture.CaptureDesktopFailed"), ex);
        }
        LOGGER.traceExit();
    }

    /**
     * Does nothing for a null window or for any preset other than DESKTOP. For DESKTOP it
     * minimizes every window before activation takes place.
     */
    public void minimizeAllWindowsForPresetDesktop(WindowValue windowTitle){
        if((windowTitle != null) && (windowTitle.get().getPreset()== Window.Preset.DESKTOP)){
            windowActionExecutor.minimizeAllWindow();
        }
    }

    /**
     * Rejects a null window or one with neither preset nor non-blank name. The whole window is
     * captured for every window, CURRENTLY_ACTIVE too, and captureArea crops rect from it; any
     * failure after activation is rewrapped with its original message.
     */
    public BufferedImage capture(WindowValue window,Integer waitBeforeCapture, ScreenRect rect) throws BotCommandScreenCaptureException{
        LOGGER.traceEntry();
        // This check sits outside the try, so its exception reaches the caller unchanged instead
        // of being rewrapped below.
        if ((window == null) || (null== window.get().getPreset() && StringUtils.isBlank(window.get().getName()))) {
            throw new BotCommandScreenCaptureException(Constants.MESSAGES.getString("ScreenCapture.HandleZero", ""));
        }
        try {
            // Minimizing must come before activation; done afterwards, minimizeAllWindow would
            // also hide the window that was just activated.
            minimizeAllWindowsForPresetDesktop(window);
            ScreenRect screenRect = windowActionExecutor.activateWindow(window,waitBeforeCapture);
            // The rectangle from activateWindow is scaled before capture. A zero or negative size
            // comes back unchanged, which makes Robot.createScreenCapture throw
            // IllegalArgumentException, and the catch then rewraps it.
            screenRect = applySystemScalingIfRequired(screenRect);
            Rectangle rectangle = new Rectangle(screenRect.getX(),screenRect.getY(),screenRect.getWidth(),screenRect.getHeight());
            BufferedImage captureImage = robot.createScreenCapture(rectangle);
            LOGGER.traceExit();
            return captureImage;
        } catch (Exception ex) {
            throw new BotCommandScreenCaptureException(ex.getMessage(), ex);
        }
    }


    /**
     * Follows the same minimize, activate, scale and capture steps as capture, but skips capture's
     * check for a null window or blank name. Save errors become the CaptureWindow.FileSaveFailed
     * message. Other failures keep their original message.
     */
    @Override
    public void captureActiveWindow(WindowValue windowTitle, String saveItinFile,Integer waitBeforeCapture) throws BotCommandScreenCaptureException{
        LOGGER.traceEntry();
        try {
            minimizeAllWindowsForPresetDesktop(windowTitle);
            ScreenRect screenRect = windowActionExecutor.activateWindow(windowTitle,waitBeforeCapture);
            ScreenRect scaled_rct = applySystemScalingIfRequired(screenRect);
            BufferedImage captureImage = robot.createScreenCapture(new Rectangle(scaled_rct.getX(),scaled_rct.getY(),scaled_rct.getWidth(),scaled_rct.getHeight()));

            File toSave = new File(saveItinFile);

            FileServiceImpl fileServiceImpl = new FileServiceImpl();
            // The format follows the path's extension. For example, shot.tiff is handed to the
            // TIFF writer in ImageUtils.
            String extension = fileServiceImpl.getExtension(saveItinFile);
            ImageUtils.saveFile(captureImage, extension, toSave);
        } catch (IOException ex) {
            throw new BotCommandScreenCaptureException(Constants.MESSAGES.getString("ScreenCapture.CaptureWindow.FileSaveFailed"), ex);
        } catch (Exception ex) {
            throw new BotCommandScreenCaptureException(ex.getMessage(), ex);
        }
        LOGGER.traceExit();
    }


    /**
     * Capturing is delegated to capture with no rectangle, so a BotCommandScreenCaptureException
     * from capture passes through unchanged. Only an IOException from saving is turned into a
     * save-failure message. Runtime exceptions thrown while saving propagate as they are.
     */
    @Override
    public void captureWindow(WindowValue window,  String saveItinFile,Integer waitBeforeCapture) throws BotCommandScreenCaptureException{
        LOGGER.traceEntry();
        try {
        BufferedImage createScreenCapture = capture(window,waitBeforeCapture, null);
        File toSave = new File(saveItinFile);

            FileServiceImpl fileServiceImpl = new FileServiceImpl();
            String extension = fileServiceImpl.getExtension(saveItinFile);
            ImageUtils.saveFile(createScreenCapture, extension, toSave);
    } catch (IOException ex) {
            throw new BotCommandScreenCaptureException(Constants.MESSAGES.getString("ScreenCapture.CaptureWindow.FileSaveFailed"), ex);
        }
        LOGGER.traceExit();
    }

    /**
     * The window and rect are checked before the try, so these two errors reach the caller without
     * the area-capture wrapping applied below.
     */
    @Override
    public void captureArea(WindowValue windowTitle, ScreenRect rect, String saveItinFile,Integer waitBeforeCapture) throws BotCommandScreenCaptureException{

        LOGGER.traceEntry();

        if ((windowTitle == null) || (null== windowTitle.get().getPreset() && StringUtils.isBlank(windowTitle.get().getName()))) {
            throw new BotCommandScreenCaptureException(Constants.MESSAGES.getString("ScreenCapture.HandleZero", ""));
        }

        if(null==rect) throw new BotCommandScreenCaptureException(Constants.MESSAGES.getString("ScreenCapture.RectangleNull"));

        try {
        // Only rect is scaled here. The window's own rectangle is scaled separately inside
        // capture, and the resulting image is what gets cropped.
        ScreenRect scaledRect= applySystemScalingIfRequired(rect);


        BufferedImage master = capture(windowTitle,waitBeforeCapture, scaledRect);

        // If the width or height is zero or negative, cropping and saving are both skipped, so no
        // file is written and no error is raised.
        if(scaledRect.getWidth() >0 && scaledRect.getHeight()>0) {
            // Crop coordinates are relative to the top-left corner of the window image. When the
            // rect runs past the right edge, the width is cut to what remains. With an
            // 800-pixel-wide image, x=600 and width=300 give 900 > 800, so finalWidth = 800 - 600
            // = 200. The height is clamped the same way against the image height.
            int finalWidth = ((scaledRect.getX() + scaledRect.getWidth()) > master.getWidth()) ? (master.getWidth() - (scaledRect.getX())) : scaledRect.getWidth();
            int finalHeight = ((scaledRect.getY() + scaledRect.getHeight()) > master.getHeight()) ? (master.getHeight() - (scaledRect.getY())) : scaledRect.getHeight();

            LOGGER.debug("captureScreenArea: Captured Width: {} and Captured Height: {}", finalWidth, finalHeight);
            LOGGER.debug("captureScreenArea: Window Width: {} and Window Height: {}", master.getWidth(), master.getHeight());

            // getSubimage shares pixel data with master. It throws RasterFormatException when the
            // origin is negative or lies outside the image, and that exception lands in the
            // generic catch below.
            BufferedImage sub_img = master.getSubimage(scaledRect.getX(), scaledRect.getY(), finalWidth, finalHeight);

            File filetoSave = new File(saveItinFile);

            FileServiceImpl fileServiceImpl = new FileServiceImpl();
            String extension = fileServiceImpl.getExtension(saveItinFile);
            ImageUtils.saveFile(sub_img, extension, filetoSave);
        }
    }catch (IOException ex) {
            // Save failures are logged at error level and reported with a file-save message. Every
            // other failure is logged at debug with the unscaled rect and reported as an
            // area-capture failure. That includes an out-of-bounds crop and any exception from
            // capture.
            LOGGER.error(ex.getMessage(),ex);
            throw new BotCommandScreenCaptureException(Constants.MESSAGES.getString("ScreenCapture.CaptureWindowArea.FileSaveFailed"), ex);
        } catch (Exception ex) {
            LOGGER.debug("Captured Area(Left: {},Top: {},Width: {},Height: {}) out of window region",rect.getX(),rect.getY(),rect.getWidth(),rect.getHeight());
            throw new BotCommandScreenCaptureException(Constants.MESSAGES.getString("ScreenCapture.CaptureWindowAreaFailed"), ex);
        }
        LOGGER.traceExit();
    }

    /**
     * Captures one image covering every display and then optionally crops it. Unlike captureArea
     * with a window, no window is activated and nothing is minimized.
     */
    @Override
    public void captureScreenArea(ScreenRect rect, String filePath) throws BotCommandScreenCaptureException{

        LOGGER.traceEntry();


        try {

            // Builds a combined screen size by adding up display widths and keeping the tallest
            // height. For example, a 1920x1080 and a 1280x1024 display give 3200x1080, which is
            // then captured from origin (0,0).
            int width =0,height=0;
           GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice[] gs = ge.getScreenDevices();
            int noOfDisplay =0;
            for (GraphicsDevice curGs : gs) {
                noOfDisplay++;
                DisplayMode mode = curGs.getDisplayMode();
                width += mode.getWidth();
                if(mode.getHeight()> height){
                    height = mode.getHeight();
                }
            }
            LOGGER.debug("captureScreenArea: No. of display(s): {}",noOfDisplay);
            LOGGER.debug("captureScreenArea: Final width: {} and Height: {}", width, height);

            // The combined size is scaled using only the default screen's factor. Because the
            // origin is (0,0), flooring leaves it unchanged.
            ScreenRect scaledRect = applySystemScalingIfRequired(new ScreenRect(0,0,width,height));
            LOGGER.debug("captureScreenArea: Final width and height after scaling if applied {} and {}", scaledRect.getWidth(), scaledRect.getHeight());

            Rectangle screenRectangle = new Rectangle(scaledRect.getX(),scaledRect.getY(),scaledRect.getWidth(),scaledRect.getHeight());
            BufferedImage image = robot.createScreenCapture(screenRectangle);

            FileServiceImpl fileServiceImpl = new FileServiceImpl();
            String extension = fileServiceImpl.getExtension(filePath);
            File filetoSave = new File(filePath);

            // If rect has a zero or negative width or height, the full combined image is saved.
            // Otherwise rect is scaled on its own and cropped against the combined image, clamped
            // exactly as in captureArea. The extension and target file are worked out before this
            // branch, so both paths save to the same place.
            if(rect.getWidth() >0 && rect.getHeight()>0) {
                scaledRect = applySystemScalingIfRequired(rect);

                int finalWidth = ((scaledRect.getX() + scaledRect.getWidth()) > image.getWidth()) ? (image.getWidth() - (scaledRect.getX())) : scaledRect.getWidth();
                int finalHeight = ((scaledRect.getY() + scaledRect.getHeight()) > image.getHeight()) ? (image.getHeight() - (scaledRect.getY())) : scaledRect.getHeight();

                LOGGER.debug("captureScreenArea: Captured Width: {} and Captured Height: {}", finalWidth, finalHeight);
                LOGGER.debug("captureScreenArea: Window Width: {} and Window Height: {}", image.getWidth(), image.getHeight());

                BufferedImage sub_img = image.getSubimage(scaledRect.getX(), scaledRect.getY(), finalWidth, finalHeight);

                ImageUtils.saveFile(sub_img, extension, filetoSave);
            }else{
                ImageUtils.saveFile(image, extension, filetoSave);
            }
        }catch (IOException ex) {
            LOGGER.error(ex.getMessage(),ex);
            throw new BotCommandScreenCaptureException(Constants.MESSAGES.getString("ScreenCapture.CaptureWindowArea.FileSaveFailed"), ex);
        } catch (Exception ex) {
            LOGGER.debug("captureScreenArea (Left: {},Top: {},Width: {},Height: {}) out of window region",rect.getX(),rect.getY(),rect.getWidth(),rect.getHeight());
            throw new BotCommandScreenCaptureException(Constants.MESSAGES.getString("ScreenCapture.CaptureWindowAreaFailed"), ex);
        }
        LOGGER.traceExit();
    }

    /**
     * Grabs rect exactly as given, with no window activation and no scaling, and returns the image
     * rather than saving it. Robot's IllegalArgumentException for a non-positive size is rewrapped
     * using its own message.
     */
    @Override
    public BufferedImage captureArea(ScreenRect rect) throws BotCommandScreenCaptureException {

        LOGGER.traceEntry();

        try {

            Rectangle screenRectangle = new Rectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
            BufferedImage captureImage = robot.createScreenCapture(screenRectangle);
            LOGGER.traceExit();
            return captureImage;
        } catch (Exception ex) {
            throw new BotCommandScreenCaptureException(ex.getMessage(), ex);
        }

    }

    /**
     * Divides the rect by the default screen's transform scale, rounding the origin down and the
     * size up. At a scale of 1.5, (300,150,1000,601) becomes (floor 200, floor 100, ceil 666.7 =
     * 667, ceil 400.7 = 401).
     */
    public ScreenRect applySystemScalingIfRequired(ScreenRect screenRect) {

        ScreenRect scnrct = screenRect;

        // A rect with a zero or negative width or height is returned as the same object, unscaled.
        if(screenRect.getWidth()>0 && screenRect.getHeight()>0) {
            // Only the default screen's configuration is consulted, so every rect, on whichever
            // display, is divided by that one factor.
            GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
            // Get current Windows DPI
            AffineTransform tx = gc.getDefaultTransform();

            double uiScaleX = tx.getScaleX();
            double uiScaleY = tx.getScaleY();

            // Scaling happens only when both axes have a factor other than 1.0 and both factors
            // are positive. If just one axis differs from 1.0, the rect is returned unchanged.
            if (uiScaleX != 1.0 && uiScaleY != 1.0)
                if (uiScaleX > 0.0 && uiScaleY > 0.0) {
                    int x = (int) Math.floor(screenRect.getX() / uiScaleX);
                    int y = (int) Math.floor(screenRect.getY() / uiScaleY);
                    int width = (int) Math.ceil(screenRect.getWidth() / uiScaleX);
                    int height = (int) Math.ceil(screenRect.getHeight() / uiScaleY);
                    scnrct = new ScreenRect(x, y, width, height);
                }
            return scnrct;
        }
        return scnrct;
    }


}
