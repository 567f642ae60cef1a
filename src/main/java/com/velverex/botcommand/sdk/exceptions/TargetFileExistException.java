/*
 * Unchecked BotCommandException subtype with constructors for a message, or a message and cause,
 * each delegating straight to the base class.
 */
package com.velverex.botcommand.sdk.exceptions;

import com.velverex.botcommand.exception.BotCommandException;

public class TargetFileExistException extends BotCommandException{

    public TargetFileExistException(String message) {
        super(message);
    }
    public TargetFileExistException(String message,Throwable cause) {
        super(message,cause);
    }

}
