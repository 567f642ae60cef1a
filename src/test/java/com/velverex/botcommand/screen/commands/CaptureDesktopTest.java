/*
 * Checks CaptureDesktop against the real screen. Each written image is read back with ImageIO and
 * its size is compared to the toolkit's screen size. Bad output paths must fail with the exact
 * localized message from MESSAGES. Every test writes into a fresh JUnit temp directory, so a file
 * left by one test cannot trip another test's exists check.
 */
package com.velverex.botcommand.screen.commands;

import static com.velverex.botcommand.sdk.screencapture.Constants.MESSAGES;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.velverex.botcommand.exception.BotCommandException;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CaptureDesktopTest {

    @TempDir
    Path dir;

    private final CaptureDesktop command = new CaptureDesktop();
    private final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

    @Test
    void pathWithoutExtensionGetsAPngOfTheScreen() throws IOException {
        // The path has no extension, so the command is expected to add .png, and the image is read
        // from shot.png rather than shot.
        command.captureDesktop(dir.resolve("shot").toString(), false);

        BufferedImage image = ImageIO.read(dir.resolve("shot.png").toFile());
        assertEquals(screen, new Dimension(image.getWidth(), image.getHeight()));
    }

    @Test
    void tiffAndWmfAreWrittenAndReadBack() throws IOException {
        for (String name : List.of("shot.tiff", "shot.wmf")) {
            command.captureDesktop(dir.resolve(name).toString(), false);

            // Only the width is compared here; the file name is the assertion message, so a
            // failure shows which format broke.
            assertEquals(screen.width, ImageIO.read(dir.resolve(name).toFile()).getWidth(), name);
        }
    }

    @Test
    void badPathsAreRefusedWithTheirMessage() throws IOException {
        // An empty file is enough to trigger the exists check, and its path string is the argument
        // formatted into the FileExists message.
        String existing = Files.createFile(dir.resolve("old.png")).toString();

        assertEquals(MESSAGES.getString("ScreenCapture.OutputPathEmpty"),
                assertThrows(BotCommandException.class, () -> command.captureDesktop("  ", false)).getMessage());
        assertEquals(MESSAGES.getString("ScreenCapture.FileExists", existing),
                assertThrows(BotCommandException.class, () -> command.captureDesktop(existing, false)).getMessage());
        assertEquals(MESSAGES.getString("ScreenCapture.FileExtInvalid"),
                assertThrows(BotCommandException.class, () -> command.captureDesktop(dir.resolve("shot.txt").toString(), false)).getMessage());

        // With overwrite true the same path is accepted, and a readable image of screen height
        // shows that the empty file was replaced.
        command.captureDesktop(existing, true);
        assertEquals(screen.height, ImageIO.read(dir.resolve("old.png").toFile()).getHeight());
    }
}
