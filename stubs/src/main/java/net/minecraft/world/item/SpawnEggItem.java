// Stand-in for Minecraft 1.20.1: a spawn egg naming its entity type (overridable by the stack's EntityTag id).
package net.minecraft.world.item;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

public class SpawnEggItem extends Item {
	private static final Map<EntityType<? extends Mob>, SpawnEggItem> BY_ID = new IdentityHashMap<>();
	private final EntityType<?> defaultType;

	/**
	 * The two colour arguments are dropped here; Minecraft keeps them as the egg's two tint
	 * colours.
	 */
	public SpawnEggItem(EntityType<? extends Mob> defaultType, int backgroundColor, int highlightColor, Item.Properties properties) {
		super(properties);
		this.defaultType = defaultType;
		if (defaultType != null) BY_ID.put(defaultType, this);
	}

	public EntityType<?> m_43228_(@Nullable CompoundTag tag) {
		if (tag != null && tag.m_128425_("EntityTag", 10)) {
			CompoundTag entityTag = tag.m_128469_("EntityTag");
			if (entityTag.m_128425_("id", 8)) {
				EntityType<?> type = BuiltInRegistries.f_256780_.m_7745_(new ResourceLocation(entityTag.m_128461_("id")));
				if (type != null) return type;
			}
		}
		return defaultType;
	}
}
