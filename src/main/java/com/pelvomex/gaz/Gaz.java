/*
 * Declares the module's registry entries and ties them together: its own fluid type, fluid and
 * sound registers, three item tags, the catalyst-use data component, the items, and for each of
 * the five machines a block, block item, block entity type and menu type placed in Atelier's
 * shared registers. A static block adds aliases so ids under two older namespaces resolve to MODID
 * for the listed blocks, block entities, items and every gas. charger, given the mod event bus,
 * calls the charger methods of ModGases, Bouteilles and Groupe and then attaches the three local
 * registers. remplir fills a creative tab with the module's items and sample bottles.
 */
package com.pelvomex.gaz;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.morecubic.port1201.ByteBufCodecs;
import com.morecubic.port1201.Composants;
import com.morecubic.port1201.DataComponentType;
import com.morecubic.port1201.DeferredBlock;
import com.morecubic.port1201.DeferredHolder;
import com.morecubic.port1201.DeferredItem;
import com.morecubic.port1201.DeferredRegister;
import com.morecubic.port1201.SimpleFluidContent;
import com.pelvomex.Atelier;
import com.pelvomex.gaz.bouteille.Bouteilles;
import com.pelvomex.gaz.groupe.Groupe;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/**
 * Module de la valorisation des matières vivantes.
 */
public final class Gaz {

    private Gaz() {}

    /**
     * Namespace of the loop sounds, two of the tags and every alias target; the butane canister
     * tag alone uses the shared c namespace.
     */
    public static final String MODID = "moreindustry_workshop";

    public static final Logger LOGGER = LogUtils.getLogger();

    // Registres propres au module : types de fluide, fluides et sons.
    public static final DeferredRegister<FluidType> FLUID_TYPES =
            DeferredRegister.create(ForgeRegistries.Keys.FLUID_TYPES, MODID);
    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(Registries.f_256808_, MODID);
    public static final DeferredRegister<SoundEvent> SONS =
            DeferredRegister.create(Registries.f_256840_, MODID);
    /**
     * Only the tag keys are declared here; which items belong to them is not set in this class.
     */
    public static final TagKey<Item> LEVAINS =
            TagKey.m_203882_(Registries.f_256913_,
                    new ResourceLocation(MODID, "levains"));
    public static final TagKey<Item> BIOMASSE =
            TagKey.m_203882_(Registries.f_256913_,
                    new ResourceLocation(MODID, "biomasse"));
    /** Tag commun des cartouches de butane (c:butane_canisters). */
    public static final TagKey<Item>
            CARTOUCHES_DE_BUTANE = TagKey.m_203882_(Registries.f_256913_,
                    new ResourceLocation("c", "butane_canisters"));

    /**
     * Integer component named catalyst_uses, stored in saves through Codec.INT and synced to
     * clients through ByteBufCodecs.INT.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> CATALYST_USES =
            Atelier.COMPOSANTS.registerComponentType("catalyst_uses",
                    b -> b.persistent(Codec.INT)
                            .networkSynchronized(ByteBufCodecs.INT));

    // --- Items ---

    public static final DeferredItem<Item> BIOMASS_PULP = Atelier.OBJETS.registerSimpleItem("biomass_pulp",
            new Item.Properties());
    /**
     * DigestatItem's right-click defers to the m_6225_ of Items.f_42499_.
     */
    public static final DeferredItem<DigestatItem> DIGESTAT = Atelier.OBJETS.registerItem("digestat",
            DigestatItem::new, new Item.Properties());
    public static final DeferredItem<OligomerizationCatalystItem> OLIGOMERIZATION_CATALYST = Atelier.OBJETS.registerItem("oligomerization_catalyst",
            OligomerizationCatalystItem::new, new Item.Properties().m_41487_(1));
    /**
     * The canister's properties get m_41503_(20); it is the only item
     * DistillationColumnBlockEntity accepts in its output slot.
     */
    public static final DeferredItem<ButaneCanisterItem> BUTANE_CANISTER = Atelier.OBJETS.registerItem("butane_canister",
            ButaneCanisterItem::new, new Item.Properties().m_41503_(20));

    // --- Broyeur ---

