// Stand-in for Minecraft 1.20.1: the base of all models (nothing is drawn).
package net.minecraft.client.model;

public abstract class Model {
}
