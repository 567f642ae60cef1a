package com.velverex.bot.service;

import com.velverex.botcommand.data.impl.WindowValue;
import com.velverex.botcommand.data.model.region.Region;
import com.velverex.botcommand.exception.BotCommandException;
import com.velverex.botcommand.screen.commands.CaptureArea;
import com.velverex.botcommand.screen.commands.CaptureDesktop;
import com.velverex.botcommand.screen.commands.CaptureWindow;
import com.velverex.botcore.api.dto.Window;
import com.velverex.commandsdk.command.helper.FileUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stand-in for the bot runtime, as an example: creates a command, hands it a session context,
 * calls it with the values from the command line and prints what it wrote.
 *
 * desktop FILE [overwrite]
 * window TITLE|DESKTOP|CURRENTLY_ACTIVE FILE [overwrite] [popup]
 * area TITLE|DESKTOP|CURRENTLY_ACTIVE|- X Y WIDTH HEIGHT FILE [overwrite] [popup]
 * encoding FILE
 */
public class BotRunner {

    public static void main(String[] args) throws IOException {
        List<String> flags = Arrays.asList(args);
        boolean overwrite = flags.contains("overwrite");
        GlobalSessionContext session = new GlobalSessionContext();
        session.setHandleUnexpectedPopup(flags.contains("popup"));
        try {
            String file;
            if (args.length == 2 && args[0].equals("encoding")) {
                System.out.println(FileUtils.getFileEncoding(args[1]));
                return;
            } else if (args.length >= 2 && args[0].equals("desktop")) {
                file = args[1];
                new CaptureDesktop().captureDesktop(file, overwrite);
            } else if (args.length >= 3 && args[0].equals("window")) {
                file = args[2];
                CaptureWindow command = new CaptureWindow();
                command.setGlobalSessionContext(session);
                command.captureWindow(window(args[1]), file, overwrite);
            } else if (args.length >= 7 && args[0].equals("area")) {
                file = args[6];
                CaptureArea command = new CaptureArea();
                command.setGlobalSessionContext(session);
                Region region = new Region(Integer.parseInt(args[2]), Integer.parseInt(args[3]), Integer.parseInt(args[4]), Integer.parseInt(args[5]));
                command.CaptureArea(window(args[1]), region, file, overwrite);
            } else {
                System.err.println("usage: desktop FILE [overwrite] | window TITLE|DESKTOP|CURRENTLY_ACTIVE FILE [overwrite] [popup]"
                        + " | area TITLE|DESKTOP|CURRENTLY_ACTIVE|- X Y WIDTH HEIGHT FILE [overwrite] [popup] | encoding FILE");
                System.exit(2);
                return;
            }
            // CaptureDesktop adds .png to a path without extension.
            File written = new File(file.strip());
            if (!written.exists()) {
                written = new File(file.strip().replaceFirst("\\.?$", ".png"));
            }
            BufferedImage image = written.exists() ? ImageIO.read(written) : null;
            System.out.println(image == null ? "No image was written." : written + ": " + image.getWidth() + "x" + image.getHeight());
        } catch (BotCommandException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
        System.exit(0);
    }

    private static WindowValue window(String name) {
        if (name.equals("-")) {
            return null;
        }
        boolean preset = name.equals("DESKTOP") || name.equals("CURRENTLY_ACTIVE");
        return new WindowValue(preset ? new Window(null, Window.Preset.valueOf(name)) : new Window(name, null));
    }
}
