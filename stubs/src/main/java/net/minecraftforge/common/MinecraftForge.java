package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;

/** Stand-in for Forge's game event bus holder; the stand-in loader sets a new bus on each start. */
public class MinecraftForge {
    public static EventBus EVENT_BUS = new EventBus();
}
