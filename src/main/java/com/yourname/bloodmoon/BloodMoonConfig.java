/*
 * Declares the mod's four config values with a ForgeConfigSpec builder inside one section and
 * builds SPEC from them in a static initializer; other classes read each value through get() on
 * its public field.
 */
package com.yourname.bloodmoon;

import net.minecraftforge.common.ForgeConfigSpec;

public class BloodMoonConfig {
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.DoubleValue BLOODMOON_CHANCE;
    public static final ForgeConfigSpec.IntValue MOB_SPAWN_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue SHOW_CHAT_MESSAGE;
    public static final ForgeConfigSpec.BooleanValue PREVENT_SLEEPING;

    static {
        // Every define between this push and the pop below lands in this section, and build must
        // come after the pop so the spec includes all four values.
        BUILDER.push("Blood Moon Configuration");

        BLOODMOON_CHANCE = BUILDER
                .comment("Chance for blood moon to occur each night (0.0 - 1.0)")
                .defineInRange("bloodMoonChance", 0.05, 0.0, 1.0);

        MOB_SPAWN_MULTIPLIER = BUILDER
                .comment("Multiplier for mob spawns during blood moon")
                .defineInRange("mobSpawnMultiplier", 4, 1, 10);

        SHOW_CHAT_MESSAGE = BUILDER
                .comment("Show chat message when blood moon starts")
                .define("showChatMessage", true);


        PREVENT_SLEEPING = BUILDER
                .comment("Prevent sleeping during blood moon")
                .define("preventSleeping", true);

        BUILDER.pop();
        SPEC = BUILDER.build();
    }
}