    public static final DeferredBlock<BiomassShredderBlock> BIOMASS_SHREDDER = Atelier.BLOCS.registerBlock("biomass_shredder",
            BiomassShredderBlock::new,
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283915_).m_60978_(3.0f).m_60955_());
    public static final DeferredItem<BlockItem> BIOMASS_SHREDDER_ITEM = Atelier.OBJETS.registerSimpleBlockItem(BIOMASS_SHREDDER);
    /**
     * The supplier calls BIOMASS_SHREDDER.get(), so it can only run once the block is registered;
     * m_58966_ receives null here, as for every block entity type in this class.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BiomassShredderBlockEntity>> BIOMASS_SHREDDER_BE =
            Atelier.BLOCS_ENTITES.register("biomass_shredder",
                    () -> BlockEntityType.Builder.m_155273_(BiomassShredderBlockEntity::new,
                            BIOMASS_SHREDDER.get()).m_58966_(null));
    public static final DeferredHolder<MenuType<?>, MenuType<BiomassShredderMenu>> BIOMASS_SHREDDER_MENU =
            Atelier.PANNEAUX.register("biomass_shredder",
                    () -> IForgeMenuType.create(BiomassShredderMenu::new));

    // --- Digesteur ---

    public static final DeferredBlock<AnaerobicDigesterBlock> ANAEROBIC_DIGESTER = Atelier.BLOCS.registerBlock("anaerobic_digester",
            AnaerobicDigesterBlock::new,
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283748_).m_60978_(3.0f).m_60955_());
    public static final DeferredItem<BlockItem> ANAEROBIC_DIGESTER_ITEM = Atelier.OBJETS.registerSimpleBlockItem(ANAEROBIC_DIGESTER);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AnaerobicDigesterBlockEntity>> ANAEROBIC_DIGESTER_BE =
            Atelier.BLOCS_ENTITES.register("anaerobic_digester",
                    () -> BlockEntityType.Builder.m_155273_(AnaerobicDigesterBlockEntity::new,
                            ANAEROBIC_DIGESTER.get()).m_58966_(null));
    public static final DeferredHolder<MenuType<?>, MenuType<AnaerobicDigesterMenu>> ANAEROBIC_DIGESTER_MENU =
            Atelier.PANNEAUX.register("anaerobic_digester",
                    () -> IForgeMenuType.create(AnaerobicDigesterMenu::new));

    // --- Épurateur de biogaz ---

    public static final DeferredBlock<BiogasScrubberBlock> BIOGAS_SCRUBBER = Atelier.BLOCS.registerBlock("biogas_scrubber",
            BiogasScrubberBlock::new,
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283942_).m_60978_(3.0f).m_60955_());
    public static final DeferredItem<BlockItem> BIOGAS_SCRUBBER_ITEM = Atelier.OBJETS.registerSimpleBlockItem(BIOGAS_SCRUBBER);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BiogasScrubberBlockEntity>> BIOGAS_SCRUBBER_BE =
            Atelier.BLOCS_ENTITES.register("biogas_scrubber",
                    () -> BlockEntityType.Builder.m_155273_(BiogasScrubberBlockEntity::new,
                            BIOGAS_SCRUBBER.get()).m_58966_(null));
    public static final DeferredHolder<MenuType<?>, MenuType<BiogasScrubberMenu>> BIOGAS_SCRUBBER_MENU =
            Atelier.PANNEAUX.register("biogas_scrubber",
                    () -> IForgeMenuType.create(BiogasScrubberMenu::new));

    // --- Unité d'oligomérisation ---

    public static final DeferredBlock<OligomerizationUnitBlock> OLIGOMERIZATION_UNIT = Atelier.BLOCS.registerBlock("oligomerization_unit",
            OligomerizationUnitBlock::new,
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(3.5f).m_60955_());
    public static final DeferredItem<BlockItem> OLIGOMERIZATION_UNIT_ITEM = Atelier.OBJETS.registerSimpleBlockItem(OLIGOMERIZATION_UNIT);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<OligomerizationUnitBlockEntity>> OLIGOMERIZATION_UNIT_BE =
            Atelier.BLOCS_ENTITES.register("oligomerization_unit",
                    () -> BlockEntityType.Builder.m_155273_(OligomerizationUnitBlockEntity::new,
                            OLIGOMERIZATION_UNIT.get()).m_58966_(null));
    public static final DeferredHolder<MenuType<?>, MenuType<OligomerizationUnitMenu>> OLIGOMERIZATION_UNIT_MENU =
            Atelier.PANNEAUX.register("oligomerization_unit",
                    () -> IForgeMenuType.create(OligomerizationUnitMenu::new));

    /**
     * The part block shares the unit's map colour and strength, adds m_222994_, and gets a block
     * entity type but neither a block item nor a menu.
     */
    public static final DeferredBlock<OligomerizationUnitPartBlock> OLIGOMERIZATION_UNIT_PART = Atelier.BLOCS.registerBlock("oligomerization_unit_part",
            OligomerizationUnitPartBlock::new,
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(3.5f).m_60955_()
                    .m_222994_());
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<OligomerizationUnitPartBlockEntity>> OLIGOMERIZATION_UNIT_PART_BE =
            Atelier.BLOCS_ENTITES.register("oligomerization_unit_part",
                    () -> BlockEntityType.Builder.m_155273_(OligomerizationUnitPartBlockEntity::new,
                            OLIGOMERIZATION_UNIT_PART.get()).m_58966_(null));

    // --- Colonne de distillation ---

    public static final DeferredBlock<DistillationColumnBlock> DISTILLATION_COLUMN = Atelier.BLOCS.registerBlock("distillation_column",
            DistillationColumnBlock::new,
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283750_).m_60978_(3.5f).m_60955_());
    public static final DeferredItem<BlockItem> DISTILLATION_COLUMN_ITEM = Atelier.OBJETS.registerSimpleBlockItem(DISTILLATION_COLUMN);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DistillationColumnBlockEntity>> DISTILLATION_COLUMN_BE =
            Atelier.BLOCS_ENTITES.register("distillation_column",
                    () -> BlockEntityType.Builder.m_155273_(DistillationColumnBlockEntity::new,
                            DISTILLATION_COLUMN.get()).m_58966_(null));
    public static final DeferredHolder<MenuType<?>, MenuType<DistillationColumnMenu>> DISTILLATION_COLUMN_MENU =
            Atelier.PANNEAUX.register("distillation_column",
                    () -> IForgeMenuType.create(DistillationColumnMenu::new));

    // --- Sons en boucle des machines ---

    private static DeferredHolder<SoundEvent, SoundEvent> son(String nom) {
        return SONS.register(nom,
                () -> SoundEvent.m_262824_(
                        new ResourceLocation(MODID, nom)));
    }

    public static final DeferredHolder<SoundEvent, SoundEvent> ANAEROBIC_DIGESTER_LOOP =
            son("anaerobic_digester_loop");
    public static final DeferredHolder<SoundEvent, SoundEvent> BIOMASS_SHREDDER_LOOP =
            son("biomass_shredder_loop");
    public static final DeferredHolder<SoundEvent, SoundEvent> DISTILLATION_COLUMN_LOOP =
            son("distillation_column_loop");
    public static final DeferredHolder<SoundEvent, SoundEvent> BIOGAS_SCRUBBER_LOOP =
            son("biogas_scrubber_loop");
    public static final DeferredHolder<SoundEvent, SoundEvent> OLIGOMERIZATION_UNIT_LOOP =
            son("oligomerization_unit_loop");
    /**
     * The three generator sounds are named differently from their fields: groupe_electrogene_loop,
     * groupe_diesel_loop and groupe_essence_loop.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> GROUPE_LOOP =
            son("groupe_electrogene_loop");
    public static final DeferredHolder<SoundEvent, SoundEvent> DIESEL_LOOP =
            son("groupe_diesel_loop");
    public static final DeferredHolder<SoundEvent, SoundEvent> ESSENCE_LOOP =
            son("groupe_essence_loop");
    public static final DeferredHolder<SoundEvent, SoundEvent> TAPIS_LOOP =
            son("tapis_de_course_loop");
    public static final DeferredHolder<SoundEvent, SoundEvent> REMPLISSEUSE_LOOP =
            son("remplisseuse_loop");

    /**
     * Used for both block and block entity aliases, so it includes the part block, which has a
     * block entity.
     */
    private static final String[] BLOCS_MIGRES = {
            "biomass_shredder", "anaerobic_digester", "biogas_scrubber",
            "oligomerization_unit", "oligomerization_unit_part",
            "distillation_column"};
    /**
     * The five machine block items plus pulp, catalyst and canister; digestat and the part block
     * are not in this list.
     */
    private static final String[] OBJETS_MIGRES = {
            "biomass_shredder", "anaerobic_digester", "biogas_scrubber",
            "oligomerization_unit", "distillation_column",
            "biomass_pulp", "oligomerization_catalyst", "butane_canister"};

    static {
        // Migration de monde : les ids des anciens espaces de noms sont
        // redirigés vers ceux du module.
        for (String ancien : new String[] { "morefood_extract", "cannamodv420" }) {
            // For each old namespace and name, old:name maps to MODID:name, e.g.
            // morefood_extract:distillation_column to moreindustry_workshop:distillation_column.
            for (String nom : BLOCS_MIGRES) {
                Atelier.BLOCS.addAlias(rl(ancien, nom), rl(MODID, nom));
                Atelier.BLOCS_ENTITES.addAlias(rl(ancien, nom), rl(MODID, nom));
            }
            for (String nom : OBJETS_MIGRES) {
                Atelier.OBJETS.addAlias(rl(ancien, nom), rl(MODID, nom));
            }
            // Les gaz migrés prennent l'id du module.
            for (ModGases.Sorte gaz : ModGases.TOUS) {
                // These aliases are added in the static initialiser, so they exist before charger,
                // a method of this class, attaches FLUIDS and FLUID_TYPES to the bus.
                FLUIDS.addAlias(rl(ancien, gaz.nom()), rl(MODID, gaz.nom()));
                FLUID_TYPES.addAlias(rl(ancien, gaz.nom()), rl(MODID, gaz.nom()));
            }
        }
    }

    private static ResourceLocation rl(String espace, String nom) {
        return new ResourceLocation(espace, nom);
    }

    /**
     * The three charger calls come before the local registers are attached; the Atelier registers
     * used above are not attached in this method.
     */
    public static void charger(IEventBus bus) {
        ModGases.charger();
        Bouteilles.charger();
        Groupe.charger();
        FLUID_TYPES.register(bus);
        FLUIDS.register(bus);
        SONS.register(bus);
    }

    public static void remplir(
            CreativeModeTab.Output sortie) {
        // Tab order follows call order: five machine block items, pulp, digestat, then catalyst
        // and canister as stacks from their factory methods, then generator, filler and empty
        // bottle.
        sortie.m_246326_(BIOMASS_SHREDDER_ITEM.get());
        sortie.m_246326_(ANAEROBIC_DIGESTER_ITEM.get());
        sortie.m_246326_(BIOGAS_SCRUBBER_ITEM.get());
        sortie.m_246326_(OLIGOMERIZATION_UNIT_ITEM.get());
        sortie.m_246326_(DISTILLATION_COLUMN_ITEM.get());
        sortie.m_246326_(BIOMASS_PULP.get());
        sortie.m_246326_(DIGESTAT.get());
        sortie.m_246342_(OligomerizationCatalysts.makeCatalyst());
        sortie.m_246342_(ButaneCanisters.makeCanister());
        sortie.m_246326_(Groupe.GROUPE_OBJET.get());
        sortie.m_246326_(Bouteilles.REMPLISSEUSE_OBJET.get());
        sortie.m_246326_(Bouteilles.BOUTEILLE_OBJET.get());
        // Une bouteille pleine par gaz industriel (16000 mB), en échantillon.
        for (ModGases.Sorte gaz : List.of(ModGases.BIOGAZ_BRUT,
                ModGases.METHANE_PUR, ModGases.CO2)) {
            // A new stack per gas, so each entry carries only its own content.
            ItemStack pleine = new ItemStack(
                    Bouteilles.BOUTEILLE_OBJET.get());
            Composants.set(pleine,
                    Bouteilles.CONTENU.get(),
                    SimpleFluidContent
                            .copyOf(new FluidStack(gaz.fluide().get(),
                                    Bouteilles.CAPACITE)));
            sortie.m_246342_(pleine);
        }
    }
}
