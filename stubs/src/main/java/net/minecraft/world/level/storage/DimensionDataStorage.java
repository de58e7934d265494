package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/** Stand-in for Minecraft's per-level data storage: each data is the file NAME.dat in the level's folder. */
public class DimensionDataStorage {
    private final Path folder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, key -> {
            Path file = folder.resolve(key + ".dat");
            if (!Files.exists(file)) return create.get();
            CompoundTag tag = new CompoundTag();
            // This reads the file as plain text through the tag's values, not the compressed NBT
            // Minecraft writes, and the file sits directly in the given folder.
            try (Reader in = Files.newBufferedReader(file)) {
                tag.values.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return load.apply(tag);
        });
    }

    /** Writes every data marked dirty. */
    public void save() throws IOException {
        Files.createDirectories(folder);
        for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
            if (!entry.getValue().dirty) continue;
            try (Writer out = Files.newBufferedWriter(folder.resolve(entry.getKey() + ".dat"))) {
                entry.getValue().m_7176_(new CompoundTag()).values.store(out, null);
            }
            entry.getValue().dirty = false;
        }
    }
}
