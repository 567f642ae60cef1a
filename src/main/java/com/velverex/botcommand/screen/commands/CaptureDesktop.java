/*
 * Saves a screenshot of the whole desktop to a file after normalizing the path. captureDesktop
 * strips the path, rejects null or blank input, and appends a png extension when the path has
 * none. It then checks overwrite, file name and extension before capturing. The Robot, actions
 * executor, file service and capture executor come from overridable factory methods, each creating
 * a new instance per call.
 */
package com.velverex.botcommand.screen.commands;

import com.velverex.botcommand.exception.BotCommandException;
import com.velverex.botcommand.sdk.file.FileServiceImpl;
import com.velverex.botcommand.sdk.screencapture.ScreenFileOperations;
import com.velverex.botcommand.sdk.screencapture.api.ScreenCaptureExecutor;
import com.velverex.botcommand.sdk.screencapture.api.impl.ScreenCaptureExecutorImpl;
import com.velverex.botcommand.sdk.windowactions.api.ActionsExecutor;
import com.velverex.botcommand.sdk.windowactions.api.impl.WindowActionsExecutorImpl;

import java.awt.AWTException;
import java.awt.Robot;
import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import static com.velverex.botcommand.sdk.screencapture.Constants.MESSAGES;
import static com.velverex.botcommand.sdk.screencapture.ScreenFileOperations.DOT_OPERATOR;

public class CaptureDesktop {

    private static final Logger LOGGER = LogManager.getLogger(CaptureDesktop.class);

    /**
     * A null path stays null through strip and is rejected by the check below, along with blank
     * paths.
     */
    public void captureDesktop(final String filePath, final Boolean isOverwriteFile) {
        String autoCapturePath = StringUtils.strip(filePath);

        if (autoCapturePath == null || StringUtils.isBlank(autoCapturePath)) {
            throw new BotCommandException(MESSAGES.getString("ScreenCapture.OutputPathEmpty"));
        }
        LOGGER.info("snapshot file path {}", autoCapturePath);

        // The extension is read from the stripped path by FileServiceImpl.getExtension.
        String extension = getFileExtension(autoCapturePath);
        extension.trim();
        LOGGER.debug("found extention {}", extension);

        // Default to png when the path has no extension
        if (StringUtils.isEmpty(extension)) {
            // If the path already ends in a dot, only "png" is appended, so "out." and "out" both
            // become "out.png".
            String lastCharaInFilePath = autoCapturePath.substring(autoCapturePath.length() - 1);
            boolean isDotPresent = lastCharaInFilePath.equals(DOT_OPERATOR);
            autoCapturePath = isDotPresent ? String.format("%s%s", autoCapturePath, "png") : String.format("%s.%s", autoCapturePath, "png");
            // Setting the extension here means validateFileExtension below checks "png" instead of
            // the missing extension.
            extension = "png";
            LOGGER.debug("added default extension path {}", autoCapturePath);
        }

        // Runs after the default extension is added, so it tests the file that will actually be
        // written.
        if (!isOverwriteFile && new File(autoCapturePath).exists()) {
            throw new BotCommandException(MESSAGES.getString("ScreenCapture.FileExists", autoCapturePath));
        }

        ScreenFileOperations.isValidFileName(autoCapturePath);
        // Unlike the area and window commands, this command also validates the extension.
        ScreenFileOperations.validateFileExtension(extension);

        try {
            ScreenCaptureExecutor screenCaptureExecutor = getScreenCaptureExecutor();
            screenCaptureExecutor.captureDesktop(autoCapturePath);
        } catch (AWTException ex) {
            throw new BotCommandException(MESSAGES.getString("ScreenCapture.RobotFailed"), ex);
        }
    }

    public Robot getRobotInstance() throws AWTException {
        return new Robot();
    }

    /**
     * Protected, like getActionExecutor and getFileServiceImpl, so a subclass can substitute the
     * capture collaborators.
     */
    protected ScreenCaptureExecutor getScreenCaptureExecutor() throws AWTException {
        return new ScreenCaptureExecutorImpl(getRobotInstance(), getActionExecutor());
    }

    protected ActionsExecutor getActionExecutor() {
        return new WindowActionsExecutorImpl();
    }

    protected FileServiceImpl getFileServiceImpl() {
        return new FileServiceImpl();
    }

    private String getFileExtension(String path) {
        FileServiceImpl fileServiceImpl = getFileServiceImpl();
        return fileServiceImpl.getExtension(path);
    }
}
