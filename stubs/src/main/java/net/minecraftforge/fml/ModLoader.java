package net.minecraftforge.fml;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.json.JsonFormat;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

/** Stand-in for Forge's mod loader: subscribers, the {@code @Mod} class, its configs and its mixins. */
public final class ModLoader {
    /** Returns the mixin classes named by the configs in the manifest's MixinConfigs. */
    public static List<Class<?>> load(Path mod, Path gameDir) throws Exception {
        Path root = Files.isDirectory(mod) ? mod : FileSystems.newFileSystem(mod).getPath("/");
        ClassLoader loader = new URLClassLoader(new URL[] {mod.toUri().toURL()}, ModLoader.class.getClassLoader());
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = root.relativize(file).toString();
                if (name.endsWith(".class")) classes.add(Class.forName(name.replace(".class", "").replace('/', '.'), false, loader));
            }
        }
        MinecraftForge.EVENT_BUS = new EventBus();
        ModLoadingContext.get().configs.clear();
        for (Class<?> type : classes) {
            // Every subscriber is registered here whatever its dist or bus; Forge skips
            // subscribers whose dist excludes the running side.
            if (type.isAnnotationPresent(Mod.EventBusSubscriber.class)) MinecraftForge.EVENT_BUS.register(type);
            Mod annotation = type.getAnnotation(Mod.class);
            if (annotation == null) continue;
            type.getConstructor().newInstance();
            for (Map.Entry<ForgeConfigSpec, ModConfig.Type> config : ModLoadingContext.get().configs.entrySet()) {
                String file = annotation.value() + "-" + config.getValue().name().toLowerCase(Locale.ROOT) + ".toml";
                config.getKey().load(gameDir.resolve("config").resolve(file));
            }
        }
        List<Class<?>> mixins = new ArrayList<>();
        Path manifest = root.resolve("META-INF/MANIFEST.MF");
        String configs = Files.exists(manifest) ? new Manifest(new ByteArrayInputStream(Files.readAllBytes(manifest))).getMainAttributes().getValue("MixinConfigs") : null;
        for (String name : configs == null ? new String[0] : configs.split(",")) {
            Config config = JsonFormat.minimalInstance().createParser().parse(Files.readString(root.resolve(name.trim())));
            for (String side : List.of("mixins", "client")) {
                for (String mixin : config.<List<String>>getOrElse(side, List.of())) {
                    // Each listed mixin class is loaded, initialized and returned here; the Mixin
                    // library instead merges these classes into their targets and never loads them
                    // as classes.
                    mixins.add(Class.forName(config.get("package") + "." + mixin, true, loader));
                }
            }
        }
        return mixins;
    }
}
