/*
 * Unchecked BotCommandException subtype. Its message-only and message-and-cause constructors each
 * forward their arguments unchanged to the base class.
 */
package com.velverex.botcommand.sdk.exceptions;

import com.velverex.botcommand.exception.BotCommandException;

public class FileNotSupportedException extends BotCommandException{

    public FileNotSupportedException(String message, Throwable cause) {
        super(message, cause);
    }
    public FileNotSupportedException(String message) {
        super(message);
    }

}
