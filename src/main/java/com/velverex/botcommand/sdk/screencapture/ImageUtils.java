/*
 * Writes a captured BufferedImage to a file in the format named by an extension. TIFF goes through
 * a TIFF writer built directly from the imageio plugin classes. WMF is written with the PNG
 * encoder. Any other extension is passed to ImageIO.write as the format name.
 * ScreenCaptureExecutorImpl calls saveFile after working out the extension from the target path.
 */
package com.velverex.botcommand.sdk.screencapture;

import static com.velverex.botcommand.sdk.screencapture.ScreenFileOperations.EXTENSION_PNG;
import static com.velverex.botcommand.sdk.screencapture.ScreenFileOperations.EXTENSION_TIFF;
import static com.velverex.botcommand.sdk.screencapture.ScreenFileOperations.EXTENSION_WMF;

import com.sun.media.imageioimpl.plugins.tiff.TIFFImageWriter;
import com.sun.media.imageioimpl.plugins.tiff.TIFFImageWriterSpi;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;
import javax.imageio.stream.ImageOutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public  class ImageUtils {

    private static final Logger LOGGER = LogManager.getLogger(ImageUtils.class);

    /**
     * Matching is case-insensitive for tiff and wmf. Other extensions reach ImageIO.write with
     * their original spelling as the format name, for example "jpg" or "bmp".
     */
    public static void saveFile(BufferedImage screenCapture, String extension, File filetoSave) throws IOException {
        if (extension.equalsIgnoreCase(EXTENSION_TIFF)) {
            saveTiffFile(screenCapture, filetoSave);
            LOGGER.debug(String.format("Captured image(tiff) stored at: %s",filetoSave.getAbsolutePath()));
        } else if (extension.equalsIgnoreCase(EXTENSION_WMF)) { //this is not for emf
            // A wmf request is encoded by the PNG writer, so the file keeps the name it was given
            // but holds PNG data.
            ImageIO.write(screenCapture, EXTENSION_PNG, filetoSave);
            LOGGER.debug(String.format("Captured image(wmf) stored at: %s",filetoSave.getAbsolutePath()));
        } else {
            ImageIO.write(screenCapture, extension, filetoSave);
            LOGGER.debug(String.format("Captured image(%s) stored at: %s",extension,filetoSave.getAbsolutePath()));
        }
    }

    /**
     * Builds the writer from TIFFImageWriterSpi instead of looking it up through ImageIO. Default
     * write parameters and metadata are derived from the image's own type. The output must be set
     * before write is called. The try-with-resources block closes both streams, and the finally
     * block disposes the writer even if writing fails.
     */
    private static void saveTiffFile(BufferedImage screenCapture, File tiffFile) throws IOException {
        final ImageWriterSpi tiffImageWriterSpi = new TIFFImageWriterSpi();
        final ImageWriter writer = new TIFFImageWriter(tiffImageWriterSpi);
        final ImageWriteParam param = writer.getDefaultWriteParam();
        final IIOMetadata metadata = writer.getDefaultImageMetadata(new ImageTypeSpecifier(screenCapture), param);

        try (FileOutputStream fileOutputStream = new FileOutputStream(tiffFile);
            ImageOutputStream imageOutputStream = ImageIO.createImageOutputStream(fileOutputStream);) {

            writer.setOutput(imageOutputStream);
            writer.write(null, new IIOImage(screenCapture, null, metadata), param);
        } finally {
            if (writer != null)
                writer.dispose();
        }
    }

}
