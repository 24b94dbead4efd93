/*
 * Static holders for the geothermal content: the hot-water fluid type, its source and flowing
 * fluids, its block and bucket, the geyser vent and the generator with their items and block
 * entity types, and two world-generation features. Most holders go on registers owned by Atelier
 * and Gaz. FEATURES is created here and is attached to a bus only through charger. The fluid,
 * block and bucket holders refer to one another through suppliers, and proprietes reads fields
 * declared further down. remplir lists three items for a creative tab.
 */
package com.pelvomex.geothermie;

import com.morecubic.port1201.DeferredBlock;
import com.morecubic.port1201.DeferredHolder;
import com.morecubic.port1201.DeferredItem;
import com.morecubic.port1201.DeferredRegister;
import com.pelvomex.Atelier;
import com.pelvomex.gaz.Gaz;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.common.SoundActions;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.ForgeFlowingFluid;

/**
 * La géothermie : l'eau chaude et son seau, les poches et geysers du monde, l'évent de
 * geyser et le générateur géothermique.
 */
public final class Geothermie {

	/**
	 * Everything here is static, so the class is never instantiated.
	 */
	private Geothermie() {
	}

	/** Le tag commun des sources d'eau chaude*/
	public static final TagKey<Fluid> EAU_CHAUDE_TAG = TagKey.m_203882_(
			Registries.f_256808_, new ResourceLocation("c", "hot_water"));

	/** La teinte de l'eau chaude (ARGB)*/
	public static final int TEINTE = 0xFF6FD3C6;

	/** Le registre des éléments de génération du monde*/
	public static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(
			Registries.f_256833_, "moreindustry_workshop");

	/** Le type de fluide de l'eau chaude*/
	public static final DeferredHolder<FluidType, FluidType> EAU_CHAUDE_GENRE =
			Gaz.FLUID_TYPES.register("eau_chaude", () -> new FluidType(FluidType.Properties.create()
					.descriptionId("block.moreindustry_workshop.eau_chaude")
					.density(1000).viscosity(900)
					.temperature(360)
					.canSwim(true).canDrown(true).canExtinguish(true)
					.supportsBoating(true)
					.sound(SoundActions.BUCKET_FILL, SoundEvents.f_11781_)
					.sound(SoundActions.BUCKET_EMPTY, SoundEvents.f_11778_)));

	/** La source d'eau chaude*/
	public static final DeferredHolder<Fluid, ForgeFlowingFluid.Source> EAU_CHAUDE = Gaz.FLUIDS.register("eau_chaude",
			() -> new ForgeFlowingFluid.Source(proprietes()));

	/** L'eau chaude qui coule*/
	public static final DeferredHolder<Fluid, ForgeFlowingFluid.Flowing> EAU_CHAUDE_QUI_COULE = Gaz.FLUIDS.register(
			"eau_chaude_qui_coule", () -> new ForgeFlowingFluid.Flowing(proprietes()));

	private static ForgeFlowingFluid.Properties proprietes() {
		// Source and flowing fluid each get a new properties object from here. Both point at the
		// same type, source, flowing, block and bucket holders. Spreading uses a tick rate of 5, a
		// slope search of 4 blocks, and a loss of one level per block.
		return new ForgeFlowingFluid.Properties(EAU_CHAUDE_GENRE, EAU_CHAUDE, EAU_CHAUDE_QUI_COULE)
				.block(EAU_CHAUDE_BLOC)
				.bucket(SEAU_D_EAU_CHAUDE)
				.tickRate(5)
				.slopeFindDistance(4)
				.levelDecreasePerBlock(1);
	}

	/**
	 * The properties copy Blocks.f_49990_, then change the map colour and add three more settings.
	 * The constructor lambda calls EAU_CHAUDE.get(), so that fluid holder must already hold its
	 * value when this supplier runs.
	 */
	public static final DeferredBlock<EauChaudeBlock> EAU_CHAUDE_BLOC = Atelier.BLOCS.registerBlock(
			"eau_chaude", p -> new EauChaudeBlock(EAU_CHAUDE.get(), p),
			BlockBehaviour.Properties.m_60926_(Blocks.f_49990_).m_284180_(MapColor.f_283772_)
					.m_278788_().m_278166_(PushReaction.DESTROY).m_222994_());

