// Stand-in for Forge 1.20.1: extra per-model render data; only the empty instance is used.
package net.minecraftforge.client.model.data;

public final class ModelData {
	public static final ModelData EMPTY = new ModelData();

	private ModelData() {
	}
}
