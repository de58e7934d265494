package net.minecraft.server.level;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** Stand-in for Minecraft's server-side level: its players, its saved data and its saved clocks. */
public class ServerLevel extends Level {
    private final List<Player> players = new ArrayList<>();
    private final DimensionDataStorage dataStorage;
    private final Path clocks;

    public ServerLevel(ResourceKey<Level> dimension, Path folder) throws IOException {
        super(dimension, false);
        this.dataStorage = new DimensionDataStorage(folder);
        // The clocks are kept in clocks.txt in the level folder here; Minecraft keeps day and game
        // time in level.dat.
        this.clocks = folder.resolve("clocks.txt");
        if (Files.exists(clocks)) {
            String[] times = Files.readString(clocks).split(" ");
            dayTime = Long.parseLong(times[0]);
            gameTime = Long.parseLong(times[1]);
        }
    }

    public List<Player> m_6907_() {
        return players;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** Writes the changed saved data and the clocks. */
    public void save() throws IOException {
        dataStorage.save();
        Files.writeString(clocks, dayTime + " " + gameTime);
    }
}
