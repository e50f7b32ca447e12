package game.actor;

import game.view.Camera;

/**
 * The actors that arena zones spawn during a level, counted in Actor.hitCount.
 */
public final class ActorPool {
    /** Forgets the level's spawns, with the arena and lock boxes that held the camera for them. */
    public static void clear() {
        Actor.hitCount = 0;
        Actor.attackFlags = 0;
        Camera.tracking = false;
        Camera.boxLocked = false;
    }
}
