/*
 * Hooks the level renderer's sky pass at the second texture bind and just after the second draw,
 * which belong to the moon because the sun's calls come first at ordinal 0. MoonHandler sets the
 * shader colour at the first point and restores it at the second, so nothing before or after the
 * moon quad is tinted.
 */
package com.yourname.bloodmoon.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.yourname.bloodmoon.client.MoonHandler;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Tints the moon from its texture call (after the sun's colour is set) until it is drawn. */
@Mixin(LevelRenderer.class)
public class LevelRendererMixin {
    @Inject(method = "m_202423_", at = @At(value = "INVOKE", ordinal = 1,
            target = "Lcom/mojang/blaze3d/systems/RenderSystem;setShaderTexture(ILnet/minecraft/resources/ResourceLocation;)V"))
    private void bloodmoon$colorTheMoon(PoseStack poseStack, Matrix4f projection, float partialTick, Camera camera,
            boolean foggy, Runnable setupFog, CallbackInfo info) {
        // The level comes from the client singleton and is null until a local player is in a
        // world.
        MoonHandler.colorTheMoon(Minecraft.m_91087_().f_91073_, poseStack, projection, partialTick, camera);
    }

    /**
     * Both handlers take the target method's parameters in order, then CallbackInfo, because
     * injection requires that signature.
     */
    @Inject(method = "m_202423_", at = @At(value = "INVOKE", ordinal = 1, shift = At.Shift.AFTER,
            target = "Lcom/mojang/blaze3d/vertex/BufferUploader;drawWithShader(Lcom/mojang/blaze3d/vertex/BufferBuilder$RenderedBuffer;)V"))
    private void bloodmoon$resetMoonColor(PoseStack poseStack, Matrix4f projection, float partialTick, Camera camera,
            boolean foggy, Runnable setupFog, CallbackInfo info) {
        MoonHandler.resetMoonColor();
    }
}
