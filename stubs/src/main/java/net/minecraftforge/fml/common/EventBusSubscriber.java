// Stand-in for Forge 1.20.1: only what the mod calls, not the real implementation.
package net.minecraftforge.fml.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EventBusSubscriber {
}
