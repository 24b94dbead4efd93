// Stand-in for JEI: a group of focused ingredients; only the empty group is used.
package mezz.jei.library.focus;

import mezz.jei.api.recipe.IFocusGroup;

public final class FocusGroup implements IFocusGroup {
	public static final IFocusGroup EMPTY = new FocusGroup();

	private FocusGroup() {
	}
}
