// Stand-in for Minecraft 1.20.1: the attribute suppliers per living entity type (Forge's from EntityAttributeCreationEvent first, then the vanilla ones).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeHooks;

/**
 * Only seven types have vanilla suppliers in this stub, while Minecraft's table covers every
 * living type, so other types get null here unless Forge's view has them.
 */
public class DefaultAttributes {
	private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();

	static {
		SUPPLIERS.put(EntityType.f_20555_, Chicken.m_28263_().m_22265_());
		SUPPLIERS.put(EntityType.f_20557_, Cow.m_28307_().m_22265_());
		SUPPLIERS.put(EntityType.f_20452_, Fox.m_28553_().m_22265_());
		SUPPLIERS.put(EntityType.f_20457_, AbstractHorse.m_30627_().m_22265_());
		SUPPLIERS.put(EntityType.f_20466_, Llama.m_30824_().m_22265_());
		SUPPLIERS.put(EntityType.f_20501_, Zombie.m_34328_().m_22265_());
		SUPPLIERS.put(EntityType.f_20532_, Player.m_36340_().m_22265_());
	}

	@Nullable
	public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
		AttributeSupplier supplier = ForgeHooks.getAttributesView().get(type);
		return supplier != null ? supplier : SUPPLIERS.get(type);
	}
}
