package com.velverex.botcommand.exception;

/**
 * Stand-in for the bot runtime's command exception: the error a command reports to the bot.
 */
public class BotCommandException extends RuntimeException {

    public BotCommandException(String message) {
        super(message);
    }

    public BotCommandException(String message, Throwable cause) {
        super(message, cause);
    }
}
