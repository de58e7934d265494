/*
 * Drives the whole mod end to end through the MinecraftServer harness, which loads the compiled
 * classes, and checks behaviour through what the game prints to standard output plus the mod's
 * state queries. Each test starts a game over its own temporary directory, so config files and
 * world saves are per test.
 */
package com.yourname.bloodmoon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.yourname.bloodmoon.client.BloodMoonSkyRenderer;
import com.yourname.bloodmoon.client.MoonHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads the mod through the stand-in loader, as the game does, and plays it as the console would. */
class BloodMoonTest {
    /**
     * Kept so restoreOutput can put the real standard output back after captureOutput replaces it
     * process-wide.
     */
    private static final PrintStream STDOUT = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    @TempDir
    Path dir;
    private MinecraftServer game;
    private Player steve;

    @BeforeEach
    void captureOutput() {
        System.setOut(new PrintStream(out, true));
    }

    @AfterEach
    void restoreOutput() {
        System.setOut(STDOUT);
    }

    /** Starts the game, with these config lines when not null, and Steve, an op, joins. */
    private void start(String config) throws Exception {
        // A null config leaves the directory empty so the mod writes its defaults; otherwise the
        // given lines go under the section header the written file uses.
        if (config != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/bloodmoon-common.toml"), "[\"Blood Moon Configuration\"]\n" + config);
        }
        // Calling start again replaces game with a fresh server over the same directory, which is
        // how tests reload a saved world or a changed config.
        game = new MinecraftServer(Path.of("target/classes"), dir);
        // Steve joins first, so he becomes the local client, and op true gives him permission
        // level 2.
        steve = game.join("Steve", true);
    }

    /**
     * Returns and clears the captured text, so each call sees only what was printed since the
     * previous one.
     */
    private String printed() {
        String text = out.toString();
        out.reset();
        return text;
    }

    /**
     * Sets the day time of every level, then runs the force command as the console, which has
     * permission level 4.
     */
    private void force(long dayTime) {
        game.setTime(dayTime);
        game.command(null, "/bloodmoon force");
    }

    /**
     * active() reads the overworld's server-side state, client() the flag that the sync message
     * sets.
     */
    private boolean active() {
        return BloodMoonEventManager.isBloodMoonActive(game.overworld);
    }

    private boolean client() {
        return BloodMoonEventManager.isBloodMoonActiveClient();
    }

    /**
     * With defaults the client flag starts false and turns true only through the sync sent on
     * force; sleeping is then refused because preventSleeping defaults to true.
     */
    @Test
    void startLoadsConfigCommandsNetworkAndHandlers() throws Exception {
        start(null);
        assertTrue(Files.exists(dir.resolve("config/bloodmoon-common.toml")));
        assertFalse(client());
        force(14000);
        assertTrue(client());
        game.sleep("Steve");
        assertTrue(printed().contains("Steve cannot sleep"));
    }

    @Test
    void configIsWrittenThenReadWithBadValuesReset() throws Exception {
        start(null);
        String written = Files.readString(dir.resolve("config/bloodmoon-common.toml"));
        // The written file must hold the section header, a comment and each key at its default
        // value.
        for (String line : List.of("[\"Blood Moon Configuration\"]", "#Prevent sleeping during blood moon", "bloodMoonChance = 0.05",
                "mobSpawnMultiplier = 4", "showChatMessage = true", "preventSleeping = true")) {
            assertTrue(written.contains(line), line);
        }
        // 1.5 lies outside the accepted chance range and "x" is not a number, so both must fall
        // back to 0.05 and 4, while preventSleeping false lets Steve sleep through a forced blood
        // moon.
        start("bloodMoonChance = 1.5\nmobSpawnMultiplier = \"x\"\npreventSleeping = false\n");
        assertEquals(0.05, BloodMoonConfig.BLOODMOON_CHANCE.get());
        assertEquals(4, BloodMoonConfig.MOB_SPAWN_MULTIPLIER.get());
        force(14000);
        game.sleep("Steve");
        assertTrue(printed().endsWith("Steve sleeps\n"));
    }

    @Test
    void nightfallRollsOnceEachNight() throws Exception {
        start(null);
        // Two queued draws: 0.5 at the first nightfall is above the 0.05 chance, 0.01 at the next
        // is below it. A third draw would throw on the empty list, so each night may roll only
        // once.
        List<Double> draws = new ArrayList<>(List.of(0.5, 0.01));
        game.overworld.f_46441_ = new RandomSource() {
            @Override
            public double m_188500_() {
                return draws.remove(0);
            }
        };
        game.setTime(11990);
        // From 11990, 1010 ticks reach day time 13000, crossing 12000 once.
        game.tick(1010);
        assertFalse(active());
        // 23000 more ticks end at 36000, which is day time 12000 of the next day, reached on the
        // very last tick.
        game.tick(23000);
        assertTrue(active() && client());
        assertTrue(printed().contains("[Steve] §cThe Bloodmoon is rising...\n"));
    }

