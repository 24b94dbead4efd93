// Stand-in for JEI: something JEI can draw (a category's icon).
package mezz.jei.api.gui.drawable;

public interface IDrawable {
}
