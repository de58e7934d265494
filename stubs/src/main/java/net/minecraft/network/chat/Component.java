package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Stand-in for Minecraft's chat text: a literal string whose style the stand-in game ignores. */
public class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component m_237113_(String text) {
        return new Component(text);
    }

    public Component m_130940_(ChatFormatting style) {
        return this;
    }

    @Override
    public String toString() {
        return text;
    }
}
