package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's entity: the level it is in and its block position. */
public class Entity {
    public Level level;
    private final BlockPos position;

    public Entity(Level level, BlockPos position) {
        this.level = level;
        this.position = position;
    }

    public Level m_9236_() {
        return level;
    }

    public BlockPos m_20183_() {
        return position;
    }
}