    @Test
    void bloodMoonEndsOnTheFirstDayTick() throws Exception {
        start(null);
        // From 23990, ten ticks reach 24000, the start of a new day, where the active flag, the
        // client flag and the sent-message flag must all clear.
        force(23990);
        game.tick(10);
        assertFalse(active() || client() || BloodMoonWorldData.get(game.overworld).isBloodMoonMessageSent());
    }

    @Test
    void timeJumpsRollAtNightfallAndEndInDaytime() throws Exception {
        // Chance 1.0 makes every roll succeed.
        start("bloodMoonChance = 1.0\n");
        game.tick(1);
        // Jumping straight to 12500 skips tick 12000, yet the next tick must still roll; jumping
        // back to 5000 must then end the blood moon.
        game.setTime(12500);
        game.tick(1);
        assertTrue(active());
        game.setTime(5000);
        game.tick(1);
        assertFalse(active());
    }

    @Test
    void sleepIsRefusedOnlyDuringABloodMoonNight() throws Exception {
        start(null);
        game.sleep("Steve");
        assertTrue(printed().endsWith("Steve sleeps\n"));
        force(14000);
        game.sleep("Steve");
        // At 500 no tick has run since the force, so the refusal must still hold; at 2000, still
        // without a tick, sleep must be allowed and the state must read inactive.
        game.setTime(500);
        game.sleep("Steve");
        assertTrue(printed().endsWith("[Steve action bar] §cYou don't feel tired enough to sleep...\nSteve cannot sleep: OTHER_PROBLEM\n"));
        game.setTime(2000);
        game.sleep("Steve");
        assertTrue(printed().endsWith("Steve sleeps\n"));
        assertFalse(active());
    }

    @Test
    void commandsNeedAnOpInTheOverworld() throws Exception {
        start(null);
        // Alex is not an op, so the command's requirement hides it and he gets the dispatcher's
        // unknown-command reply.
        Player alex = game.join("Alex", false);
        game.command(alex, "/bloodmoon force");
        game.go("Steve", game.nether);
        game.command(steve, "/bloodmoon force");
        game.command(null, "/bloodmoon forceEnd");
        game.command(null, "/bloodmoon force");
        game.command(null, "/bloodmoon force");
        game.command(steve, "/bloodmoon forceEnd");
        game.command(null, "/bloodmoon forceEnd");
        // Steve in the nether is refused both ways, the console's early forceEnd and second force
        // fail, and the broadcasts reach Alex, the only player left in the overworld, not Steve.
        assertEquals(String.join("\n", "[Alex] Unknown or incomplete command",
                "[Steve] §cYou must be in the Overworld to start a blood moon!", "[Server] §cNo blood moon is currently active!",
                "[Server] §aBlood moon force-started!", "[Alex] §cThe Bloodmoon is rising..", "[Server] §cA blood moon is already active!",
                "[Steve] §cYou must be in the Overworld to end a blood moon!", "[Server] §aBlood moon force-ended!",
                "[Alex] §aThe Bloodmoon has ended.", ""), printed());
    }

