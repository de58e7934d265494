package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's player: a name and a permission level; what it is shown is printed. */
public class Player extends Entity {
    public final String name;
    public final int permissionLevel;

    public Player(String name, int permissionLevel, Level level) {
        super(level, new BlockPos(0, 64, 0));
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    public void m_5661_(Component message, boolean actionBar) {
        System.out.println("[" + name + (actionBar ? " action bar] " : "] ") + message);
    }

    public enum BedSleepingProblem {
        OTHER_PROBLEM
    }
}
