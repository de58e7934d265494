package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** Stand-in for Forge's mob spawn events: the game drops a spawn left cancelled. */
public class MobSpawnEvent {
    /**
     * Forge's event also gives position, difficulty and spawn type, which this lacks.
     */
    public static class FinalizeSpawn {
        private final Level level;
        private final Entity entity;
        private boolean spawnCancelled;

        public FinalizeSpawn(Level level, Entity entity) {
            this.level = level;
            this.entity = entity;
        }

        public Level getLevel() {
            return level;
        }

        public Entity getEntity() {
            return entity;
        }

        public void setSpawnCancelled(boolean cancelled) {
            this.spawnCancelled = cancelled;
        }

        public boolean isSpawnCancelled() {
            return spawnCancelled;
        }
    }
}