	/** Le seau plein d'eau chaude ; vidé, il rend un seau vide*/
	public static final DeferredItem<BucketItem> SEAU_D_EAU_CHAUDE = Atelier.OBJETS.registerItem(
			"seau_d_eau_chaude",
			p -> new BucketItem(EAU_CHAUDE.get(), p.m_41495_(Items.f_42446_).m_41487_(1)));

	/**
	 * The vent uses the two-argument m_60913_(1.5f, 6), while the generator below uses the
	 * single-value m_60978_(3.5f).
	 */
	public static final DeferredBlock<EventBlock> EVENT =
			Atelier.BLOCS.registerBlock("event_de_geyser", EventBlock::new, BlockBehaviour.Properties
					.m_284310_()
					.m_284180_(MapColor.f_283919_)
					.m_60913_(1.5f, 6)
					.m_60999_()
					.m_60918_(SoundType.f_154659_)
					.m_60955_());

	/**
	 * The vent's item is a plain block item from the register's helper, as is the generator's.
	 */
	public static final DeferredItem<BlockItem> EVENT_OBJET = Atelier.OBJETS.registerSimpleBlockItem(EVENT);

	/** Le cerveau du geyser s'enregistre ici*/
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EventBlockEntity>> EVENT_BE =
			Atelier.BLOCS_ENTITES.register("event_de_geyser", () -> BlockEntityType.Builder.m_155273_(
					EventBlockEntity::new, EVENT.get()).m_58966_(null));

	public static final DeferredBlock<GeothermiqueBlock> GENERATEUR =
			Atelier.BLOCS.registerBlock("generateur_geothermique", GeothermiqueBlock::new, BlockBehaviour.Properties
					.m_284310_()
					.m_284180_(MapColor.f_283906_)
					.m_60978_(3.5f)
					.m_60999_()
					.m_60918_(SoundType.f_56743_)
					.m_60955_());

	public static final DeferredItem<BlockItem> GENERATEUR_OBJET = Atelier.OBJETS.registerSimpleBlockItem(GENERATEUR);

	/**
	 * Built like EVENT_BE: bound to the one block GENERATEUR.get(), with null passed to m_58966_.
	 * GeothermiqueBlock.genre returns this holder's value.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GeothermiqueBlockEntity>> GENERATEUR_BE =
			Atelier.BLOCS_ENTITES.register("generateur_geothermique", () -> BlockEntityType.Builder.m_155273_(
					GeothermiqueBlockEntity::new, GENERATEUR.get()).m_58966_(null));

	/** La poche d'eau chaude sous terre*/
	public static final DeferredHolder<Feature<?>, PocheFeature> POCHE =
			FEATURES.register("poche_d_eau_chaude",
					() -> new PocheFeature(NoneFeatureConfiguration.f_67815_));

	/** Le geyser d'eau chaude*/
	public static final DeferredHolder<Feature<?>, GeyserFeature> GEYSER =
			FEATURES.register("geyser_d_eau_chaude",
					() -> new GeyserFeature(NoneFeatureConfiguration.f_67815_));

	/** Branche le registre des éléments de génération sur le bus donné.*/
	public static void charger(IEventBus bus) {
		// Without this call POCHE and GEYSER are never registered. The other holders depend on the
		// Atelier and Gaz registers instead.
		FEATURES.register(bus);
	}

	/**
	 * The tab receives generator, vent and bucket, in that order.
	 */
	public static void remplir(CreativeModeTab.Output sortie) {
		sortie.m_246326_(GENERATEUR_OBJET.get());
		sortie.m_246326_(EVENT_OBJET.get());
		sortie.m_246326_(SEAU_D_EAU_CHAUDE.get());
	}
}
