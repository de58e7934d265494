package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

/** Stand-in for brigadier's command: what a node runs; 1 for success, 0 for failure. */
@FunctionalInterface
public interface Command<S> {
    int run(CommandContext<S> context);
}
