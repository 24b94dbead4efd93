// Stand-in for JEI: what a recipe slot is for.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
	INPUT, OUTPUT, CATALYST
}
