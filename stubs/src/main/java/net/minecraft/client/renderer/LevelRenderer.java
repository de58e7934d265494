package net.minecraft.client.renderer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stand-in for Minecraft's level renderer, its sky pass only, drawing nothing: the sun, then the
 * moon, each a texture call and a draw call. In place of the mixin runtime it runs each mixin's
 * {@code @Inject} handlers into m_202423_ at the calls their {@code @At} name.
 */
public class LevelRenderer {
    private static final String SET_TEXTURE = "Lcom/mojang/blaze3d/systems/RenderSystem;setShaderTexture(ILnet/minecraft/resources/ResourceLocation;)V";
    private static final String DRAW = "Lcom/mojang/blaze3d/vertex/BufferUploader;drawWithShader(Lcom/mojang/blaze3d/vertex/BufferBuilder$RenderedBuffer;)V";

    /** The shader colours the sun and the moon were drawn with. */
    public final float[][] drawn = new float[2][];
    private final List<Injector> injectors = new ArrayList<>();

    private record Injector(At at, Method handler, Object mixin) {
    }

    public LevelRenderer(List<Class<?>> mixins) throws ReflectiveOperationException {
        for (Class<?> mixin : mixins) {
            Constructor<?> constructor = mixin.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object instance = constructor.newInstance();
            for (Method handler : mixin.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                // Only handlers naming m_202423_ exactly are kept; the mixin runtime also resolves
                // other method selectors.
                if (inject == null || !List.of(inject.method()).contains("m_202423_")) continue;
                handler.setAccessible(true);
                for (At at : inject.at()) injectors.add(new Injector(at, handler, instance));
            }
        }
    }

    /**
     * The foggy flag is ignored here; Minecraft skips drawing the sky, moon included, when it is
     * true.
     */
    public void m_202423_(PoseStack poseStack, Matrix4f projection, float partialTick, Camera camera, boolean foggy, Runnable setupFog) {
        Object[] args = {poseStack, projection, partialTick, camera, foggy, setupFog, new CallbackInfo("m_202423_", false)};
        setupFog.run();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        for (int ordinal = 0; ordinal < 2; ordinal++) {
            inject(SET_TEXTURE, ordinal, false, args);
            inject(SET_TEXTURE, ordinal, true, args);
            inject(DRAW, ordinal, false, args);
            drawn[ordinal] = RenderSystem.shaderColor.clone();
            inject(DRAW, ordinal, true, args);
        }
    }

    private void inject(String target, int ordinal, boolean after, Object[] args) {
        for (Injector injector : injectors) {
            At at = injector.at();
            if (at.value().equals("INVOKE") && at.target().equals(target) && (at.ordinal() == -1 || at.ordinal() == ordinal)
                    && (at.shift() == At.Shift.AFTER) == after) {
                try {
                    injector.handler().invoke(injector.mixin(), args);
                } catch (ReflectiveOperationException e) {
                    // Handler exceptions arrive wrapped in IllegalStateException, whereas injected
                    // mixin code throws them directly.
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
    }
}
