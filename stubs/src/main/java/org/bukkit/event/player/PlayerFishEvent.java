// Paper API stand-in.
package org.bukkit.event.player;

import org.bukkit.entity.*;

public class PlayerFishEvent extends PlayerEvent {
    private final Entity caught;
    private final State state;

    public PlayerFishEvent(Player player, Entity caught, State state) {
        super(player);
        this.caught = caught;
        this.state = state;
    }

    public Entity getCaught() { return caught; }
    public State getState() { return state; }
    /**
     * Only CAUGHT_FISH of Bukkit's many states.
     */
    public enum State { CAUGHT_FISH }
}
