package com.morecubic.port1201;

import net.minecraftforge.eventbus.api.Event;

/**
 * Le tick du client, posté sur le bus Forge.
 */
public abstract class ClientTickEvent extends Event {

    /**
     * Protected: only subclasses such as Post are created.
     */
    protected ClientTickEvent() {
    }

    /** Après le tick du client. */
    public static class Post extends ClientTickEvent {
        public Post() {
        }
    }
}
