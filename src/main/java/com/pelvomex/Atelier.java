/*
 * Declares the workshop mod's blocks, items, block entity types, menus, recipe types, recipe
 * serializers, data components and creative tab as static fields, then connects them and the mod's
 * subsystems to the mod event bus. The fields are built in declaration order when the class
 * initializes, and two static blocks loop over the Bois values and over MATIERES_A_BOUTON to fill
 * maps of cylinders and buttons that later code reads by key. Many entries pass suppliers or
 * lambdas that call .get() on earlier holders, so a block entity type, a BobineItem or the tab
 * contents look up their blocks and items only when those run. The constructor runs after every
 * static field exists: it hands the mod bus to Tableaux, Port and each subsystem's charger method,
 * then attaches the eight registers. blocBrut maps a metal and a clamped size onto the raw block
 * items.
 */
package com.pelvomex;

import com.mojang.serialization.Codec;
import com.morecubic.port1201.ByteBufCodecs;
import com.morecubic.port1201.DataComponentType;
import com.morecubic.port1201.DeferredBlock;
import com.morecubic.port1201.DeferredHolder;
import com.morecubic.port1201.DeferredItem;
import com.morecubic.port1201.DeferredRegister;
import com.morecubic.port1201.Port;
import com.pelvomex.barrage.Barrage;
import com.pelvomex.block.BatterieBlock;
import com.pelvomex.block.BatterieCreativeBlock;
import com.pelvomex.block.BatterieRedstoneBlock;
import com.pelvomex.block.BobineBlock;
import com.pelvomex.block.Bois;
import com.pelvomex.block.BoiteDerivationBlock;
import com.pelvomex.block.CompresseurBlock;
import com.pelvomex.block.CoquilleBlock;
import com.pelvomex.block.CuveBlock;
import com.pelvomex.block.CylindreBlock;
import com.pelvomex.block.EquilibreuseBlock;
import com.pelvomex.block.EtabliBlock;
import com.pelvomex.block.ForgeBlock;
import com.pelvomex.block.Fraiseuse5AxesBlock;
import com.pelvomex.block.FraiseuseBlock;
import com.pelvomex.block.GenerateurBlock;
import com.pelvomex.block.LaminoirBlock;
import com.pelvomex.block.Metal;
import com.pelvomex.block.MontePneuBlock;
import com.pelvomex.block.PonceuseBlock;
import com.pelvomex.block.PresseAMoulesBlock;
import com.pelvomex.block.entity.BatterieBlockEntity;
import com.pelvomex.block.entity.CompresseurBlockEntity;
import com.pelvomex.block.entity.CoquilleBlockEntity;
import com.pelvomex.block.entity.CuveBlockEntity;
import com.pelvomex.block.entity.EquilibreuseBlockEntity;
import com.pelvomex.block.entity.EtabliBlockEntity;
import com.pelvomex.block.entity.ForgeBlockEntity;
import com.pelvomex.block.entity.Fraiseuse5AxesBlockEntity;
import com.pelvomex.block.entity.FraiseuseBlockEntity;
import com.pelvomex.block.entity.GenerateurBlockEntity;
import com.pelvomex.block.entity.LaminoirBlockEntity;
import com.pelvomex.block.entity.MontePneuBlockEntity;
import com.pelvomex.block.entity.PonceuseBlockEntity;
import com.pelvomex.block.entity.PresseAMoulesBlockEntity;
import com.pelvomex.carburant.Carburants;
import com.pelvomex.eclairage.Eclairage;
import com.pelvomex.electricite.Bout;
import com.pelvomex.foudre.Foudre;
import com.pelvomex.gaine.Gaines;
import com.pelvomex.gaz.Gaz;
import com.pelvomex.geothermie.Geothermie;
import com.pelvomex.item.BobineItem;
import com.pelvomex.item.CableItem;
import com.pelvomex.item.MarteauItem;
import com.pelvomex.item.PerceuseItem;
import com.pelvomex.item.ScieItem;
import com.pelvomex.livre.LivreItem;
import com.pelvomex.manege.Manege;
import com.pelvomex.menu.BatterieMenu;
import com.pelvomex.menu.EquilibreuseMenu;
import com.pelvomex.menu.EtabliMenu;
import com.pelvomex.menu.ForgeMenu;
import com.pelvomex.menu.Fraiseuse5AxesMenu;
import com.pelvomex.menu.FraiseuseMenu;
import com.pelvomex.menu.GenerateurMenu;
import com.pelvomex.menu.LaminoirMenu;
import com.pelvomex.menu.MontePneuMenu;
import com.pelvomex.menu.PonceuseMenu;
import com.pelvomex.menu.PresseAMoulesMenu;
import com.pelvomex.plomberie.Plomberie;
import com.pelvomex.port.Tableaux;
import com.pelvomex.recette.AssemblageRecipe;
import com.pelvomex.recette.FraisageRecipe;
import com.pelvomex.recette.LaminageRecipe;
import com.pelvomex.recette.MontagePneuRecipe;
import com.pelvomex.recette.MoulageRecipe;
import com.pelvomex.recette.PoncageRecipe;
import com.pelvomex.recette.UsinageRecipe;
import com.pelvomex.tapis.Tapis;
import com.pelvomex.vapeur.Vapeur;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The annotation value is MODID, so the string used by the mod loader and the namespace of every
 * entry below always match; the loader builds one instance through the no-argument constructor.
 */
@Mod(Atelier.MODID)
public class Atelier {

	/**
	 * Namespace of every registry entry here, of the ResourceLocation of each recipe type, and the
	 * suffix of the creative tab's translation key "itemGroup." + MODID; LivreItem also receives
	 * it.
	 */
	public static final String MODID = "moreindustry_workshop";
	/**
	 * These eight registers only gather entries while the static fields are built; the constructor
	 * attaches each of them to the mod bus, and the field types show which registry each one
	 * targets.
	 */
	public static final DeferredRegister.Blocks BLOCS = DeferredRegister.createBlocks(MODID);
	public static final DeferredRegister.Items OBJETS = DeferredRegister.createItems(MODID);
	public static final DeferredRegister<CreativeModeTab> ONGLETS = DeferredRegister.create(Registries.f_279569_, MODID);
	public static final DeferredRegister<BlockEntityType<?>> BLOCS_ENTITES = DeferredRegister.create(Registries.f_256922_, MODID);

	public static final DeferredRegister<MenuType<?>> PANNEAUX = DeferredRegister.create(Registries.f_256798_, MODID);
	public static final DeferredRegister<RecipeType<?>> GENRES_DE_RECETTE = DeferredRegister.create(Registries.f_256954_, MODID);
	/**
	 * Data component register; every component below gives a Codec for saved data and a stream
	 * codec for network sync, and both must describe the same value type.
	 */
	public static final DeferredRegister.DataComponents COMPOSANTS = DeferredRegister.createDataComponents(MODID);

	public static final DeferredRegister<RecipeSerializer<?>> SERIALISEURS = DeferredRegister.create(Registries.f_256764_, MODID);

