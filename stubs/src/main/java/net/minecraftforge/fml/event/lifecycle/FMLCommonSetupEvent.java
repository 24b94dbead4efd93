// Stand-in for Forge 1.20.1: common setup (mod bus).
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
