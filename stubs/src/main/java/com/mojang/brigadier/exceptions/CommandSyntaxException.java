package com.mojang.brigadier.exceptions;

/** Stand-in for brigadier's error for a command it cannot run. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
