// Stand-in for Forge 1.20.1: client setup (mod bus).
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
