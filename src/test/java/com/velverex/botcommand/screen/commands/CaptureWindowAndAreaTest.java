/*
 * Drives CaptureWindow and CaptureArea against a real on-screen frame, so it needs a display. One
 * undecorated red frame is shown before all tests and disposed after them. Each test sets the
 * session context on a new command, writes PNGs into its temp directory, and checks each image's
 * size and that its centre pixel is red. The popup test replaces PopupWindowManager with a Mockito
 * mock that runs the wrapped command, so it can check which handle and screen rectangle the
 * commands pass.
 */
package com.velverex.botcommand.screen.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.velverex.bot.service.GlobalSessionContext;
import com.velverex.botcommand.data.impl.WindowValue;
import com.velverex.botcommand.data.model.region.Region;
import com.velverex.botcommand.exception.BotCommandException;
import com.velverex.botcore.api.dto.Window;
import com.velverex.botresiliencysdk.ManageCommandExecution;
import com.velverex.botresiliencysdk.PopupWindowManager;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A red frame of 300x200 at (100, 80), captured as the runtime calls the commands.
 */
class CaptureWindowAndAreaTest {

    private static final String TITLE = "Capture test frame";
    private static Frame frame;

    @TempDir
    Path dir;

    /**
     * JUnit makes a new test instance per method by default, so turning popup handling on for this
     * context in one test does not leak into the others.
     */
    private final GlobalSessionContext session = new GlobalSessionContext();

    @BeforeAll
    static void showFrame() throws Exception {
        frame = new Frame(TITLE);
        // Without decorations the frame's bounds are all background, so a 300x200 window capture
        // is red to its edges.
        frame.setUndecorated(true);
        frame.setBackground(Color.RED);
        frame.setBounds(100, 80, 300, 200);
        frame.setVisible(true);
        Robot robot = new Robot();
        // Polls at most 50 times with 100 ms pauses, about 5 s, until the frame's centre, (100 +
        // 150, 80 + 100) = (250, 180), shows red on screen; the tests go ahead even if it never
        // does.
        for (int tries = 0; tries < 50 && !Color.RED.equals(robot.getPixelColor(250, 180)); tries++) {
            Thread.sleep(100);
        }
    }

    @AfterAll
    static void closeFrame() {
        frame.dispose();
    }

    @Test
    void windowIsCapturedByTitle() throws IOException {
        CaptureWindow command = new CaptureWindow();
        command.setGlobalSessionContext(session);

        // false is overwrite; the temp directory is new for each test, so no file exists yet.
        command.captureWindow(window(TITLE), file("window.png"), false);
        assertRedImage(300, 200, "window.png");

        BotCommandException error = assertThrows(BotCommandException.class,
                () -> command.captureWindow(window("No such window"), file("none.png"), false));
        // The message must name the title that was not found.
        assertTrue(error.getMessage().contains("No such window"), error.getMessage());
    }

    @Test
    void areaOfTheWindowIsCapturedAndClampedAtItsEdge() throws IOException {
        CaptureArea command = new CaptureArea();
        command.setGlobalSessionContext(session);

        // The region is relative to the window: it starts 10, 20 into the frame and lies wholly
        // within it.
        command.CaptureArea(window(TITLE), new Region(10, 20, 100, 50), file("area.png"), false);
        assertRedImage(100, 50, "area.png");

        // The window is 300x200, so a 100x100 region at (250, 150) is cut to 300 - 250 = 50 wide
        // and 200 - 150 = 50 high.
        command.CaptureArea(window(TITLE), new Region(250, 150, 100, 100), file("edge.png"), false);
        assertRedImage(50, 50, "edge.png");

        // No title, only the CURRENTLY_ACTIVE preset; this relies on the test frame being the
        // active window.
        command.CaptureArea(new WindowValue(new Window(null, Window.Preset.CURRENTLY_ACTIVE)), new Region(10, 20, 100, 50), file("active.png"), false);
        assertRedImage(100, 50, "active.png");
    }

    @Test
    void withoutAWindowTheAreaIsInScreenCoordinates() throws IOException {
        CaptureArea command = new CaptureArea();
        command.setGlobalSessionContext(session);

        // With no window the region is in screen coordinates: (110, 90) lies 10, 10 inside the
        // frame at (100, 80).
        command.CaptureArea(null, new Region(110, 90, 40, 30), file("screen.png"), false);
        assertRedImage(40, 30, "screen.png");

        // A zero width is expected to give the whole screen width; only the width is asserted.
        command.CaptureArea(null, new Region(0, 0, 0, 30), file("whole.png"), false);
        assertEquals(Toolkit.getDefaultToolkit().getScreenSize().width, ImageIO.read(dir.resolve("whole.png").toFile()).getWidth());
    }

    @Test
    void withPopupHandlingOnTheCaptureRunsInsideThePopupManager() throws IOException {
        session.setHandleUnexpectedPopup(true);
        PopupWindowManager manager = mock(PopupWindowManager.class);
        // The answer runs the wrapped command itself, so the capture still happens and its file
        // can be checked.
        doAnswer(call -> {
            call.getArgument(0, ManageCommandExecution.class).execute();
            return null;
        }).when(manager).checkAndHandlePopup(any(ManageCommandExecution.class), anyLong(), any(Rectangle.class));
        // The frame's own handle, which the verifications below expect the commands to pass to the
        // manager.
        long handle = window(TITLE).findHandle();

        CaptureWindow captureWindow = new CaptureWindow();
        captureWindow.setGlobalSessionContext(session);
        captureWindow.setPopupWindowManager(manager);
        captureWindow.captureWindow(window(TITLE), file("window.png"), false);
        // The window capture passes the frame's whole screen bounds.
        verify(manager).checkAndHandlePopup(any(ManageCommandExecution.class), eq(handle), eq(new Rectangle(100, 80, 300, 200)));
        assertRedImage(300, 200, "window.png");

        CaptureArea captureArea = new CaptureArea();
        captureArea.setGlobalSessionContext(session);
        captureArea.setPopupWindowManager(manager);
        captureArea.CaptureArea(window(TITLE), new Region(10, 20, 100, 50), file("area.png"), false);
        // The area is translated to screen coordinates, (100 + 10, 80 + 20) = (110, 100), with its
        // size unchanged at 100x50.
        verify(manager).checkAndHandlePopup(any(ManageCommandExecution.class), eq(handle), eq(new Rectangle(110, 100, 100, 50)));
        assertRedImage(100, 50, "area.png");

        // A missing window still fails when popup handling is on.
        assertThrows(BotCommandException.class,
                () -> captureArea.CaptureArea(window("No such window"), new Region(10, 20, 100, 50), file("none.png"), false));
    }

    private static WindowValue window(String title) {
        // A title with no preset selects the window by its title.
        return new WindowValue(new Window(title, null));
    }

    private String file(String name) {
        return dir.resolve(name).toString();
    }

    private void assertRedImage(int width, int height, String name) throws IOException {
        BufferedImage image = ImageIO.read(dir.resolve(name).toFile());
        // Width and height are compared as one "WxH" string, so a failure shows both; then the
        // pixel at the image's centre must be opaque red.
        assertEquals(width + "x" + height, image.getWidth() + "x" + image.getHeight());
        assertEquals(Color.RED.getRGB(), image.getRGB(width / 2, height / 2));
    }
}
