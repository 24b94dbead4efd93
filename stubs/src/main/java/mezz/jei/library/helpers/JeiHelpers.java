// Stand-in for JEI: the helpers handed to plugins.
package mezz.jei.library.helpers;

import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;

public class JeiHelpers implements IJeiHelpers {
	private final IGuiHelper guiHelper;

	public JeiHelpers(IGuiHelper guiHelper) {
		this.guiHelper = guiHelper;
	}

	@Override
	public IGuiHelper getGuiHelper() {
		return guiHelper;
	}
}
