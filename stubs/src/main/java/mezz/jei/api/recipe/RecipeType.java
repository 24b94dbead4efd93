// Stand-in for JEI: a recipe category key (uid + recipe class).
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

/**
 * Unlike JEI's RecipeType, this stub has no getRecipeClass accessor, so recipeClass only takes
 * part in equals and hashCode.
 */
public final class RecipeType<T> {
	private final ResourceLocation uid;
	private final Class<? extends T> recipeClass;

	public RecipeType(ResourceLocation uid, Class<? extends T> recipeClass) {
		this.uid = uid;
		this.recipeClass = recipeClass;
	}

	public static <T> RecipeType<T> create(String namespace, String path, Class<? extends T> recipeClass) {
		return new RecipeType<>(new ResourceLocation(namespace, path), recipeClass);
	}

	public ResourceLocation getUid() {
		return uid;
	}

	@Override
	public boolean equals(Object other) {
		return this == other || other instanceof RecipeType<?> o && uid.equals(o.uid) && recipeClass == o.recipeClass;
	}

	@Override
	public int hashCode() {
		return 31 * uid.hashCode() + recipeClass.hashCode();
	}

	@Override
	public String toString() {
		return "RecipeType[uid=" + uid + ", recipeClass=" + recipeClass + "]";
	}
}
