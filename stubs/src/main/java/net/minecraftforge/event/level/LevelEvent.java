package net.minecraftforge.event.level;

import net.minecraft.world.level.Level;

/** Stand-in for Forge's level events. */
public class LevelEvent {
    private final Level level;

    public LevelEvent(Level level) {
        this.level = level;
    }

    /**
     * Gives a Level here, unlike Forge's LevelEvent, which gives a LevelAccessor.
     */
    public Level getLevel() {
        return level;
    }

    public static class Load extends LevelEvent {
        public Load(Level level) {
            super(level);
        }
    }
}
