package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

/** Stand-in for Forge's sleep event: the game refuses sleep when a handler sets a problem. */
public class PlayerSleepInBedEvent extends PlayerEvent {
    private Player.BedSleepingProblem result;

    public PlayerSleepInBedEvent(Player player) {
        super(player);
    }

    public void setResult(Player.BedSleepingProblem result) {
        this.result = result;
    }

    public Player.BedSleepingProblem getResultStatus() {
        return result;
    }
}
