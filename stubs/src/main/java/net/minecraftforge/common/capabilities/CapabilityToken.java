// Stand-in for Forge 1.20.1: type token naming a capability by its generic argument.
package net.minecraftforge.common.capabilities;

public abstract class CapabilityToken<T> {
	protected final String getType() {
		java.lang.reflect.Type t = ((java.lang.reflect.ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		return t instanceof Class<?> c ? c.getName() : t.getTypeName();
	}
}
