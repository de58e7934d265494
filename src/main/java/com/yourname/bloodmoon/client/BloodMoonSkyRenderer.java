package com.yourname.bloodmoon.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.yourname.bloodmoon.BloodMoonEventManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Static handlers on the game event bus. The fade lives in static fields, so it carries over
 * between worlds joined in one session.
 */
@Mod.EventBusSubscriber(modid = "bloodmoon", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class BloodMoonSkyRenderer {

    /**
     * Fade level from 0 to 1. Only onClientTick changes it; both fog handlers read it.
     */
    private static float bloodMoonIntensity = 0.0F;
    private static long lastUpdateTime = 0;

    @SubscribeEvent
    public static void onFogRender(ViewportEvent.RenderFog event) {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;

        if (level == null || (!BloodMoonEventManager.isBloodMoonActiveClient() && bloodMoonIntensity <= 0)) {
            return;
        }

        // Position within the 24000-tick day. A negative value stays negative and so falls outside
        // the night window.
        long dayTime = level.m_46468_() % 24000;

        // Sustained blood moon from tick 13000 to 23000
        if (dayTime >= 13000 && dayTime <= 23000) {

            float baseIntensity = getNightFactor(dayTime);
            // Night curve times fade. For example, tick 15500 gives 0.5, and at fade 0.6 the
            // target is 0.3.
            float targetIntensity = baseIntensity * bloodMoonIntensity;

            // Blend fog density with intensity
            float fogDensity = Mth.m_14179_(targetIntensity, 0.1F, 0.3F);  // From subtle to apocalyptic haze

            // Alpha carries the blended density. The fog band runs from the camera out to 16
            // blocks and is set only inside the night window.
            RenderSystem.setShaderFogColor(0.6F, 0.15F, 0.15F, fogDensity);

            RenderSystem.setShaderFogStart(0.0F);
            RenderSystem.setShaderFogEnd(16.0F);
        }
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;

        if (level == null || (!BloodMoonEventManager.isBloodMoonActiveClient() && bloodMoonIntensity <= 0)) {
            return;
        }

        long dayTime = level.m_46468_() % 24000;

        // Sustained blood moon from tick 13000 to 23000
        if (dayTime >= 13000 && dayTime <= 23000) {

            float baseIntensity = getNightFactor(dayTime);
            float targetIntensity = baseIntensity * bloodMoonIntensity;

            // Transition fog color toward deep red based on intensity
            event.setRed(Mth.m_14179_(targetIntensity, event.getRed(), 0.8F));  // Max red ~0.8
            event.setGreen(Mth.m_14179_(targetIntensity, event.getGreen(), 0.2F)); // Reduce green
            event.setBlue(Mth.m_14179_(targetIntensity, event.getBlue(), 0.2F));   // Reduce blue

        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The tick event fires in two phases; only END steps the fade.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;

        if (level == null) return;

        long currentTime = level.m_46467_();

        // Step intensity once more than 20 ticks (about 1 second) have passed;
        // also resync when the game time went backwards (e.g. another world was joined)
        if (currentTime - lastUpdateTime > 20 || currentTime < lastUpdateTime) {

            // Steps come at least 21 ticks apart. Rising by 0.1 takes ten steps from 0 to 1, and
            // falling by 0.2 takes five.
            if (BloodMoonEventManager.isBloodMoonActiveClient()) {
                // Smooth fade IN - reaches full intensity in about 10 seconds
                bloodMoonIntensity = Math.min(1.0F, bloodMoonIntensity + 0.1F);
            } else {
                // Smooth fade OUT over about 5 seconds
                bloodMoonIntensity = Math.max(0.0F, bloodMoonIntensity - 0.2F);
            }

            lastUpdateTime = currentTime;

        }
    }

    /**
     * Returns 0 outside 13000 to 23000. Otherwise it rises linearly to 1 at 18000 and falls back
     * to 0; for example, 20500 gives 0.5.
     */
    private static float getNightFactor(long dayTime) {
        // Night is from tick 13000 to 23000

        // Before night starts
        if (dayTime < 13000) {
            return 0.0F;
        }

        // Fade in from 13000 to 18000 (midnight)
        if (dayTime <= 18000) {
            return (dayTime - 13000) / 5000.0F;  // 0.0 to 1.0
        }

        // Fade out from 18000 to 23000 (midnight to end of night)
        if (dayTime <= 23000) {
            return 1.0F - ((dayTime - 18000) / 5000.0F);  // 1.0 to 0.0
        }

        // After night ends
        return 0.0F;
    }

    // Current blood moon fade intensity (0 to 1)
    public static float getBloodMoonIntensity() {
        // Can stay above 0 after the blood moon ends, until the fade-out steps finish.
        return bloodMoonIntensity;
    }
}