	/**
	 * The LAMINOIR holder is reused by LAMINOIR_OBJET and by the supplier of LAMINOIR_BE, so it
	 * has to be declared before both.
	 */
	public static final DeferredBlock<LaminoirBlock> LAMINOIR = BLOCS.registerBlock("laminoir", LaminoirBlock::new, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(3.5F).m_60999_().m_60918_(SoundType.f_56743_).m_60955_());
	public static final DeferredBlock<CoquilleBlock> COQUILLE = BLOCS.registerBlock("coquille", CoquilleBlock::new, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(3.5F).m_60999_().m_60918_(SoundType.f_56743_).m_60955_().m_222994_());
	public static final DeferredItem<BlockItem> LAMINOIR_OBJET = OBJETS.registerSimpleBlockItem(LAMINOIR);
	/**
	 * The supplier calls LAMINOIR.get() only when it is invoked, not while this field initializes;
	 * every other block entity type below is written the same way.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LaminoirBlockEntity>> LAMINOIR_BE = BLOCS_ENTITES.register("laminoir", () -> BlockEntityType.Builder.m_155273_(LaminoirBlockEntity::new, LAMINOIR.get()).m_58966_(null));
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CoquilleBlockEntity>> COQUILLE_BE = BLOCS_ENTITES.register("coquille", () -> BlockEntityType.Builder.m_155273_(CoquilleBlockEntity::new, COQUILLE.get()).m_58966_(null));
	/**
	 * IForgeMenuType.create takes a factory that also receives the extra buffer written when the
	 * menu is opened, so the client-side LaminoirMenu constructor must read what the opening side
	 * writes.
	 */
	public static final DeferredHolder<MenuType<?>, MenuType<LaminoirMenu>> LAMINOIR_MENU = PANNEAUX.register("laminoir", () -> IForgeMenuType.create(LaminoirMenu::new));
	public static final DeferredItem<Item> MANIVELLE = OBJETS.registerSimpleItem("manivelle");
	/**
	 * The path given to RecipeType.simple repeats the register name "laminage"; the other recipe
	 * types keep the same match, so renaming one means editing both strings.
	 */
	public static final DeferredHolder<RecipeType<?>, RecipeType<LaminageRecipe>> LAMINAGE = GENRES_DE_RECETTE.register("laminage", () -> RecipeType.simple(new ResourceLocation(MODID, "laminage")));
	/**
	 * The serializer is registered under the same name as its recipe type, which pairs the
	 * LaminageRecipe.Serialiseur with LAMINAGE by id.
	 */
	public static final DeferredHolder<RecipeSerializer<?>, LaminageRecipe.Serialiseur> LAMINAGE_SERIALISEUR = SERIALISEURS.register("laminage", LaminageRecipe.Serialiseur::new);

