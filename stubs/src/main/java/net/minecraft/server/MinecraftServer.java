package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.fml.ModLoader;

import org.joml.Matrix4f;

/**
 * Stand-in for the game: one server with the overworld and the nether, and one local client, the
 * first player to join. It loads a mod through the stand-in loader and runs the console actions
 * that main reads from standard input (see the README); what players and sources are shown is
 * printed to standard output.
 */
public class MinecraftServer {
    public final ServerLevel overworld;
    public final ServerLevel nether;
    private final Path timesFile;
    private final Properties times = new Properties();
    private final Map<String, Player> players = new HashMap<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final LevelRenderer levelRenderer;
    private Player localPlayer;

    public MinecraftServer(Path mod, Path gameDir) throws Exception {
        Path world = gameDir.resolve("world");
        overworld = new ServerLevel(Level.f_46428_, world.resolve("overworld"));
        nether = new ServerLevel(Level.f_46429_, world.resolve("the_nether"));
        timesFile = world.resolve("level.properties");
        if (Files.exists(timesFile)) {
            try (Reader in = Files.newBufferedReader(timesFile)) {
                times.load(in);
            }
        }
        for (ServerLevel level : levels()) {
            level.dayTime = Long.parseLong(times.getProperty(name(level) + ".dayTime", "0"));
            level.gameTime = Long.parseLong(times.getProperty(name(level) + ".gameTime", "0"));
        }
        Minecraft.m_91087_().f_91073_ = null;
        levelRenderer = new LevelRenderer(ModLoader.load(mod, gameDir));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        for (ServerLevel level : levels()) MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer game = new MinecraftServer(Path.of(args[0]), Path.of(args.length > 1 ? args[1] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                game.run(line.trim());
            } catch (RuntimeException e) {
                System.out.println("Cannot run '" + line.trim() + "': " + e);
            }
        }
        game.save();
    }

    /** Runs one console line. */
    public void run(String line) throws IOException {
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "join" -> join(words[1], words.length > 2 && words[2].equals("op"));
            case "as" -> command(players.get(words[1]), line.substring(line.indexOf('/')));
            case "time" -> setTime(Long.parseLong(words[2]));
            case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "sleep" -> sleep(words[1]);
            case "respawn" -> MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(players.get(words[1])));
            case "go" -> go(words[1], words[2].equals("nether") ? nether : overworld);
            case "spawn" -> spawn(Integer.parseInt(words[1]));
            case "render" -> render();
            case "save" -> save();
            case "" -> { }
            default -> {
                if (!line.startsWith("/")) throw new IllegalArgumentException("unknown action");
                command(null, line);
            }
        }
    }

    public Player join(String name, boolean op) {
        Player player = new Player(name, op ? 2 : 0, overworld);
        players.put(name, player);
        overworld.m_6907_().add(player);
        if (localPlayer == null) {
            localPlayer = player;
            Minecraft.m_91087_().f_91073_ = new ClientLevel(overworld);
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Runs "/command" as the player, or as the server console when player is null. */
    public void command(Player player, String line) {
        CommandSourceStack source = player == null ? new CommandSourceStack("Server", 4, overworld)
                : new CommandSourceStack(player.name, player.permissionLevel, (ServerLevel) player.m_9236_());
        try {
            dispatcher.execute(line.substring(1), source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        }
    }

    public void setTime(long dayTime) {
        for (ServerLevel level : levels()) level.dayTime = dayTime;
        System.out.println("[Server] Set the time to " + dayTime);
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            for (ServerLevel level : levels()) {
                level.gameTime++;
                level.dayTime++;
                MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    public void sleep(String name) {
        PlayerSleepInBedEvent event = MinecraftForge.EVENT_BUS.post(new PlayerSleepInBedEvent(players.get(name)));
        System.out.println(event.getResultStatus() == null ? name + " sleeps" : name + " cannot sleep: " + event.getResultStatus());
    }

    public void go(String name, ServerLevel to) {
        Player player = players.get(name);
        ((ServerLevel) player.m_9236_()).m_6907_().remove(player);
        player.level = to;
        to.m_6907_().add(player);
        if (player == localPlayer) Minecraft.m_91087_().f_91073_ = new ClientLevel(to);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
    }

    public void spawn(int y) {
        Entity zombie = new Entity(overworld, new BlockPos(0, y, 0));
        boolean cancelled = MinecraftForge.EVENT_BUS.post(new MobSpawnEvent.FinalizeSpawn(overworld, zombie)).isSpawnCancelled();
        System.out.println(cancelled ? "cancelled" : "spawned");
    }

    /** The local client draws a frame: fog colour, fog, then the sky with the moon. */
    public void render() {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            System.out.println("no world to render");
            return;
        }
        boolean night = level.m_46468_() % 24000 >= 12000;
        ViewportEvent.ComputeFogColor fog = MinecraftForge.EVENT_BUS.post(night
                ? new ViewportEvent.ComputeFogColor(0.04F, 0.05F, 0.09F) : new ViewportEvent.ComputeFogColor(0.75F, 0.85F, 1.0F));
        RenderSystem.setShaderFogColor(fog.getRed(), fog.getGreen(), fog.getBlue(), 1.0F);
        RenderSystem.setShaderFogStart(192.0F);
        RenderSystem.setShaderFogEnd(256.0F);
        MinecraftForge.EVENT_BUS.post(new ViewportEvent.RenderFog());
        System.out.println("fog colour " + text(fog.getRed(), fog.getGreen(), fog.getBlue()));
        System.out.println("shader fog colour " + text(RenderSystem.getShaderFogColor()) + " from "
                + text(RenderSystem.getShaderFogStart()) + " to " + text(RenderSystem.getShaderFogEnd()));
        levelRenderer.m_202423_(new PoseStack(), new Matrix4f(), 0.0F, new Camera(), false, () -> { });
        System.out.println("moon colour " + text(levelRenderer.moonColor));
        System.out.println("shader colour after the sky " + text(RenderSystem.getShaderColor()));
    }

    /** Writes the changed saved data of each level, and the levels' clocks. */
    public void save() throws IOException {
        for (ServerLevel level : levels()) {
            level.m_8895_().save();
            times.setProperty(name(level) + ".dayTime", String.valueOf(level.dayTime));
            times.setProperty(name(level) + ".gameTime", String.valueOf(level.gameTime));
        }
        try (Writer out = Files.newBufferedWriter(timesFile)) {
            times.store(out, null);
        }
    }

    private List<ServerLevel> levels() {
        return List.of(overworld, nether);
    }

    private static String name(ServerLevel level) {
        return level.m_46472_().m_135782_().path();
    }

    private static String text(float... values) {
        StringBuilder text = new StringBuilder();
        for (float value : values) text.append(text.length() > 0 ? " " : "").append(Math.round(value * 1000) / 1000.0F);
        return text.toString();
    }
}
