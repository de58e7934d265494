/*
 * Handles the final step of mob spawns in server levels: while BloodMoonEventManager reports an
 * active blood moon in the Level.f_46428_ level, spawns near the surface go through a 75% roll.
 */
package com.yourname.bloodmoon;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bloodmoon", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BloodMoonMobSpawning {

    @SubscribeEvent
    public static void onMobSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            if (BloodMoonEventManager.isBloodMoonActive(serverLevel) &&
                    serverLevel.m_46472_() == Level.f_46428_) {

                BlockPos spawnPos = event.getEntity().m_20183_();
                if (isSurfaceSpawn(serverLevel, spawnPos)) {
                    // A value from m_188501_() below 0.75f passes, e.g. 0.6; the event then gets
                    // setSpawnCancelled(false), while any other value leaves it untouched.
                    if (serverLevel.f_46441_.m_188501_() < 0.75f) {
                        event.setSpawnCancelled(false);
                    }
                }
            }
        }
    }

    /**
     * Both ends are inclusive; e.g. with m_5736_() at 63, a y of 53 qualifies and 52 does not.
     */
    private static boolean isSurfaceSpawn(ServerLevel world, BlockPos pos) {
        return pos.m_123342_() >= world.m_5736_() - 10 && pos.m_123342_() <= world.m_151558_();
    }
}
