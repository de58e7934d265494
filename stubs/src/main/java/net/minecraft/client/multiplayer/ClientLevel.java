package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's client-side level: the dimension and clocks of the server level shown. */
public class ClientLevel extends Level {
    private final Level server;

    public ClientLevel(Level server) {
        super(server.m_46472_(), true);
        this.server = server;
    }

    @Override
    public long m_46468_() {
        return server.m_46468_();
    }

    @Override
    public long m_46467_() {
        return server.m_46467_();
    }
}
