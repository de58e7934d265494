package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

/** Stand-in for brigadier's dispatcher: walks the literal tree word by word. */
public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command";
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /** A word that names no child, or one whose requirement the source fails, makes the command unknown. */
    public int execute(String input, S source) {
        LiteralArgumentBuilder<S> node = root;
        for (String word : input.trim().split("\\s+")) {
            node = node.children.get(word);
            if (node == null || !node.requirement.test(source)) throw new IllegalArgumentException(UNKNOWN);
        }
        if (node.command == null) throw new IllegalArgumentException(UNKNOWN);
        return node.command.run(new CommandContext<>(source));
    }
}
