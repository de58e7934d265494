package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;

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

/** Stand-in for the game: overworld, nether, one local client (the first to join) and the README's console. */
public class MinecraftServer {
    public final ServerLevel overworld;
    public final ServerLevel nether;
    private final Map<String, Player> players = new HashMap<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final LevelRenderer levelRenderer;
    private Player localPlayer;

    public MinecraftServer(Path mod, Path gameDir) throws Exception {
        overworld = new ServerLevel(Level.f_46428_, gameDir.resolve("world/overworld"));
        nether = new ServerLevel(Level.f_46429_, gameDir.resolve("world/the_nether"));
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
            case "spawn" -> {
                Entity zombie = new Entity(overworld, new BlockPos(0, Integer.parseInt(words[1]), 0));
                boolean cancelled = MinecraftForge.EVENT_BUS.post(new MobSpawnEvent.FinalizeSpawn(overworld, zombie)).isSpawnCancelled();
                System.out.println(cancelled ? "cancelled" : "spawned");
            }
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
        // Ops get permission level 2 here, while a dedicated server's default op permission level
        // is 4.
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
        } catch (IllegalArgumentException e) {
            source.m_288197_(() -> Component.m_237113_(e.getMessage()), false);
        }
    }

    public void setTime(long dayTime) {
        for (ServerLevel level : levels()) level.dayTime = dayTime;
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            for (ServerLevel level : levels()) {
                level.gameTime++;
                // Both clocks advance on each tick here; Minecraft leaves dayTime still when the
                // doDaylightCycle rule is off.
                level.dayTime++;
                MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
            }
            // One client tick follows each server tick here; in Minecraft the client ticks
            // separately from the server.
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    public void sleep(String name) {
        PlayerSleepInBedEvent event = MinecraftForge.EVENT_BUS.post(new PlayerSleepInBedEvent(players.get(name)));
        // Sleep succeeds whenever no handler sets a result; Minecraft also refuses it by day or
        // with monsters nearby.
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

    /** The local client draws a frame: the fog colour (the game's night one), the fog, then the sky. */
    public void render() {
        if (Minecraft.m_91087_().f_91073_ == null) {
            System.out.println("no world to render");
            return;
        }
        // The fog colour starts from fixed values here; Minecraft derives it from the sky, biome
        // and weather.
        ViewportEvent.ComputeFogColor fog = MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(0.04F, 0.05F, 0.09F));
        RenderSystem.setShaderFogColor(fog.getRed(), fog.getGreen(), fog.getBlue(), 1.0F);
        // Fog start and end are fixed here; Minecraft derives them from the render distance.
        RenderSystem.setShaderFogStart(192.0F);
        RenderSystem.setShaderFogEnd(256.0F);
        MinecraftForge.EVENT_BUS.post(new ViewportEvent.RenderFog());
        System.out.println("fog colour " + text(fog.getRed(), fog.getGreen(), fog.getBlue()));
        System.out.println("shader fog colour " + text(RenderSystem.shaderFogColor) + " from "
                + text(RenderSystem.shaderFogStart) + " to " + text(RenderSystem.shaderFogEnd));
        levelRenderer.m_202423_(new PoseStack(), new Matrix4f(), 0.0F, new Camera(), false, () -> { });
        System.out.println("sun colour " + text(levelRenderer.drawn[0]) + "\nmoon colour " + text(levelRenderer.drawn[1]));
        System.out.println("shader colour after the sky " + text(RenderSystem.shaderColor));
    }

    public void save() throws IOException {
        for (ServerLevel level : levels()) level.save();
    }

    private List<ServerLevel> levels() {
        return List.of(overworld, nether);
    }

    private static String text(float... values) {
        StringBuilder text = new StringBuilder();
        for (float value : values) text.append(text.length() > 0 ? " " : "").append(Math.round(value * 1000) / 1000.0F);
        return text.toString();
    }
}
