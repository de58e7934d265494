/*
 * Stores the per-level blood moon flags as saved data. get loads or creates the instance, and the
 * NBT constructor and m_7176_ map the four fields to the same tag keys. Every change is followed
 * by a call to m_77762_(). Methods that take a level pass the new state to BloodMoonNetworkHandler
 * only when the active flag actually flips.
 */
package com.yourname.bloodmoon;

import com.yourname.bloodmoon.network.BloodMoonNetworkHandler;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class BloodMoonWorldData extends SavedData {
    private static final String DATA_NAME = "bloodmoon_data";
    private boolean isBloodMoonActive = false;
    private boolean bloodMoonMessageSent = false;
    private long lastCheckTime = 0L;
    private boolean wasBloodMoonThisNight = false;

    public BloodMoonWorldData() {
        super();
    }

    /**
     * The keys here must match those written by m_7176_, or a field loses its value on reload.
     */
    public BloodMoonWorldData(CompoundTag nbt) {
        this.isBloodMoonActive = nbt.m_128471_("isBloodMoonActive");
        this.bloodMoonMessageSent = nbt.m_128471_("bloodMoonMessageSent");
        this.lastCheckTime = nbt.m_128454_("lastCheckTime");
        this.wasBloodMoonThisNight = nbt.m_128471_("wasBloodMoonThisNight");
    }

    @Override
    public CompoundTag m_7176_(CompoundTag nbt) {
        nbt.m_128379_("isBloodMoonActive", isBloodMoonActive);
        nbt.m_128379_("bloodMoonMessageSent", bloodMoonMessageSent);
        nbt.m_128356_("lastCheckTime", lastCheckTime);
        nbt.m_128379_("wasBloodMoonThisNight", wasBloodMoonThisNight);
        return nbt;
    }

    public boolean isBloodMoonActive() {
        return isBloodMoonActive;
    }

    /**
     * Starting sets wasBloodMoonThisNight; ending clears it only between 0 and 1000, so an end at
     * 5000 leaves it set. A sync goes out only when the flag flips, so ending an already inactive
     * blood moon sends nothing.
     */
    public void setBloodMoonActive(boolean active, ServerLevel level) {
        boolean wasActive = this.isBloodMoonActive;
        this.isBloodMoonActive = active;

        if (active) {
            this.wasBloodMoonThisNight = true;
        } else {
            long dayTime = level.m_46468_() % 24000L;
            if (dayTime >= 0L && dayTime <= 1000L) {
                this.wasBloodMoonThisNight = false;
            }
        }

        this.m_77762_();

        // Sync to clients if state changed and we're on server
        if (wasActive != active && level != null && !level.f_46443_) {
            BloodMoonNetworkHandler.syncBloodMoonState(level, active);
        }
    }

    /**
     * Changes only the flag: wasBloodMoonThisNight stays as it is and no sync is sent.
     */
    public void setBloodMoonActive(boolean active) {
        this.isBloodMoonActive = active;
        this.m_77762_();
    }

    public boolean isBloodMoonMessageSent() {
        return bloodMoonMessageSent;
    }

    public void setBloodMoonMessageSent(boolean sent) {
        this.bloodMoonMessageSent = sent;
        this.m_77762_();
    }

    public long getLastCheckTime() {
        return lastCheckTime;
    }

    public void setLastCheckTime(long time) {
        this.lastCheckTime = time;
        this.m_77762_();
    }

    public boolean wasBloodMoonThisNight() {
        return wasBloodMoonThisNight;
    }

    public void setWasBloodMoonThisNight(boolean wasBloodMoon) {
        this.wasBloodMoonThisNight = wasBloodMoon;
        this.m_77762_();
    }

    /**
     * Does nothing when the blood moon is already inactive; otherwise it also clears messageSent
     * and lastCheckTime, which re-arms the nightfall roll.
     */
    public void forceEndBloodMoon(ServerLevel level) {
        if (this.isBloodMoonActive) {
            boolean wasActive = this.isBloodMoonActive;
            this.isBloodMoonActive = false;
            this.bloodMoonMessageSent = false;
            this.lastCheckTime = 0L;
            this.m_77762_();

            // Sync to clients
            if (wasActive && level != null && !level.f_46443_) {
                BloodMoonNetworkHandler.syncBloodMoonState(level, false);
                BloodMoonMod.LOGGER.info("Blood moon force-ended in world: {}", level.m_46472_().m_135782_());
            }
        }
    }

    /**
     * Sets the same fields as a successful roll in checkBloodMoonStart, plus
     * wasBloodMoonThisNight, and syncs only if the blood moon was inactive before.
     */
    public void forceStartBloodMoon(ServerLevel level) {
        boolean wasActive = this.isBloodMoonActive;
        this.isBloodMoonActive = true;
        this.bloodMoonMessageSent = true;
        this.wasBloodMoonThisNight = true;
        this.lastCheckTime = 12000L;
        this.m_77762_();

        // Sync to clients
        if (!wasActive && level != null && !level.f_46443_) {
            BloodMoonNetworkHandler.syncBloodMoonState(level, true);
            BloodMoonMod.LOGGER.info("Blood moon force-started in world: {}", level.m_46472_().m_135782_());
        }
    }

    public void resetForNewDay(ServerLevel level) {
        long dayTime = level.m_46468_() % 24000L;

        // The two ranges together cover 0 through 11999, so a call at night changes nothing.
        // Unlike the stuck-state check, this also clears wasBloodMoonThisNight.
        if ((dayTime >= 0L && dayTime <= 1000L) || (dayTime >= 1000L && dayTime < 12000L)) {
            boolean wasActive = this.isBloodMoonActive;
            this.isBloodMoonActive = false;
            this.bloodMoonMessageSent = false;
            this.wasBloodMoonThisNight = false;
            this.m_77762_();

            // Sync to clients
            if (wasActive && level != null && !level.f_46443_) {
                BloodMoonNetworkHandler.syncBloodMoonState(level, false);
            }
        }
    }

    /**
     * Applies two rules for times 0 through 11999: an active flag is dropped along with
     * messageSent, and a leftover messageSent without an active blood moon is cleared so the next
     * nightfall rolls again. The tick handler calls this before its own checks, so those checks
     * see the corrected state.
     */
    public void checkAndFixStuckState(ServerLevel level) {
        long dayTime = level.m_46468_() % 24000L;
        boolean isDaytime = dayTime >= 0L && dayTime < 12000L;

        if (this.isBloodMoonActive && isDaytime) {
            boolean wasActive = this.isBloodMoonActive;
            this.isBloodMoonActive = false;
            this.bloodMoonMessageSent = false;
            this.m_77762_();

            // Sync to clients
            if (wasActive && level != null && !level.f_46443_) {
                BloodMoonNetworkHandler.syncBloodMoonState(level, false);
                BloodMoonMod.LOGGER.warn("Fixed stuck blood moon state during daytime (time: {})", dayTime);
            }
        }

        // Also reached right after the first rule, but messageSent is already false then, so this
        // only changes the inactive-with-flag case.
        if (this.bloodMoonMessageSent && !this.isBloodMoonActive && dayTime < 12000L) {
            this.bloodMoonMessageSent = false;
            this.m_77762_();
        }
    }

    /**
     * Looks up the data stored under DATA_NAME in this level's m_8895_() storage; the two
     * constructor references cover reading from a tag and starting fresh.
     */
    public static BloodMoonWorldData get(ServerLevel serverLevel) {
        DimensionDataStorage dataStorage = serverLevel.m_8895_();
        return dataStorage.m_164861_(
                BloodMoonWorldData::new,
                BloodMoonWorldData::new,
                DATA_NAME
        );
    }

    public String getDebugInfo(ServerLevel level) {
        long dayTime = level.m_46468_() % 24000L;
        // The gameTime slot is filled with the time modulo 24000, not the raw value.
        return String.format("BloodMoonWorldData{active=%s, messageSent=%s, wasThisNight=%s, lastCheck=%d, gameTime=%d}",
                isBloodMoonActive, bloodMoonMessageSent, wasBloodMoonThisNight, lastCheckTime, dayTime);
    }
}
