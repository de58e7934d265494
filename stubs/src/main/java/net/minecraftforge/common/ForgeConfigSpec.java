package net.minecraftforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

/** Stand-in for Forge's config spec: its values are read from a TOML file by night-config. */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** A missing, wrong-typed or out-of-range value takes its default; the file is written back with the comments. */
    public void load(Path file) throws IOException {
        Files.createDirectories(file.getParent());
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().build()) {
            config.load();
            for (ConfigValue<?> value : values) {
                Object raw = config.get(value.path);
                // An out-of-range number takes the default here; Forge's range check clamps it to
                // the nearest bound instead.
                value.value = value.valid.test(raw) ? raw : value.defaultValue;
                config.set(value.path, value.value);
                config.setComment(value.path, value.comment);
            }
            config.save();
        }
    }

    public static class ConfigValue<T> {
        List<String> path;
        String comment;
        Object defaultValue;
        Object value;
        Predicate<Object> valid;

        @SuppressWarnings("unchecked")
        public T get() {
            return (T) value;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
    }

    public static class IntValue extends ConfigValue<Integer> {
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            // Popping with no open section throws IndexOutOfBoundsException here; Forge's pop
            // throws IllegalArgumentException.
            section.remove(section.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return define(new DoubleValue(), key, defaultValue, raw -> raw instanceof Double value && value >= min && value <= max);
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return define(new IntValue(), key, defaultValue, raw -> raw instanceof Integer value && value >= min && value <= max);
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return define(new BooleanValue(), key, defaultValue, raw -> raw instanceof Boolean);
        }

        private <V extends ConfigValue<?>> V define(V value, String key, Object defaultValue, Predicate<Object> valid) {
            value.path = new ArrayList<>(section);
            value.path.add(key);
            value.comment = comment;
            value.defaultValue = defaultValue;
            value.value = defaultValue;
            value.valid = valid;
            comment = null;
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }
    }
}
