/*
 * Registers a client-only Forge event subscriber class that declares no event handlers.
 */
package com.yourname.bloodmoon.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bloodmoon", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientEventHandler {

    // Sky handled by BloodMoonSkyRenderer

}
