package net.minecraft.nbt;

import java.util.Properties;

/** Stand-in for Minecraft's NBT compound: named values kept as text, saved as a properties file. */
public class CompoundTag {
    public final Properties values = new Properties();

    public boolean m_128471_(String key) {
        return Boolean.parseBoolean(values.getProperty(key));
    }

    public long m_128454_(String key) {
        return Long.parseLong(values.getProperty(key, "0"));
    }

    public void m_128379_(String key, boolean value) {
        values.setProperty(key, String.valueOf(value));
    }

    public void m_128356_(String key, long value) {
        values.setProperty(key, String.valueOf(value));
    }
}
