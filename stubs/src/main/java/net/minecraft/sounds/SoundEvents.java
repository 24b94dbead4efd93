// Stand-in for Minecraft 1.20.1: the vanilla sound events the mod names, registered in BuiltInRegistries like vanilla.
// Where the vanilla name of an SRG field is not known here, its id path is the SRG name.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
	public static final SoundEvent f_11668_ = register("block.anvil.land");
	public static final SoundEvent f_11669_ = register("block.anvil.place");
	public static final SoundEvent f_11671_ = register("block.anvil.use");
	public static final SoundEvent f_11745_ = register("f_11745_");
	public static final SoundEvent f_11752_ = register("entity.chicken.egg");
	public static final SoundEvent f_11753_ = register("entity.chicken.hurt");
	public static final SoundEvent f_11774_ = register("block.bubble_column.upwards_ambient");
	public static final SoundEvent f_11775_ = register("block.bubble_column.upwards_inside");
	public static final SoundEvent f_11778_ = register("item.bucket.empty");
	public static final SoundEvent f_11780_ = register("item.bucket.empty_lava");
	public static final SoundEvent f_11781_ = register("item.bucket.fill");
	public static final SoundEvent f_11794_ = register("f_11794_");
	public static final SoundEvent f_11907_ = register("block.furnace.fire_crackle");
	public static final SoundEvent f_11937_ = register("block.fire.extinguish");
	public static final SoundEvent f_11943_ = register("f_11943_");
	public static final SoundEvent f_11998_ = register("f_11998_");
	public static final SoundEvent f_12011_ = register("f_12011_");
	public static final SoundEvent f_12012_ = register("f_12012_");
	public static final SoundEvent f_12013_ = register("f_12013_");
	public static final SoundEvent f_12018_ = register("entity.item.break");
	public static final SoundEvent f_12019_ = register("entity.item.pickup");
	public static final SoundEvent f_12030_ = register("f_12030_");
	public static final SoundEvent f_12031_ = register("f_12031_");
	public static final SoundEvent f_12033_ = register("entity.leash_knot.break");
	public static final SoundEvent f_12034_ = register("f_12034_");
	public static final SoundEvent f_12055_ = register("f_12055_");
	public static final SoundEvent f_12056_ = register("f_12056_");
	public static final SoundEvent f_12087_ = register("entity.leash_knot.place");
	public static final SoundEvent f_12198_ = register("f_12198_");
	public static final SoundEvent f_12201_ = register("f_12201_");
	public static final Holder.Reference<SoundEvent> f_12210_ = registerForHolder("block.note_block.bell");
	public static final Holder.Reference<SoundEvent> f_12211_ = registerForHolder("block.note_block.chime");
	public static final SoundEvent f_12311_ = register("block.piston.extend");
	public static final SoundEvent f_12312_ = register("f_12312_");
	public static final SoundEvent f_12331_ = register("f_12331_");
	public static final Holder.Reference<SoundEvent> f_12490_ = registerForHolder("ui.button.click");
	public static final SoundEvent f_12521_ = register("f_12521_");
	public static final SoundEvent f_12541_ = register("f_12541_");
	public static final SoundEvent f_12642_ = register("f_12642_");

	private static SoundEvent register(String name) {
		ResourceLocation id = new ResourceLocation(name);
		return BuiltInRegistries.f_256894_.register(id, SoundEvent.m_262824_(id));
	}

	private static Holder.Reference<SoundEvent> registerForHolder(String name) {
		SoundEvent e = register(name);
		return (Holder.Reference<SoundEvent>) BuiltInRegistries.f_256894_.m_263177_(e);
	}
}
