package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** Stand-in for Minecraft's server-side level: its players and its saved data. */
public class ServerLevel extends Level {
    private final List<Player> players = new ArrayList<>();
    private final DimensionDataStorage dataStorage;

    public ServerLevel(ResourceKey<Level> dimension, Path folder) {
        super(dimension, false);
        this.dataStorage = new DimensionDataStorage(folder);
    }

    public List<Player> m_6907_() {
        return players;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }
}
