/*
 * Tests FileUtils.getFileEncoding on files written in a known charset, and its error for a missing
 * file.
 */
package com.velverex.commandsdk.command.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velverex.botcommand.exception.BotCommandException;
import com.velverex.botcommand.sdk.command.generic.enums.EncodingEnum;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilsTest {

    @TempDir
    Path dir;

    @Test
    void encodingIsDetectedFromTheText() throws IOException {
        // Accented Latin text written as UTF-8 must be recognized as UTF8.
        assertEquals(EncodingEnum.UTF8, encodingOf("Grüße aus Köln, ça va très bien, señor", StandardCharsets.UTF_8));
        // Pure ASCII text maps to ANSI.
        assertEquals(EncodingEnum.ANSI, encodingOf("plain text, nothing more", StandardCharsets.US_ASCII));
        assertEquals(EncodingEnum.WIN1251, encodingOf("Съешь же ещё этих мягких французских булок, да выпей же чаю. "
                + "Привет, как дела? Всё хорошо, спасибо.", Charset.forName("windows-1251")));
        // The text starts with U+FEFF, so the UTF-16LE file begins with a byte order mark and must
        // map to UNICODE.
        assertEquals(EncodingEnum.UNICODE, encodingOf("\ufeffhello world", StandardCharsets.UTF_16LE));
        // The charset named by ANSI's encoding style must be able to encode accented Latin text,
        // so ANSI is not plain ASCII.
        assertTrue(Charset.forName(EncodingEnum.ANSI.getEncodingStyle()).newEncoder().canEncode("Grüße, ça va très bien"));
    }

    @Test
    void missingFileIsAnErrorNamingThePath() {
        String missing = dir.resolve("missing.txt").toString();

        // The error is a BotCommandException whose message contains the full path.
        BotCommandException error = assertThrows(BotCommandException.class, () -> FileUtils.getFileEncoding(missing));
        assertTrue(error.getMessage().contains(missing), error.getMessage());
    }

    private EncodingEnum encodingOf(String text, Charset charset) throws IOException {
        // The file is named after the charset, so each case in the first test writes its own file.
        Path file = Files.write(dir.resolve(charset.name() + ".txt"), text.getBytes(charset));
        return FileUtils.getFileEncoding(file.toString());
    }
}
