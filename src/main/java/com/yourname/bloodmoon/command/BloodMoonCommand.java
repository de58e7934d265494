/*
 * Registers an operator-only /bloodmoon command whose force and forceEnd subcommands start or stop
 * a blood moon in the Overworld through its saved world data. Each handler checks the dimension
 * and then the current state in BloodMoonWorldData. If either check fails, it returns 0 with a
 * message. Otherwise it changes the state, reports success, tells every player in that level, logs
 * the change and returns 1.
 */
package com.yourname.bloodmoon.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.yourname.bloodmoon.BloodMoonMod;
import com.yourname.bloodmoon.BloodMoonWorldData;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class BloodMoonCommand {

    /**
     * The root literal has no executes handler of its own, so only the two subcommands run
     * anything.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.m_82127_("bloodmoon")
                        .requires(source -> source.m_6761_(2)) // Only OPs can use
                        .then(Commands.m_82127_("force")
                                .executes(BloodMoonCommand::forceStartBloodMoon))
                        .then(Commands.m_82127_("forceEnd")
                                .executes(BloodMoonCommand::forceEndBloodMoon))
        );
    }

    private static int forceStartBloodMoon(CommandContext<CommandSourceStack> context) {
        // The target is the level of the command source, so the Overworld check below rejects
        // commands issued from another dimension.
        ServerLevel level = context.getSource().m_81372_();

        // Only work in Overworld
        if (level.m_46472_() != Level.f_46428_) {
            context.getSource().m_288197_(() ->
                    Component.m_237113_("§cYou must be in the Overworld to start a blood moon!").m_130940_(ChatFormatting.RED), true);
            // Returning 0 tells Brigadier the command failed, and the world data is never touched.
            return 0;
        }

        // Get world data and check if already active
        BloodMoonWorldData data = BloodMoonWorldData.get(level);

        // A blood moon that is already active is refused rather than restarted by a repeated
        // command.
        if (data.isBloodMoonActive()) {
            context.getSource().m_288197_(() ->
                    Component.m_237113_("§cA blood moon is already active!").m_130940_(ChatFormatting.RED), true);
            return 0;
        }

        // Force start the blood moon
        data.forceStartBloodMoon(level);

        context.getSource().m_288197_(() ->
                Component.m_237113_("§aBlood moon force-started!").m_130940_(ChatFormatting.GREEN), true);

        // Alert all players in this level
        Component message = Component.m_237113_("§cThe Bloodmoon is rising..").m_130940_(ChatFormatting.RED);
        // Only players in this level get the message, not players in other dimensions.
        level.m_6907_().forEach(player ->
                player.m_5661_(message, false));

        BloodMoonMod.LOGGER.info("Blood moon force-started by command");

        // A result of 1 counts as one success, for example in a command block's output.
        return 1;
    }

    private static int forceEndBloodMoon(CommandContext<CommandSourceStack> context) {
        ServerLevel level = context.getSource().m_81372_();

        // Only work in Overworld
        if (level.m_46472_() != Level.f_46428_) {
            context.getSource().m_288197_(() ->
                    Component.m_237113_("§cYou must be in the Overworld to end a blood moon!").m_130940_(ChatFormatting.RED), true);
            return 0;
        }

        // Get world data and check if active
        BloodMoonWorldData data = BloodMoonWorldData.get(level);

        // This mirrors the start path: the blood moon can only be ended when the saved data says
        // one is active.
        if (!data.isBloodMoonActive()) {
            context.getSource().m_288197_(() ->
                    Component.m_237113_("§cNo blood moon is currently active!").m_130940_(ChatFormatting.YELLOW), true);
            return 0;
        }

        // Force end the blood moon
        data.forceEndBloodMoon(level);

        context.getSource().m_288197_(() ->
                Component.m_237113_("§aBlood moon force-ended!").m_130940_(ChatFormatting.GREEN), true);

        // Alert all players in this level
        Component message = Component.m_237113_("§aThe Bloodmoon has ended.").m_130940_(ChatFormatting.GREEN);
        level.m_6907_().forEach(player ->
                player.m_5661_(message, false));

        BloodMoonMod.LOGGER.info("Blood moon force-ended by command");

        return 1;
    }
}
