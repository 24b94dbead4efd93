package com.morecubic.port1201;

import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

/**
 * Le tick d'un monde, posté sur le bus Forge.
 */
public abstract class LevelTickEvent extends Event {

    private final Level level;

    /**
     * Only Post exists; Port posts it on the Forge bus after the END phase of each level tick.
     */
    protected LevelTickEvent(Level level) {
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }

    /** Après le tick du monde. */
    public static class Post extends LevelTickEvent {
        public Post(Level level) {
            super(level);
        }
    }
}
