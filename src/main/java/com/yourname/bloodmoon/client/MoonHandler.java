/*
 * Tints the moon red by setting the global shader color while the client reports an active blood
 * moon. resetMoonColor restores white afterwards, because the shader color stays set for
 * everything drawn next.
 */
package com.yourname.bloodmoon.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.yourname.bloodmoon.BloodMoonEventManager;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;

import org.joml.Matrix4f;

public class MoonHandler {

    private static final float[] BLOOD_MOON_COLOR = {0.8F, 0.0F, 0.0F}; // Red

    /**
     * The shader color is left untouched when no blood moon is active, so the moon keeps its
     * normal color.
     */
    public static void colorTheMoon(ClientLevel level, PoseStack poseStack, Matrix4f matrix4f, float partialTick, Camera camera) {
        if (BloodMoonEventManager.isBloodMoonActiveClient()) {
            RenderSystem.setShaderColor(BLOOD_MOON_COLOR[0], BLOOD_MOON_COLOR[1], BLOOD_MOON_COLOR[2], 1.0F);
        }
    }

    public static void resetMoonColor() {
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    public static boolean isBloodMoonActive() {
        return BloodMoonEventManager.isBloodMoonActiveClient();
    }
}
