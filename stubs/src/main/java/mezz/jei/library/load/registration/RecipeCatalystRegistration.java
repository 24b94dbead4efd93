// Stand-in for JEI: keeps the catalyst stacks plugins add, per recipe type.
package mezz.jei.library.load.registration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;

import net.minecraft.world.item.ItemStack;

public class RecipeCatalystRegistration implements IRecipeCatalystRegistration {
	private final Map<RecipeType<?>, List<ItemStack>> catalysts = new HashMap<>();

	@Override
	public void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes) {
		for (RecipeType<?> type : recipeTypes) catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(ingredient);
	}

	public List<ItemStack> getRecipeCatalysts(RecipeType<?> recipeType) {
		return List.copyOf(catalysts.getOrDefault(recipeType, List.of()));
	}
}
