/*
 * Holds the image extensions that screen capture accepts, together with two checks that throw
 * BotCommandException. One rejects a path string the default file system cannot parse. The other
 * rejects an extension outside the seven constants. ImageUtils imports the png, tiff and wmf
 * constants from here.
 */
package com.velverex.botcommand.sdk.screencapture;

import com.velverex.botcommand.exception.BotCommandException;
import com.veracode.annotation.FilePathCleanser;

import java.nio.file.InvalidPathException;
import java.nio.file.Paths;

public class ScreenFileOperations {

    public static final String EXTENSION_PNG = "png";
    public static final String EXTENSION_JPG = "jpg";
    public static final String EXTENSION_JPEG = "jpeg";
    public static final String EXTENSION_BMP = "bmp";
    public static final String EXTENSION_TIFF = "tiff";
    public static final String EXTENSION_WMF = "wmf";
    public static final String EXTENSION_GIF = "gif";

    public static String DOT_OPERATOR = ".";

    private static String[] IMAGEFILEEXTENSION = new String [] {EXTENSION_PNG,EXTENSION_JPG,EXTENSION_JPEG,EXTENSION_BMP,EXTENSION_TIFF,EXTENSION_WMF,EXTENSION_GIF};

    @FilePathCleanser
    public static void isValidFileName(String aFileName) {
        try {
            Paths.get(aFileName).toString();
        } catch (InvalidPathException ex) {
            throw new BotCommandException(Constants.MESSAGES.getString("ScreenCapture.InvalidImagePathName", ex.getMessage()), ex);
        }
    }

    public static void validateFileExtension(String extension){

        // The extension is lower-cased first, so "PNG" or "Tiff" pass. A null extension fails in
        // the toLowerCase call before the switch runs.
        switch(extension.toLowerCase()) {
            case EXTENSION_PNG:
            case EXTENSION_JPG:
            case EXTENSION_JPEG:
            case EXTENSION_BMP:
            case EXTENSION_TIFF:
            case EXTENSION_WMF: //this is not for emf
            case EXTENSION_GIF:
                break;
            default:
                throw new BotCommandException(Constants.MESSAGES.getString("ScreenCapture.FileExtInvalid"));
        }

    }



}