    @Test
    void clientFollowsTheStateOfItsLevel() throws Exception {
        start(null);
        force(14000);
        // Moving Steve to the nether must clear the client flag and returning must set it again.
        game.go("Steve", game.nether);
        assertFalse(client());
        game.go("Steve", game.overworld);
        assertTrue(client());
        // After the flag is cleared by hand, a respawn and then another player's login must each
        // resend the overworld's state.
        BloodMoonEventManager.setClientSideBloodMoon(false);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(steve));
        assertTrue(client());
        BloodMoonEventManager.setClientSideBloodMoon(false);
        game.join("Alex", false);
        assertTrue(client());
        game.command(null, "/bloodmoon forceEnd");
        assertFalse(client());
    }

    @Test
    void stateIsSavedWithTheWorldAndFixedOnLoad() throws Exception {
        start(null);
        // Saving while active at 14000 and reloading must keep the blood moon.
        force(14000);
        game.save();
        start(null);
        assertTrue(active());
        // Day time 1000 is set without a tick before saving, so the stale active flag must not
        // survive the reload.
        game.setTime(1000);
        game.save();
        start(null);
        assertFalse(active());
    }

    /** Whether a spawn that the game had cancelled stays cancelled, with this draw. */
    private boolean staysCancelled(ServerLevel level, int y, float draw) {
        // Replaces the level's random source so the spawn roll returns exactly draw; only the
        // float method is overridden.
        level.f_46441_ = new RandomSource() {
            @Override
            public float m_188501_() {
                return draw;
            }
        };
        MobSpawnEvent.FinalizeSpawn event = new MobSpawnEvent.FinalizeSpawn(level, new Entity(level, new BlockPos(0, y, 0)));
        // The spawn starts cancelled, as if the game had refused it, so a false result means a
        // handler un-cancelled it.
        event.setSpawnCancelled(true);
        return MinecraftForge.EVENT_BUS.post(event).isSpawnCancelled();
    }

    @Test
    void surfaceSpawnsGoOnDuringABloodMoon() throws Exception {
        start(null);
        assertTrue(staysCancelled(game.overworld, 70, 0.5F));
        force(14000);
        // During a blood moon at y 70, draw 0.5 lets the spawn through while 0.8 does not, so the
        // draw must fall below a threshold between them.
        assertFalse(staysCancelled(game.overworld, 70, 0.5F));
        assertTrue(staysCancelled(game.overworld, 70, 0.8F));
        // At y 52 the spawn stays cancelled, so only spawns above some height count.
        assertTrue(staysCancelled(game.overworld, 52, 0.5F));
        // A nether level flagged active still keeps its spawn cancelled, so only the overworld is
        // affected.
        BloodMoonWorldData.get(game.nether).setBloodMoonActive(true);
        assertTrue(staysCancelled(game.nether, 70, 0.5F));
    }

    @Test
    void fogFadesToRedAndBack() throws Exception {
        start(null);
        game.tick(105);
        force(14000);
        game.tick(21);
        // Twenty-one ticks after the force the intensity must be 0.1, so it ramps up rather than
        // switching on.
        assertEquals(0.1F, BloodMoonSkyRenderer.getBloodMoonIntensity(), 1e-6);
        game.tick(231);
        game.setTime(18000);
        game.render();
        // At midnight the fog colour must be fully red and the shader fog must be red, translucent
        // and close, from 0 to 16.
        assertTrue(printed().contains("fog colour 0.8 0.2 0.2\nshader fog colour 0.6 0.15 0.15 0.3 from 0.0 to 16.0\n"));
        game.command(null, "/bloodmoon forceEnd");
        game.tick(21);
        // Twenty-one ticks after the end the intensity must be 0.8, so it also ramps down.
        assertEquals(0.8F, BloodMoonSkyRenderer.getBloodMoonIntensity(), 1e-6);
        game.render();
        // The expected colour lies between the red and the game's night fog colour.
        assertTrue(printed().contains("fog colour 0.645 0.169 0.178\n"));
    }

    @Test
    void moonIsDrawnRedDuringABloodMoon() throws Exception {
        start(null);
        force(14000);
        game.render();
        // The sun stays white, only the moon's draw sees red, and the shader colour is white again
        // after the sky, which shows the reset injection ran.
        assertTrue(printed().contains("sun colour 1.0 1.0 1.0 1.0\nmoon colour 0.8 0.0 0.0 1.0\nshader colour after the sky 1.0 1.0 1.0 1.0\n"));
        game.command(null, "/bloodmoon forceEnd");
        game.render();
        assertTrue(printed().contains("moon colour 1.0 1.0 1.0 1.0\n"));
    }

    @Test
    void queriesReportTheState() throws Exception {
        start(null);
        // A null level must report inactive rather than fail.
        assertFalse(BloodMoonEventManager.isBloodMoonActive(null));
        force(14000);
        BloodMoonWorldData data = BloodMoonWorldData.get(game.overworld);
        assertTrue(MoonHandler.isBloodMoonActive());
        // The exact string pins lastCheck at 12000, the nightfall before the forced time 14000.
        assertEquals("BloodMoonWorldData{active=true, messageSent=true, wasThisNight=true, lastCheck=12000, gameTime=14000}",
                data.getDebugInfo(game.overworld));
        // A reset at night time keeps the blood moon; at 500 it must clear the active flag, the
        // this-night flag and the client flag.
        data.resetForNewDay(game.overworld);
        assertTrue(data.isBloodMoonActive());
        game.setTime(500);
        data.resetForNewDay(game.overworld);
        assertFalse(data.isBloodMoonActive() || data.wasBloodMoonThisNight() || client());
    }
}
