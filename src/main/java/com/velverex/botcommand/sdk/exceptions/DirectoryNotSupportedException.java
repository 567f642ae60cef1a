/*
 * Unchecked BotCommandException subtype. Both its constructors, with message alone or with message
 * and cause, pass their arguments straight to the base class.
 */
package com.velverex.botcommand.sdk.exceptions;

import com.velverex.botcommand.exception.BotCommandException;

public class DirectoryNotSupportedException  extends BotCommandException{

    public DirectoryNotSupportedException(String message, Throwable cause) {
        super(message, cause);
    }
    public DirectoryNotSupportedException(String message) {
        super(message);
    }

}
