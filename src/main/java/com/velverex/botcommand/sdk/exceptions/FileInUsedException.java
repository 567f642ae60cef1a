/*
 * Unchecked BotCommandException subtype with a message-only constructor and a message-plus-cause
 * constructor, both handing their arguments directly to the base class.
 */
package com.velverex.botcommand.sdk.exceptions;

import com.velverex.botcommand.exception.BotCommandException;

public class FileInUsedException extends BotCommandException{

    public FileInUsedException(String message, Throwable cause) {
        super(message, cause);
    }
    public FileInUsedException(String message) {
        super(message);
    }

}