	public static final DeferredBlock<EtabliBlock> ETABLI = BLOCS.registerBlock("etabli", EtabliBlock::new, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_).m_60978_(2.5F).m_60918_(SoundType.f_56736_).m_60955_());
	public static final DeferredItem<BlockItem> ETABLI_OBJET = OBJETS.registerSimpleBlockItem(ETABLI);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EtabliBlockEntity>> ETABLI_BE = BLOCS_ENTITES.register("etabli", () -> BlockEntityType.Builder.m_155273_(EtabliBlockEntity::new, ETABLI.get()).m_58966_(null));
	public static final DeferredHolder<MenuType<?>, MenuType<EtabliMenu>> ETABLI_MENU = PANNEAUX.register("etabli", () -> IForgeMenuType.create(EtabliMenu::new));

	public static final DeferredBlock<CompresseurBlock> COMPRESSEUR = BLOCS.registerBlock("compresseur", CompresseurBlock::new, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283913_).m_60978_(3.5F).m_60999_().m_60918_(SoundType.f_56743_).m_60955_());
	public static final DeferredItem<BlockItem> COMPRESSEUR_OBJET = OBJETS.registerSimpleBlockItem(COMPRESSEUR);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CompresseurBlockEntity>> COMPRESSEUR_BE = BLOCS_ENTITES.register("compresseur", () -> BlockEntityType.Builder.m_155273_(CompresseurBlockEntity::new, COMPRESSEUR.get()).m_58966_(null));
	/**
	 * Item data component that stores a BlockPos, saved with the BlockPos codec and synced with
	 * ByteBufCodecs.BLOCK_POS.
	 */
	public static final DeferredHolder<DataComponentType<?>, DataComponentType<BlockPos>> ATTACHE = COMPOSANTS.registerComponentType("attache", c -> c.persistent(BlockPos.f_121852_).networkSynchronized(ByteBufCodecs.BLOCK_POS));
	/**
	 * The properties passed in are adjusted before PerceuseItem is built, so the item gets the
	 * changed properties instead of the defaults.
	 */
	public static final DeferredItem<PerceuseItem> PERCEUSE = OBJETS.registerItem("perceuse_pneumatique", p -> new PerceuseItem(p.m_41487_(1)));
	/**
	 * The lambda reads the ALLUME property of each generator state and gives 11 when it is set and
	 * 0 otherwise, so the value follows the block state without a lookup in the block entity.
	 */
	public static final DeferredBlock<GenerateurBlock> GENERATEUR = BLOCS.registerBlock("generateur", GenerateurBlock::new, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(3.5F).m_60999_().m_60918_(SoundType.f_56743_).m_60953_(s -> s.m_61143_(GenerateurBlock.ALLUME) ? 11 : 0).m_60955_());
	/**
	 * The three-argument predicate ignores its inputs and always answers false for every state of
	 * the tank.
	 */
	public static final DeferredBlock<CuveBlock> CUVE = BLOCS.registerBlock("cuve", CuveBlock::new, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(2.5F).m_60999_().m_60918_(SoundType.f_56743_).m_60955_().m_60971_((a, b, c) -> false));
	public static final DeferredItem<BlockItem> CUVE_OBJET = OBJETS.registerSimpleBlockItem(CUVE);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CuveBlockEntity>> CUVE_BE = BLOCS_ENTITES.register("cuve", () -> BlockEntityType.Builder.m_155273_(CuveBlockEntity::new, CUVE.get()).m_58966_(null));
	public static final DeferredItem<BlockItem> GENERATEUR_OBJET = OBJETS.registerSimpleBlockItem(GENERATEUR);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GenerateurBlockEntity>> GENERATEUR_BE = BLOCS_ENTITES.register("generateur", () -> BlockEntityType.Builder.m_155273_(GenerateurBlockEntity::new, GENERATEUR.get()).m_58966_(null));
	public static final DeferredHolder<MenuType<?>, MenuType<GenerateurMenu>> GENERATEUR_MENU = PANNEAUX.register("generateur", () -> IForgeMenuType.create(GenerateurMenu::new));
	public static final DeferredBlock<BatterieBlock> BATTERIE = BLOCS.registerBlock("batterie", BatterieBlock::new, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_).m_60978_(3.5F).m_60999_().m_60918_(SoundType.f_56743_));
	public static final DeferredItem<BlockItem> BATTERIE_OBJET = OBJETS.registerSimpleBlockItem(BATTERIE);
	/**
	 * BATTERIE_REDSTONE and BATTERIE_REDSTONE_OR use the same class and the same properties; only
	 * their registry names tell them apart.
	 */
	public static final DeferredBlock<BatterieRedstoneBlock> BATTERIE_REDSTONE = BLOCS.registerBlock("batterie_redstone", BatterieRedstoneBlock::new, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_).m_60978_(2.0F).m_60918_(SoundType.f_56736_).m_60955_());
	public static final DeferredItem<BlockItem> BATTERIE_REDSTONE_OBJET = OBJETS.registerSimpleBlockItem(BATTERIE_REDSTONE);
	/**
	 * CHARGE and COUPS are plain integer components, saved with Codec.INT and sent as var-ints, so
	 * small values use fewer bytes on the wire.
	 */
	public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> CHARGE = COMPOSANTS.registerComponentType("charge", c -> c.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));
	public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> COUPS = COMPOSANTS.registerComponentType("coups", c -> c.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));
	public static final DeferredBlock<BatterieRedstoneBlock> BATTERIE_REDSTONE_OR = BLOCS.registerBlock("batterie_redstone_or", BatterieRedstoneBlock::new, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_).m_60978_(2.0F).m_60918_(SoundType.f_56736_).m_60955_());
	public static final DeferredItem<BlockItem> BATTERIE_REDSTONE_OR_OBJET = OBJETS.registerSimpleBlockItem(BATTERIE_REDSTONE_OR);
	/**
	 * One block entity type is bound to three blocks, so a BatterieBlockEntity can stand on
	 * BATTERIE, BATTERIE_REDSTONE or BATTERIE_REDSTONE_OR; a new battery block needs adding to
	 * this list to hold one.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BatterieBlockEntity>> BATTERIE_BE = BLOCS_ENTITES.register("batterie", () -> BlockEntityType.Builder.m_155273_(BatterieBlockEntity::new, BATTERIE.get(), BATTERIE_REDSTONE.get(), BATTERIE_REDSTONE_OR.get()).m_58966_(null));
	public static final DeferredBlock<BatterieCreativeBlock> BATTERIE_CREATIVE = BLOCS.registerBlock("batterie_creative", BatterieCreativeBlock::new, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283889_).m_60913_(-1f, 3600000.0F).m_222994_().m_60918_(SoundType.f_56743_));
	public static final DeferredItem<BlockItem> BATTERIE_CREATIVE_OBJET = OBJETS.registerSimpleBlockItem(BATTERIE_CREATIVE);
	public static final DeferredHolder<MenuType<?>, MenuType<BatterieMenu>> BATTERIE_MENU = PANNEAUX.register("batterie", () -> IForgeMenuType.create(BatterieMenu::new));
	// ------ Electricité

	public static final DeferredBlock<BoiteDerivationBlock> BOITE_DERIVATION = BLOCS.registerBlock("boite_derivation", BoiteDerivationBlock::new, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(0.3F).m_60918_(SoundType.f_56743_).m_60910_().m_60955_().m_222994_().m_278166_(PushReaction.DESTROY));
	/**
	 * Stores a Bout on an item, with Bout's own CODEC for saving and STREAM_CODEC for sync.
	 */
	public static final DeferredHolder<DataComponentType<?>, DataComponentType<Bout>> BOUT_DE_CABLE = COMPOSANTS.registerComponentType("bout_de_cable", c -> c.persistent(Bout.CODEC).networkSynchronized(Bout.STREAM_CODEC));
	/**
	 * The two cable items share CableItem and differ only in the boolean passed to it: true for
	 * cable_electrique, false for cable_cuivre.
	 */
	public static final DeferredItem<CableItem> CABLE = OBJETS.registerItem("cable_electrique", p -> new CableItem(p, true));
	public static final DeferredItem<CableItem> CABLE_CUIVRE = OBJETS.registerItem("cable_cuivre", p -> new CableItem(p, false));

	/**
	 * BobineBlock gets true for the large coil and false for the small one; the two registrations
	 * differ only in that flag and in the first numeric property.
	 */
	public static final DeferredBlock<BobineBlock> BOBINE_GRANDE = BLOCS.registerBlock("bobine_grande", p -> new BobineBlock(true, p), BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_).m_60978_(1.5F).m_60918_(SoundType.f_56736_).m_60955_());
	public static final DeferredBlock<BobineBlock> BOBINE_PETITE = BLOCS.registerBlock("bobine_petite", p -> new BobineBlock(false, p), BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_).m_60978_(1.0F).m_60918_(SoundType.f_56736_).m_60955_());
	/**
	 * BobineItem is given the block through BOBINE_GRANDE.get() inside the lambda, so the block is
	 * looked up when the item is built; the coil blocks use these custom items instead of
	 * registerSimpleBlockItem.
	 */
	public static final DeferredItem<BobineItem> BOBINE_GRANDE_OBJET = OBJETS.registerItem("bobine_grande", p -> new BobineItem(BOBINE_GRANDE.get(), p));
	public static final DeferredItem<BobineItem> BOBINE_PETITE_OBJET = OBJETS.registerItem("bobine_petite", p -> new BobineItem(BOBINE_PETITE.get(), p));

	public static final DeferredBlock<FraiseuseBlock> FRAISEUSE = BLOCS.registerBlock("fraiseuse", FraiseuseBlock::new, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(4f).m_60999_().m_60918_(SoundType.f_56743_).m_60955_());
	public static final DeferredItem<BlockItem> FRAISEUSE_OBJET = OBJETS.registerSimpleBlockItem(FRAISEUSE);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FraiseuseBlockEntity>> FRAISEUSE_BE = BLOCS_ENTITES.register("fraiseuse", () -> BlockEntityType.Builder.m_155273_(FraiseuseBlockEntity::new, FRAISEUSE.get()).m_58966_(null));
	/**
	 * As for the generator, the value follows one state property: 13 when CHAUDE is set, 0
	 * otherwise.
	 */
	public static final DeferredBlock<ForgeBlock> FORGE = BLOCS.registerBlock("forge", ForgeBlock::new, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(4f).m_60999_().m_60918_(SoundType.f_56743_).m_60953_(s -> s.m_61143_(ForgeBlock.CHAUDE) ? 13 : 0).m_60955_());
	public static final DeferredItem<BlockItem> FORGE_OBJET = OBJETS.registerSimpleBlockItem(FORGE);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ForgeBlockEntity>> FORGE_BE = BLOCS_ENTITES.register("forge", () -> BlockEntityType.Builder.m_155273_(ForgeBlockEntity::new, FORGE.get()).m_58966_(null));
	public static final DeferredHolder<MenuType<?>, MenuType<ForgeMenu>> FORGE_MENU = PANNEAUX.register("forge", () -> IForgeMenuType.create(ForgeMenu::new));
	public static final List<String> MOULES = List.of("moule_a_lingots", "moule_a_bloc_petit", "moule_a_bloc_moyen", "moule_a_bloc_gros");
	/**
	 * toList() is the terminal step, so the four mould items are registered right here, in the
	 * order of MOULES, and OBJETS_MOULES keeps that order for the creative tab.
	 */
	public static final List<DeferredItem<Item>> OBJETS_MOULES = MOULES.stream().map(OBJETS::registerSimpleItem).toList();
	public static final DeferredItem<Item> LINGOT_TRAITE = OBJETS.registerSimpleItem("lingot_d_acier");
	public static final DeferredBlock<Fraiseuse5AxesBlock> FRAISEUSE5 = BLOCS.registerBlock("fraiseuse_5_axes", Fraiseuse5AxesBlock::new, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_).m_60978_(4f).m_60999_().m_60918_(SoundType.f_56743_).m_60955_());
	public static final DeferredItem<BlockItem> FRAISEUSE5_OBJET = OBJETS.registerSimpleBlockItem(FRAISEUSE5);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<Fraiseuse5AxesBlockEntity>> FRAISEUSE5_BE = BLOCS_ENTITES.register("fraiseuse_5_axes", () -> BlockEntityType.Builder.m_155273_(Fraiseuse5AxesBlockEntity::new, FRAISEUSE5.get()).m_58966_(null));
	public static final DeferredHolder<MenuType<?>, MenuType<Fraiseuse5AxesMenu>> FRAISEUSE5_MENU = PANNEAUX.register("fraiseuse_5_axes", () -> IForgeMenuType.create(Fraiseuse5AxesMenu::new));

	public static final DeferredBlock<Block> BLOC_D_ACIER = BLOCS.registerSimpleBlock("bloc_d_acier", BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(5f, 6f).m_60999_().m_60918_(SoundType.f_56743_));
	public static final DeferredItem<BlockItem> BLOC_D_ACIER_OBJET = OBJETS.registerSimpleBlockItem(BLOC_D_ACIER);
	/**
	 * The three steel raw blocks have their own fields; blocBrut returns them for Metal.ACIER,
	 * while the other metals use OBJETS_BRUTS_AUTRES.
	 */
	public static final DeferredItem<Item> BRUT_PETIT = OBJETS.registerSimpleItem("bloc_brut_petit");
	public static final DeferredItem<Item> BRUT_MOYEN = OBJETS.registerSimpleItem("bloc_brut_moyen");
	public static final DeferredItem<Item> BRUT_GROS = OBJETS.registerSimpleItem("bloc_brut_gros");
	public static final List<String> TAILLES_BRUTES = List.of("petit", "moyen", "gros");
	public static final List<String> METAUX_BRUTS = List.of("or", "cuivre", "netherite", "fer");
	/**
	 * The metal is the outer loop and the size the inner one, giving 12 items ordered or petit, or
	 * moyen, or gros, cuivre petit and so on; blocBrut relies on this layout, so the loop order
	 * and both lists must stay as they are.
	 */
	public static final List<DeferredItem<Item>> OBJETS_BRUTS_AUTRES = METAUX_BRUTS.stream().flatMap(m -> TAILLES_BRUTES.stream().map(t -> OBJETS.registerSimpleItem("bloc_brut_" + t + "_" + m))).toList();

	/** Le bloc brut du metal donné. Taille bornée de 0 a 2 */
	public static DeferredItem<Item> blocBrut(Metal m, int taille) {
		// Clamps the size into 0..2 first: taille 5 gives 2 and taille -3 gives 0, so the switch
		// and the index below never go out of range because of the size.
		var quelle = Math.max(0, Math.min(2, taille));
		// Steel has its own three fields and is not in METAUX_BRUTS, so it must be handled before
		// the list lookup.
		if (m == Metal.ACIER)
			return switch (quelle) {
			case 0 -> Atelier.BRUT_PETIT;
			case 1 -> Atelier.BRUT_MOYEN;
			default -> Atelier.BRUT_GROS;
			};
		// Finds the metal's row by comparing the string from m_7912_() with the entries of
		// METAUX_BRUTS; a value that is not in the list gives -1.
		var rang = Atelier.METAUX_BRUTS.indexOf(m.m_7912_());
		// Index is row times 3 plus size: cuivre (row 1) with moyen (1) gives 1 * 3 + 1 = 4, the
		// item "bloc_brut_moyen_cuivre"; a row of -1 gives a negative index and get throws
		// IndexOutOfBoundsException.
		return Atelier.OBJETS_BRUTS_AUTRES.get(rang * Atelier.TAILLES_BRUTES.size() + quelle);
	}

	/**
	 * Names of the 21 engine parts; the order of this list is the order in which their items are
	 * registered and shown in the creative tab.
	 */
	public static final List<String> PIECES_MOTEUR = List.of(
			// blocs à usiner
			"piston_petit", "piston_moyen", "piston_gros", "piston_renforce", "bielle", "bielle_renforcee", "vilebrequin_petit", "vilebrequin_moyen", "vilebrequin_gros",
			"injecteur", "injecteur_performance",
			// monté dessus
			"calculateur", "boite_a_air", "durite",
			// blocs moteur, à usiner
			"bloc_moteur_50", "bloc_moteur_250", "bloc_moteur_450", "bloc_moteur_bi_600", "bloc_moteur_bi_1100", "bloc_moteur_quadro_600", "bloc_moteur_boxer_1200"
			);
	/**
	 * Registers one plain item per name when the stream is collected, keeping the order of
	 * PIECES_MOTEUR.
	 */
	public static final List<DeferredItem<Item>> OBJETS_PIECES_MOTEUR = PIECES_MOTEUR.stream().map(OBJETS::registerSimpleItem).toList();
	/**
	 * Only names, not items: the 18 parts left once calculateur, boite_a_air and durite are
	 * removed; a new mounted part must be added to this filter or it will count as machined.
	 */
	public static final List<String> PIECES_USINEES = PIECES_MOTEUR.stream().filter(p -> !p.equals("calculateur") && !p.equals("boite_a_air") && !p.equals("durite")).toList();

	public static final DeferredBlock<PonceuseBlock> PONCEUSE = BLOCS.registerBlock("ponceuse", PonceuseBlock::new, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(3.5F).m_60918_(SoundType.f_56743_).m_60955_());
	public static final DeferredItem<BlockItem> PONCEUSE_OBJET = OBJETS.registerSimpleBlockItem(PONCEUSE);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PonceuseBlockEntity>> PONCEUSE_BE = BLOCS_ENTITES.register("ponceuse", () -> BlockEntityType.Builder.m_155273_(PonceuseBlockEntity::new, PONCEUSE.get()).m_58966_(null));
	public static final DeferredHolder<MenuType<?>, MenuType<PonceuseMenu>> PONCEUSE_MENU = PANNEAUX.register("ponceuse", () -> IForgeMenuType.create(PonceuseMenu::new));
	public static final DeferredItem<Item> FOND_DE_CADRAN = OBJETS.registerSimpleItem("fond_de_cadran");
	public static final DeferredHolder<RecipeType<?>, RecipeType<FraisageRecipe>> FRAISAGE = GENRES_DE_RECETTE.register("fraisage", () -> RecipeType.simple(new ResourceLocation(MODID, "fraisage")));
	public static final DeferredHolder<RecipeSerializer<?>, FraisageRecipe.Serialiseur> FRAISAGE_SERIALISEUR = SERIALISEURS.register("fraisage", FraisageRecipe.Serialiseur::new);
	public static final DeferredHolder<MenuType<?>, MenuType<FraiseuseMenu>> FRAISEUSE_MENU = PANNEAUX.register("fraiseuse", () -> IForgeMenuType.create(FraiseuseMenu::new));

	public static final DeferredHolder<RecipeType<?>, RecipeType<PoncageRecipe>> PONCAGE = GENRES_DE_RECETTE.register("poncage", () -> RecipeType.simple(new ResourceLocation(MODID, "poncage")));
	public static final DeferredHolder<RecipeSerializer<?>, PoncageRecipe.Serialiseur> PONCAGE_SERIALISEUR = SERIALISEURS.register("poncage", PoncageRecipe.Serialiseur::new);

	public static final DeferredBlock<PresseAMoulesBlock> PRESSE_A_MOULES = BLOCS.registerBlock("presse_a_moules", PresseAMoulesBlock::new, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(3.5F).m_60918_(SoundType.f_56743_).m_60955_());
	public static final DeferredItem<BlockItem> PRESSE_A_MOULES_OBJET = OBJETS.registerSimpleBlockItem(PRESSE_A_MOULES);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PresseAMoulesBlockEntity>> PRESSE_A_MOULES_BE = BLOCS_ENTITES.register("presse_a_moules", () -> BlockEntityType.Builder.m_155273_(PresseAMoulesBlockEntity::new, PRESSE_A_MOULES.get()).m_58966_(null));
	public static final DeferredHolder<MenuType<?>, MenuType<PresseAMoulesMenu>> PRESSE_A_MOULES_MENU = PANNEAUX.register("presse_a_moules", () -> IForgeMenuType.create(PresseAMoulesMenu::new));
	public static final DeferredHolder<RecipeType<?>, RecipeType<MoulageRecipe>> MOULAGE = GENRES_DE_RECETTE.register("moulage", () -> RecipeType.simple(new ResourceLocation(MODID, "moulage")));
	public static final DeferredHolder<RecipeSerializer<?>, MoulageRecipe.Serialiseur> MOULAGE_SERIALISEUR = SERIALISEURS.register("moulage", MoulageRecipe.Serialiseur::new);

	public static final DeferredBlock<MontePneuBlock> MONTE_PNEU = BLOCS.registerBlock("monte_pneu", MontePneuBlock::new, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(3.5F).m_60918_(SoundType.f_56743_).m_60955_());
	public static final DeferredItem<BlockItem> MONTE_PNEU_OBJET = OBJETS.registerSimpleBlockItem(MONTE_PNEU);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MontePneuBlockEntity>> MONTE_PNEU_BE = BLOCS_ENTITES.register("monte_pneu", () -> BlockEntityType.Builder.m_155273_(MontePneuBlockEntity::new, MONTE_PNEU.get()).m_58966_(null));
	public static final DeferredHolder<MenuType<?>, MenuType<MontePneuMenu>> MONTE_PNEU_MENU = PANNEAUX.register("monte_pneu", () -> IForgeMenuType.create(MontePneuMenu::new));
	public static final DeferredHolder<RecipeType<?>, RecipeType<MontagePneuRecipe>> MONTAGE_PNEU = GENRES_DE_RECETTE.register("montage_pneu", () -> RecipeType.simple(new ResourceLocation(MODID, "montage_pneu")));
	public static final DeferredHolder<RecipeSerializer<?>, MontagePneuRecipe.Serialiseur> MONTAGE_PNEU_SERIALISEUR = SERIALISEURS.register("montage_pneu", MontagePneuRecipe.Serialiseur::new);
	/**
	 * Integer component saved and synced the same way as CHARGE and COUPS.
	 */
	public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> DESEQUILIBRE = COMPOSANTS.registerComponentType("desequilibre", c -> c.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT));
	public static final DeferredBlock<EquilibreuseBlock> EQUILIBREUSE = BLOCS.registerBlock("equilibreuse", EquilibreuseBlock::new, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(3.5F).m_60918_(SoundType.f_56743_).m_60955_());
	public static final DeferredItem<BlockItem> EQUILIBREUSE_OBJET = OBJETS.registerSimpleBlockItem(EQUILIBREUSE);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EquilibreuseBlockEntity>> EQUILIBREUSE_BE = BLOCS_ENTITES.register("equilibreuse", () -> BlockEntityType.Builder.m_155273_(EquilibreuseBlockEntity::new, EQUILIBREUSE.get()).m_58966_(null));
	public static final DeferredHolder<MenuType<?>, MenuType<EquilibreuseMenu>> EQUILIBREUSE_MENU = PANNEAUX.register("equilibreuse", () -> IForgeMenuType.create(EquilibreuseMenu::new));

	/** Les blocs de cylindre en bois */
	public static final Map<Bois, DeferredBlock<CylindreBlock>> PETITS_CYLINDRES_BLOCS = new EnumMap<>(Bois.class);
	public static final Map<Bois, DeferredBlock<CylindreBlock>> GROS_CYLINDRES_BLOCS = new EnumMap<>(Bois.class);
	/** Les objets des cylindres en bois */
	public static final Map<Bois, DeferredItem<BlockItem>> PETITS_CYLINDRES = new EnumMap<>(Bois.class);
	public static final Map<Bois, DeferredItem<BlockItem>> GROS_CYLINDRES = new EnumMap<>(Bois.class);

	/** Rayon et longueur des petits / gros cylindres */
	public static final double PETIT_RAYON = 1.5, PETITE_LONGUEUR = 4, GROS_RAYON = 8, GROSSE_LONGUEUR = 16;

	static {// les cylindres en bois
		for (var b : Bois.values()) {
			// The registry names are built from m_7912_() of each Bois value, so two values giving
			// the same string would collide in the registers.
			var nom = b.m_7912_();
			// Both sizes use the same CylindreBlock class and differ only in the radius and length
			// constants; cylindreDeBois() is called once per block.
			var petit = BLOCS.registerBlock("petit_cylindre_" + nom, p -> new CylindreBlock(PETIT_RAYON, PETITE_LONGUEUR, p), Atelier.cylindreDeBois());
			var gros = BLOCS.registerBlock("gros_cylindre_" + nom, p -> new CylindreBlock(GROS_RAYON, GROSSE_LONGUEUR, p), Atelier.cylindreDeBois());
			Atelier.PETITS_CYLINDRES_BLOCS.put(b, petit);
			Atelier.GROS_CYLINDRES_BLOCS.put(b, gros);
			Atelier.PETITS_CYLINDRES.put(b, Atelier.OBJETS.registerSimpleBlockItem(petit));
			Atelier.GROS_CYLINDRES.put(b, Atelier.OBJETS.registerSimpleBlockItem(gros));
		}
	}

	/**
	 * Recipe type and serializer for usinage, paired by the same name as the other recipe types.
	 */
	public static final DeferredHolder<RecipeType<?>, RecipeType<UsinageRecipe>> USINAGE = GENRES_DE_RECETTE.register("usinage", () -> RecipeType.simple(new ResourceLocation(MODID, "usinage")));
	public static final DeferredHolder<RecipeSerializer<?>, UsinageRecipe.Serialiseur> USINAGE_SERIALISEUR = SERIALISEURS.register("usinage", UsinageRecipe.Serialiseur::new);
	/**
	 * One field holds one metal plate; the five are listed one by one in the creative tab.
	 */
	public static final DeferredItem<Item>
	// diverses pieces
	PLAQUE_DE_FER = OBJETS.registerSimpleItem("plaque_de_fer")
			, PLAQUE_D_OR = OBJETS.registerSimpleItem("plaque_d_or")
			, PLAQUE_DE_CUIVRE = OBJETS.registerSimpleItem("plaque_de_cuivre")
			, PLAQUE_D_ACIER = OBJETS.registerSimpleItem("plaque_d_acier")
			, PLAQUE_DE_NETHERITE = OBJETS.registerSimpleItem("plaque_de_netherite");
	public static final List<String> TIGES = List.of("tige_de_fer", "tige_d_or", "tige_de_cuivre", "tige_d_acier", "tige_de_netherite");
	/**
	 * Registers the five rods in the order of TIGES, the same order the creative tab loops over.
	 */
	public static final List<DeferredItem<Item>> OBJETS_TIGES = TIGES.stream().map(OBJETS::registerSimpleItem).toList();
	/**
	 * The properties are adjusted before the MarteauItem is built, like SCIE and the two roller
	 * items below.
	 */
	public static final DeferredItem<MarteauItem> MARTEAU = OBJETS.registerItem("marteau_de_forgeron", p -> new MarteauItem(p.m_41503_(50)));
	public static final DeferredHolder<RecipeType<?>, RecipeType<AssemblageRecipe>> ASSEMBLAGE = GENRES_DE_RECETTE.register("assemblage", () -> RecipeType.simple(new ResourceLocation(MODID, "assemblage")));
	public static final DeferredHolder<RecipeSerializer<?>, AssemblageRecipe.Serialiseur> ASSEMBLAGE_SERIALISEUR = SERIALISEURS.register("assemblage", AssemblageRecipe.Serialiseur::new);
	/**
	 * SCIE, ROULEAUX_A_PLAQUES and ROULEAUX_A_FIL take a numeric property before construction; the
	 * other items in this group are plain items.
	 */
	public static final DeferredItem<Item>
	SCIE = OBJETS.registerItem("scie_a_metaux", p -> new ScieItem(p.m_41503_(160)))
			, PIED_DE_MACHINE = OBJETS.registerSimpleItem("pied_de_machine")
			, BOITIER = OBJETS.registerSimpleItem("boitier_electrique")
			, ECRAN = OBJETS.registerSimpleItem("ecran_tactile")
			, PAPIER_DE_VERRE = OBJETS.registerSimpleItem("papier_de_verre")
			, ENGRENAGE_D_ACIER = OBJETS.registerSimpleItem("engrenage_d_acier")
			, MOTEUR_D_ACIER = OBJETS.registerSimpleItem("moteur_electrique_d_acier")
			, ENGRENAGE = OBJETS.registerSimpleItem("engrenage_de_fer")
			, BOBINE = OBJETS.registerSimpleItem("bobine_de_cuivre")
			, MOTEUR = OBJETS.registerSimpleItem("moteur_electrique")
			, REDUCTEUR = OBJETS.registerSimpleItem("reducteur")
			, ROULEAU = OBJETS.registerSimpleItem("rouleau_d_acier")
			, ROULEAUX_A_PLAQUES = OBJETS.registerItem("rouleaux_a_plaques", p -> new Item(p.m_41503_(1024)))
			, ROULEAUX_A_FIL = OBJETS.registerItem("rouleaux_a_fil", p -> new Item(p.m_41503_(768)));
	/**
	 * Five plain chassis blocks, each made by chassis() with identical properties; only the
	 * registry name changes.
	 */
	public static final DeferredBlock<Block>
	CHASSIS_BLOC_ACIER = Atelier.chassis("chassis_d_acier")
			, CHASSIS_BLOC_FER = Atelier.chassis("chassis_de_fer")
			, CHASSIS_BLOC_OR = Atelier.chassis("chassis_d_or")
			, CHASSIS_BLOC_CUIVRE = Atelier.chassis("chassis_de_cuivre")
			, CHASSIS_BLOC_NETHERITE = Atelier.chassis("chassis_de_netherite")
	;
	/**
	 * Block items for the five chassis; CHASSIS is the steel one, and CHASSIS_TOUS below gathers
	 * all five in a different order.
	 */
	public static final DeferredItem<BlockItem>
	CHASSIS = OBJETS.registerSimpleBlockItem(CHASSIS_BLOC_ACIER), CHASSIS_DE_FER = OBJETS.registerSimpleBlockItem(CHASSIS_BLOC_FER), CHASSIS_D_OR = OBJETS.registerSimpleBlockItem(CHASSIS_BLOC_OR), CHASSIS_DE_CUIVRE = OBJETS.registerSimpleBlockItem(CHASSIS_BLOC_CUIVRE), CHASSIS_DE_NETHERITE = OBJETS.registerSimpleBlockItem(CHASSIS_BLOC_NETHERITE)
	;

	/**
	 * Properties shared by the wooden cylinders of both sizes, so both sizes of each wood behave
	 * alike.
	 */
	private static BlockBehaviour.Properties cylindreDeBois() {
		return BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283825_).m_60978_(2.0F).m_60918_(SoundType.f_56736_).m_60955_();
	}

	/**
	 * Registers a plain Block under the given name with the properties shared by all chassis.
	 */
	private static DeferredBlock<Block> chassis(String nom) {
		return BLOCS.registerSimpleBlock(nom, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(3F).m_60918_(SoundType.f_56743_).m_60955_());
	}

	/**
	 * Drives the second static block; each name here must also be a key of GENRES and SONS, since
	 * those maps are read with it.
	 */
	public static final List<String> MATIERES_A_BOUTON = List.of("fer", "cuivre", "redstone");
	/**
	 * Map.of gives null for an absent key, so a name missing here would pass a null BlockSetType
	 * to ButtonBlock; fer and cuivre share one set type, redstone uses another.
	 */
	private static final Map<String, BlockSetType> GENRES = Map.of("fer", BlockSetType.f_271132_, "cuivre", BlockSetType.f_271132_, "redstone", BlockSetType.f_271479_);
	/**
	 * LinkedHashMaps keep the order of MATIERES_A_BOUTON, so iterating them gives fer, cuivre,
	 * redstone.
	 */
	public static final Map<String, DeferredBlock<CylindreBlock>> PETITS_CYLINDRES_METAL_BLOCS = new LinkedHashMap<>();
	public static final Map<String, DeferredBlock<CylindreBlock>> GROS_CYLINDRES_METAL_BLOCS = new LinkedHashMap<>();
	/**
	 * Les blocs de bouton, par matière
	 */
	public static final Map<String, DeferredBlock<ButtonBlock>> BOUTONS_BLOCS = new LinkedHashMap<>();
	public static final Map<String, DeferredItem<BlockItem>> BOUTONS = new LinkedHashMap<>();
	public static final Map<String, DeferredItem<BlockItem>> PETITS_CYLINDRES_METAL = new LinkedHashMap<>();
	public static final Map<String, DeferredItem<BlockItem>> GROS_CYLINDRES_METAL = new LinkedHashMap<>();
	/**
	 * Must be declared before the static block below: cylindreDeMetal reads it during that block,
	 * and a later declaration would leave it null there; only cuivre gets a different sound.
	 */
	private static final Map<String, SoundType> SONS = Map.of("fer", SoundType.f_56743_, "cuivre", SoundType.f_154663_, "redstone", SoundType.f_56743_);

	static {
		// For each material, registers a button and a small and a large metal cylinder, each with
		// its block item, and files them under the material name.
		for (var m : Atelier.MATIERES_A_BOUTON) {
			// The block set type comes from GENRES, the button stays pressed for 20 ticks, and the
			// true flag lets arrows press it.
			var b = Atelier.BLOCS.registerBlock("bouton_de_" + m, p -> new ButtonBlock(p, Atelier.GENRES.get(m), 20, true), BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(0.5F).m_278166_(PushReaction.DESTROY));
			Atelier.BOUTONS_BLOCS.put(m, b);
			Atelier.BOUTONS.put(m, Atelier.OBJETS.registerSimpleBlockItem(b));
			// Cylindre métallique
			var petit = Atelier.BLOCS.registerBlock("petit_cylindre_" + m, p -> new CylindreBlock(Atelier.PETIT_RAYON, Atelier.PETITE_LONGUEUR, p), cylindreDeMetal(m));
			var gros = Atelier.BLOCS.registerBlock("gros_cylindre_" + m, p -> new CylindreBlock(Atelier.GROS_RAYON, Atelier.GROSSE_LONGUEUR, p), cylindreDeMetal(m));
			Atelier.PETITS_CYLINDRES_METAL_BLOCS.put(m, petit);
			Atelier.GROS_CYLINDRES_METAL_BLOCS.put(m, gros);
			Atelier.PETITS_CYLINDRES_METAL.put(m, Atelier.OBJETS.registerSimpleBlockItem(petit));
			Atelier.GROS_CYLINDRES_METAL.put(m, Atelier.OBJETS.registerSimpleBlockItem(gros));
		}
	}

	/**
	 * Only redstone gets its own MapColor; any other name, including cuivre, gets the same one as
	 * fer, while the sound comes from SONS.
	 */
	private static BlockBehaviour.Properties cylindreDeMetal(String m) {
		return BlockBehaviour.Properties.m_284310_().m_284180_(m.equals("redstone") ? MapColor.f_283816_ : MapColor.f_283906_).m_60913_(3f, 6f).m_60918_(Atelier.SONS.get(m)).m_60999_().m_60955_();// 3 de durete | 6 de resistance aux explosions
	}

	/**
	 * Fixes the order in which the chassis appear in the creative tab: iron, gold, copper, steel,
	 * netherite.
	 */
	public static final List<DeferredItem<BlockItem>> CHASSIS_TOUS = List.of(
			CHASSIS_DE_FER, CHASSIS_D_OR, CHASSIS_DE_CUIVRE, CHASSIS, CHASSIS_DE_NETHERITE);

	/** pièces de machines */
	public static final DeferredItem<Item>
	PANNEAU = OBJETS.registerSimpleItem("panneau_de_commande"),
			TOIT_DE_GENERATEUR = OBJETS.registerSimpleItem("toit_de_generateur"),
			GRILLE_DE_GENERATEUR = OBJETS.registerSimpleItem("grille_de_generateur"),
			PALES_DE_VILEBREQUIN = OBJETS.registerSimpleItem("pales_de_vilebrequin"),
			VILEBREQUIN_INDUSTRIEL = OBJETS.registerSimpleItem("vilebrequin_industriel"),
			// pièces de moto
			RESSORT = OBJETS.registerSimpleItem("ressort"),
			CORPS_D_AMORTISSEUR = OBJETS.registerSimpleItem("corps_d_amortisseur"),
			AMORTISSEUR = OBJETS.registerSimpleItem("amortisseur"),
			TUBE_DE_FOURCHE = OBJETS.registerSimpleItem("tube_de_fourche"),
			TE_DE_FOURCHE = OBJETS.registerSimpleItem("te_de_fourche"),
			JANTE = OBJETS.registerSimpleItem("jante"),
			PNEU = OBJETS.registerSimpleItem("pneu"),
			DISQUE_DE_FREIN = OBJETS.registerSimpleItem("disque_de_frein"),
			ETRIER_DE_FREIN = OBJETS.registerSimpleItem("etrier_de_frein"),
			VITRE_DE_CARENAGE = OBJETS.registerSimpleItem("vitre_de_carenage"),
			PHARE = OBJETS.registerSimpleItem("phare"),
			FEU_ARRIERE = OBJETS.registerSimpleItem("feu_arriere"),
			RESERVOIR = OBJETS.registerSimpleItem("reservoir"),
			VIS = OBJETS.registerSimpleItem("vis"),
			VIS_D_ACIER = OBJETS.registerSimpleItem("vis_d_acier"),
			CADRAN = OBJETS.registerSimpleItem("cadran"),
			MANOMETRE = OBJETS.registerSimpleItem("manometre")
	;
	/**
	 * LivreItem is given MODID along with its properties.
	 */
	public static final DeferredItem<LivreItem> LIVRE = OBJETS.registerItem("livre", p -> new LivreItem(p, MODID));

	/**
	 * Creative tab shown after the tab named in withTabsBefore, titled from the key "itemGroup." +
	 * MODID, with the rolling mill item as its icon; the lambda lists the contents, and the order
	 * of its calls is the order of the tab.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ONGLET = ONGLETS.register("atelier", () -> CreativeModeTab.builder().m_257941_(Component.m_237115_("itemGroup." + MODID)).withTabsBefore(CreativeModeTabs.f_256791_)
			.m_257737_(() -> new ItemStack(LAMINOIR_OBJET.get())).m_257501_(
					(parametres, sortie) -> {
						// Item holders are read with .get() here, when the tab contents are built,
						// so every entry listed must already be registered by then.
						sortie.m_246326_(LIVRE.get());
						sortie.m_246326_(MARTEAU.get());
						sortie.m_246326_(SCIE.get());
						sortie.m_246326_(PIED_DE_MACHINE.get());
						sortie.m_246326_(PLAQUE_DE_FER.get());
						sortie.m_246326_(PLAQUE_D_OR.get());
						sortie.m_246326_(PLAQUE_DE_CUIVRE.get());
						sortie.m_246326_(PLAQUE_D_ACIER.get());
						sortie.m_246326_(PLAQUE_DE_NETHERITE.get());
						for (DeferredItem<Item> tige : Atelier.OBJETS_TIGES)
							sortie.m_246326_(tige.get());
						sortie.m_246326_(ENGRENAGE.get());
						sortie.m_246326_(BOBINE.get());
						sortie.m_246326_(MOTEUR.get());
						sortie.m_246326_(REDUCTEUR.get());
						sortie.m_246326_(ROULEAU.get());
						sortie.m_246326_(ROULEAUX_A_PLAQUES.get());
						sortie.m_246326_(ROULEAUX_A_FIL.get());
						sortie.m_246326_(MANIVELLE.get());
						for (DeferredItem<BlockItem> c : CHASSIS_TOUS)
							sortie.m_246326_(c.get());
						sortie.m_246326_(BOITIER.get());
						sortie.m_246326_(ECRAN.get());
						sortie.m_246326_(PAPIER_DE_VERRE.get());
						sortie.m_246326_(ENGRENAGE_D_ACIER.get());
						sortie.m_246326_(MOTEUR_D_ACIER.get());
						sortie.m_246326_(PANNEAU.get());
						sortie.m_246326_(VIS.get());
						sortie.m_246326_(VIS_D_ACIER.get());
						sortie.m_246326_(FOND_DE_CADRAN.get());
						sortie.m_246326_(TOIT_DE_GENERATEUR.get());
						sortie.m_246326_(GRILLE_DE_GENERATEUR.get());
						sortie.m_246326_(PALES_DE_VILEBREQUIN.get());
						sortie.m_246326_(VILEBREQUIN_INDUSTRIEL.get());
						sortie.m_246326_(CADRAN.get());
						sortie.m_246326_(MANOMETRE.get());
						sortie.m_246326_(PERCEUSE.get());
						sortie.m_246326_(CABLE_CUIVRE.get());
						sortie.m_246326_(CABLE.get());
						// The coils are added as prepared stacks, one per Contenu value, built by
						// BobineItem.pile for oak, small coils first, then large ones.
						for (BobineBlock.Contenu c : BobineBlock.Contenu.values())
							sortie.m_246342_(BobineItem.pile(BOBINE_PETITE_OBJET.get(), Bois.OAK, c));
						for (BobineBlock.Contenu c : BobineBlock.Contenu.values())
							sortie.m_246342_(BobineItem.pile(BOBINE_GRANDE_OBJET.get(), Bois.OAK, c));
						// Each subsystem's remplir adds its own entries at this point, so moving a
						// call moves that whole group inside the tab.
						Gaines.remplir(sortie);
						sortie.m_246326_(GENERATEUR_OBJET.get());
						sortie.m_246326_(CUVE_OBJET.get());
						Plomberie.remplir(sortie);
						sortie.m_246326_(BATTERIE_OBJET.get());
						sortie.m_246326_(BATTERIE_REDSTONE_OBJET.get());
						sortie.m_246326_(BATTERIE_REDSTONE_OR_OBJET.get());
						sortie.m_246326_(BATTERIE_CREATIVE_OBJET.get());
						sortie.m_246326_(ETABLI_OBJET.get());
						sortie.m_246326_(COMPRESSEUR_OBJET.get());
						sortie.m_246326_(LAMINOIR_OBJET.get());
						sortie.m_246326_(FRAISEUSE_OBJET.get());
						sortie.m_246326_(FORGE_OBJET.get());
						for (DeferredItem<Item> moule : Atelier.OBJETS_MOULES)
							sortie.m_246326_(moule.get());
						sortie.m_246326_(LINGOT_TRAITE.get());
						sortie.m_246326_(BLOC_D_ACIER_OBJET.get());
						sortie.m_246326_(FRAISEUSE5_OBJET.get());
						sortie.m_246326_(BRUT_PETIT.get());
						sortie.m_246326_(BRUT_MOYEN.get());
						sortie.m_246326_(BRUT_GROS.get());
						for (DeferredItem<Item> brut : Atelier.OBJETS_BRUTS_AUTRES)
							sortie.m_246326_(brut.get());
						for (DeferredItem<Item> i : OBJETS_PIECES_MOTEUR)
							sortie.m_246326_(i.get());
						sortie.m_246326_(RESSORT.get());
						sortie.m_246326_(CORPS_D_AMORTISSEUR.get());
						sortie.m_246326_(AMORTISSEUR.get());
						sortie.m_246326_(TUBE_DE_FOURCHE.get());
						sortie.m_246326_(TE_DE_FOURCHE.get());
						sortie.m_246326_(JANTE.get());
						sortie.m_246326_(PNEU.get());
						sortie.m_246326_(DISQUE_DE_FREIN.get());
						sortie.m_246326_(ETRIER_DE_FREIN.get());
						sortie.m_246326_(VITRE_DE_CARENAGE.get());
						sortie.m_246326_(PHARE.get());
						sortie.m_246326_(FEU_ARRIERE.get());
						sortie.m_246326_(RESERVOIR.get());
						sortie.m_246326_(PONCEUSE_OBJET.get());
						sortie.m_246326_(PRESSE_A_MOULES_OBJET.get());
						sortie.m_246326_(MONTE_PNEU_OBJET.get());
						sortie.m_246326_(EQUILIBREUSE_OBJET.get());
						// Loops over Bois values in enum order, placing each wood's small cylinder
						// just before its large one.
						for (Bois b : Bois.values()) {
							sortie.m_246326_(Atelier.PETITS_CYLINDRES.get(b).get());
							sortie.m_246326_(Atelier.GROS_CYLINDRES.get(b).get());
						}
						// Gives for each material, in list order, the button followed by its small
						// and large metal cylinders; the maps hold every key because the static
						// block filled them from the same list.
						for (String m : Atelier.MATIERES_A_BOUTON) {
							sortie.m_246326_(Atelier.BOUTONS.get(m).get());
							sortie.m_246326_(Atelier.PETITS_CYLINDRES_METAL.get(m).get());
							sortie.m_246326_(Atelier.GROS_CYLINDRES_METAL.get(m).get());
						}
						Barrage.remplir(sortie);
						// manege
						Manege.remplir(sortie);
						// vapeur
						Vapeur.remplir(sortie);
						// geothermie
						Geothermie.remplir(sortie);
						// tapis et foudre
						sortie.m_246326_(Tapis.TAPIS_OBJET.get());
						sortie.m_246326_(Tapis.MONSTRE_OBJET.get());
						sortie.m_246326_(Foudre.CONDENSATEUR_OBJET.get());
						sortie.m_246326_(Foudre.FUSEE.get());
						// gaz
						Gaz.remplir(sortie);
						// carburants
						Carburants.remplir(sortie);
						// eclairage
						Eclairage.remplir(sortie);
					})
			.m_257652_());

	/**
	 * By the time this runs every static field has been built, so all entries above already sit in
	 * their registers.
	 */
	public Atelier() {
		// The mod event bus is passed to Tableaux, Port, the subsystems that take it, and finally
		// to each register.
		var bus = FMLJavaModLoadingContext.get().getModEventBus();
		// Tableaux gets the bus before Port and before any subsystem loader.
		Tableaux.inscrire(bus);
		// Classes a charger par Port, avec leur côté ("CLIENT" ou commun)
		Port.init(bus, new String[][] {
				{ "com.pelvomex.Capacites", "" }, { "com.pelvomex.client.AtelierClient", "CLIENT" }, { "com.pelvomex.client.CarburantsClient", "CLIENT" },
				{ "com.pelvomex.client.EtincellesCables", "CLIENT" }, { "com.pelvomex.client.Infobulles", "CLIENT" },
				{ "com.pelvomex.commande.CommandesAtelier", "" }, { "com.pelvomex.eclairage.Eclairage", "" }, { "com.pelvomex.electricite.Electricite", "" },
				{ "com.pelvomex.electricite.Electricite$Paquets", "" }, { "com.pelvomex.foudre.Orages$Tick", "" },
				{ "com.pelvomex.foudre.Orages$Paquets", "" }, { "com.pelvomex.foudre.client.Pluie", "CLIENT" },
				{ "com.pelvomex.gaz.GazCapacites", "" }, { "com.pelvomex.gaz.client.GazClient", "CLIENT" },
				{ "com.pelvomex.geothermie.client.GeothermieClient", "CLIENT" }, { "com.pelvomex.livre.LivreEssai", "CLIENT" },
				{ "com.pelvomex.manege.ChevalAuManege", "" }, { "com.pelvomex.manege.Manege$Attributs", "" }, { "com.pelvomex.tapis.Appats", "" }
		});
		// Calling a static method first initializes that class, so any static registration these
		// subsystems make happens before the registers are attached below; some receive the bus to
		// add listeners.
		Plomberie.charger();
		Barrage.charger();
		Gaines.charger(bus);
		Manege.charger(bus);
		Gaz.charger(bus);
		Carburants.charger();
		Tapis.charger();
		Foudre.charger(bus);
		Eclairage.charger();
		Vapeur.charger();
		Geothermie.charger(bus);
		// Attaches the eight registers to the mod bus, only after all subsystem loaders have run.
		BLOCS.register(bus);
		OBJETS.register(bus);
		ONGLETS.register(bus);
		BLOCS_ENTITES.register(bus);
		PANNEAUX.register(bus);
		COMPOSANTS.register(bus);
		GENRES_DE_RECETTE.register(bus);
		SERIALISEURS.register(bus);
	}

}
