package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;

/** Stand-in for Minecraft's client: the level the local player is in, null before it joins. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel f_91073_;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }
}
