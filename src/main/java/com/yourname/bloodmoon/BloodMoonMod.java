/*
 * Forge constructs this entry class once at load. It registers the common config spec (written as
 * bloodmoon-common.toml), sets up the network channel and then subscribes this instance to the
 * Forge event bus, so the command handler below runs whenever the server builds its command tree.
 */
package com.yourname.bloodmoon;

import com.yourname.bloodmoon.command.BloodMoonCommand;
import com.yourname.bloodmoon.network.BloodMoonNetworkHandler;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(BloodMoonMod.MODID)
public class BloodMoonMod {
    public static final String MODID = "bloodmoon";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    public BloodMoonMod() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, BloodMoonConfig.SPEC);
        BloodMoonNetworkHandler.register();
        // Registering the instance rather than the class is what lets the non-static
        // onRegisterCommands receive events.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        BloodMoonCommand.register(event.getDispatcher());
    }
}
