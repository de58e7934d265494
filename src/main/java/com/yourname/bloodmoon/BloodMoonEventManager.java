/*
 * Drives the blood moon from Forge events on the server. Each END tick in the level equal to
 * Level.f_46428_ rolls once for a start in the 12000–13000 window of the 24000-tick day and ends
 * an active blood moon once the time is below 12000. Jumps of more than 1000 ticks are handled
 * separately, using the static lastWorldTime. State lives in BloodMoonWorldData per level. Sleep
 * is refused while the blood moon is active at night, and login, respawn and dimension change pass
 * the current flag to BloodMoonNetworkHandler.
 */
package com.yourname.bloodmoon;

import com.yourname.bloodmoon.network.BloodMoonNetworkHandler;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bloodmoon", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BloodMoonEventManager {

    // Client-side only field - no server state
    private static boolean clientSideBloodMoon = false;
    /**
     * -1 means there is no earlier sample, so the first tick after start or after a level load
     * never counts as a time jump.
     */
    private static long lastWorldTime = -1;

    @SubscribeEvent
    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        if (event.level instanceof ServerLevel serverLevel) {
            if (serverLevel.m_46472_() == Level.f_46428_) {
                BloodMoonWorldData data = BloodMoonWorldData.get(serverLevel);
                long currentTime = serverLevel.m_46468_();
                // Position within the 24000-tick day; e.g. a time of 60500 gives 12500, which is
                // inside the start window.
                long dayTime = currentTime % 24000L;

                // Check for stuck state every tick
                data.checkAndFixStuckState(serverLevel);

                // Detect time jumps/commands
                if (lastWorldTime != -1) {
                    // The difference is signed: setting the clock back gives a negative value, so
                    // the magnitude test on the next line catches jumps in both directions.
                    long timeDiff = currentTime - lastWorldTime;
                    if (Math.abs(timeDiff) > 1000L) {
                        handleTimeJump(serverLevel, data, currentTime, timeDiff);
                    }
                }
                lastWorldTime = currentTime;

                // messageSent records that this night's roll has already happened, win or lose, so
                // the 1001 ticks of the window give only one roll per night.
                if (dayTime >= 12000L && dayTime <= 13000L) { // Nightfall period
                    if (!data.isBloodMoonMessageSent()) {
                        checkBloodMoonStart(serverLevel, data);
                    }
                } else if (dayTime < 12000L || dayTime > 23000L) { // Outside the night
                    if (data.isBloodMoonMessageSent() && !data.isBloodMoonActive()) {
                        data.setBloodMoonMessageSent(false);
                    }
                }

                // Blood moon ends once it is day again
                if ((dayTime >= 0L && dayTime <= 1000L) || (dayTime >= 1000L && dayTime < 12000L)) {
                    if (data.isBloodMoonActive()) {
                        long lastCheckTime = data.getLastCheckTime();
                        // Ticks since lastCheckTime, wrapped into one day: with lastCheckTime
                        // 12000 and dayTime 500, (24000 + 500 - 12000) % 24000 = 12500.
                        long nightDuration = (24000L + dayTime - lastCheckTime) % 24000L;

                        // Inside this branch dayTime is below 12000, so the second test holds and
                        // the blood moon ends on the first such tick whatever nightDuration is.
                        if (nightDuration >= 6000L || dayTime < 12000L) {
                            data.setBloodMoonActive(false, serverLevel);
                            data.setBloodMoonMessageSent(false);
                            BloodMoonMod.LOGGER.info("Blood Moon ended (time: {})", dayTime);
                        }
                    }
                }

                // Update last check time
                if (data.isBloodMoonActive()) {
                    // While active, lastCheckTime is held at the 12000 nightfall mark, and it is
                    // set here if it is still 0; when inactive it is zeroed, so the duration above
                    // counts from nightfall.
                    if (data.getLastCheckTime() == 0L) {
                        data.setLastCheckTime(12000L);
                    }
                } else {
                    data.setLastCheckTime(0L);
                }
            }
        }
    }

    /**
     * Checks a jump of more than 1000 ticks in order: landing in daytime ends an active blood
     * moon; landing in the 12000–13000 window while inactive gets the usual single roll; otherwise
     * a forward jump from 13000 or later to before 12000 counts as crossing dawn.
     */
    private static void handleTimeJump(ServerLevel serverLevel, BloodMoonWorldData data, long currentTime, long timeDiff) {
        long dayTime = currentTime % 24000L;
        BloodMoonMod.LOGGER.debug("Time jump detected: {} ticks (current time: {})", timeDiff, dayTime);

        // If blood moon is active but we're jumping to daytime, end it
        if (data.isBloodMoonActive() && dayTime >= 0L && dayTime < 12000L) {
            data.setBloodMoonActive(false, serverLevel);
            data.setBloodMoonMessageSent(false);
            BloodMoonMod.LOGGER.info("Blood Moon ended due to time command (jump to daytime)");
        }
        // If blood moon is not active but we're jumping to night, check for new blood moon
        else if (!data.isBloodMoonActive() && dayTime >= 12000L && dayTime <= 13000L) {
            if (!data.isBloodMoonMessageSent()) {
                checkBloodMoonStart(serverLevel, data);
            }
        }
        // If we're jumping forward in time past dawn, end blood moon
        else if (data.isBloodMoonActive() && timeDiff > 0) {
            // Check if we jumped across dawn
            long oldTime = (currentTime - timeDiff) % 24000L;
            // If we passed dawn (old time was night, new time is day)
            if (oldTime >= 13000L && dayTime < 12000L) {
                data.setBloodMoonActive(false, serverLevel);
                data.setBloodMoonMessageSent(false);
                BloodMoonMod.LOGGER.info("Blood Moon ended due to time jump across dawn");
            }
        }
    }

    /**
     * Rolls once against BLOODMOON_CHANCE: with the default 0.05, a value of 0.03 from
     * f_46441_.m_188500_() starts a blood moon and 0.4 does not. Either way messageSent is set,
     * which blocks further rolls until it is cleared.
     */
    private static void checkBloodMoonStart(ServerLevel serverLevel, BloodMoonWorldData data) {
        if (serverLevel.f_46441_.m_188500_() < BloodMoonConfig.BLOODMOON_CHANCE.get()) {
            data.setBloodMoonActive(true, serverLevel);
            data.setBloodMoonMessageSent(true);
            data.setLastCheckTime(12000L);

            if (BloodMoonConfig.SHOW_CHAT_MESSAGE.get()) {
                Component message = Component.m_237113_("§cThe Bloodmoon is rising...");
                serverLevel.m_6907_().forEach(player -> {
                    player.m_5661_(message, false);
                });
            }

            BloodMoonMod.LOGGER.info("Blood Moon started in world: {}", serverLevel.m_46472_().m_135782_());
        } else {
            data.setBloodMoonMessageSent(true);
        }
    }

    @SubscribeEvent
    public static void onPlayerSleep(PlayerSleepInBedEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            BloodMoonWorldData data = BloodMoonWorldData.get(serverLevel);
            long dayTime = serverLevel.m_46468_() % 24000L;

            // For sleeping, night runs from 12000 through 1000 of the next day, so 500 counts as
            // night here even though the tick handler treats it as day.
            boolean isBloodMoonNightTime = dayTime >= 12000L || dayTime <= 1000;

            if (BloodMoonConfig.PREVENT_SLEEPING.get() && data.isBloodMoonActive() && isBloodMoonNightTime) {
                player.m_5661_(Component.m_237113_("§cYou don't feel tired enough to sleep..."), true);
                // OTHER_PROBLEM as the result refuses the sleep attempt.
                event.setResult(Player.BedSleepingProblem.OTHER_PROBLEM);
                BloodMoonMod.LOGGER.debug("Blocked sleep during blood moon at time: {}", dayTime);
            } else if (data.isBloodMoonActive() && !isBloodMoonNightTime) {
                data.setBloodMoonActive(false, serverLevel);
                BloodMoonMod.LOGGER.warn("Fixed stuck blood moon state during daytime sleep attempt at time: {}", dayTime);
            }
        }
    }

    @SubscribeEvent
    public static void onWorldLoad(LevelEvent.Load event) {
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            if (serverLevel.m_46472_() == Level.f_46428_) {
                // Reset time tracking
                lastWorldTime = -1;

                // Check for stuck blood moon state on world load
                BloodMoonWorldData data = BloodMoonWorldData.get(serverLevel);
                data.checkAndFixStuckState(serverLevel);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Login, respawn and dimension change each read the data of the level the player is in at
        // that moment and pass that level's flag to syncBloodMoonState.
        if (event.getEntity().m_9236_() instanceof ServerLevel serverLevel) {
            // Sync blood moon state to newly joined player
            BloodMoonWorldData data = BloodMoonWorldData.get(serverLevel);
            BloodMoonNetworkHandler.syncBloodMoonState(serverLevel, data.isBloodMoonActive());
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity().m_9236_() instanceof ServerLevel serverLevel) {
            // Sync blood moon state when player respawns
            BloodMoonWorldData data = BloodMoonWorldData.get(serverLevel);
            BloodMoonNetworkHandler.syncBloodMoonState(serverLevel, data.isBloodMoonActive());
        }
    }

    @SubscribeEvent
    public static void onPlayerChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity().m_9236_() instanceof ServerLevel serverLevel) {
            // Sync blood moon state when player changes dimension
            BloodMoonWorldData data = BloodMoonWorldData.get(serverLevel);
            BloodMoonNetworkHandler.syncBloodMoonState(serverLevel, data.isBloodMoonActive());
        }
    }

    /**
     * Server-side query used by the spawn handler; a null level gives false without loading any
     * data.
     */
    public static boolean isBloodMoonActive(ServerLevel serverLevel) {
        if (serverLevel == null) return false;
        BloodMoonWorldData data = BloodMoonWorldData.get(serverLevel);
        return data.isBloodMoonActive();
    }

    // Client-side helper methods
    public static void setClientSideBloodMoon(boolean active) {
        // Not saved and not tied to a level; holds whatever was last passed in until the next
        // call.
        clientSideBloodMoon = active;
    }

    public static boolean isBloodMoonActiveClient() {
        return clientSideBloodMoon;
    }
}
