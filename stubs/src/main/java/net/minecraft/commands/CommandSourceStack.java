package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

/** Stand-in for Minecraft's command source: who runs a command, at what permission level, where. */
public class CommandSourceStack {
    private final String name;
    private final int permissionLevel;
    private final ServerLevel level;

    public CommandSourceStack(String name, int permissionLevel, ServerLevel level) {
        this.name = name;
        this.permissionLevel = permissionLevel;
        this.level = level;
    }

    public ServerLevel m_81372_() {
        return level;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /**
     * broadcastToOps is ignored; Minecraft also relays the message to other operators when true.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        System.out.println("[" + name + "] " + message.get());
    }
}
