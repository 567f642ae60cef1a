package com.velverex.commandsdk.command.helper;

import com.velverex.botcommand.exception.BotCommandException;
import com.velverex.botcommand.sdk.command.generic.enums.EncodingEnum;

import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.mozilla.universalchardet.Constants;
import org.mozilla.universalchardet.UniversalDetector;

public class FileUtils {

    private final static Logger LOGGER = LogManager.getLogger(FileUtils.class);

    /**
     * Detects the text file encoding checking its content
     * 
     * @param filePath file path
     * @return encoding enum value
     */
    public static EncodingEnum getFileEncoding(String filePath) {
        try {
            String encoding = UniversalDetector.detectCharset(new File(filePath));
            // No detected charset falls back to ANSI instead of failing.
            if (encoding == null) {
                LOGGER.debug("No encoding detected for file {}", filePath);
                return EncodingEnum.ANSI;
            }
            
            LOGGER.debug("Detected encoding {} for file {}", encoding, filePath);

            // Windows-1251 is matched before the generic lookup so that this detector name always
            // maps to WIN1251 instead of going through getEncodingOrDefault.
            if (encoding.equals(Constants.CHARSET_WINDOWS_1251)) {
                return EncodingEnum.WIN1251;
            }
            return EncodingEnum.getEncodingOrDefault(encoding, EncodingEnum.ANSI);

        } catch (IOException ex) {
            // Every IOException, not only a missing file, is reported with this path-not-found
            // message.
            String errorMessage = String.format("The file path is not found. Verify the file path '%s' and try again.", filePath);
            LOGGER.error(errorMessage, ex);
            throw new BotCommandException(errorMessage, ex);
        }
    }

    /**
     * Checks if file encoding is the same as the selected encoding
     * 
     * @param filePath file path
     * @param selectedEncoding expected encoding enum value
     * @return true if file has the same encoding as expected, false otherwise
     */
    public static boolean isValidFileEncoding(String filePath, EncodingEnum selectedEncoding) {
        EncodingEnum fileEncoding = getFileEncoding(filePath);
        // Undetected or unrecognised encodings count as ANSI, so they match when ANSI is selected.
        return fileEncoding.equals(selectedEncoding);
    }
}
