// Stand-in for Brigadier's CommandSyntaxException: a command could not be parsed or run, with a message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
