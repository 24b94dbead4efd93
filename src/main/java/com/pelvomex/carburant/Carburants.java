/*
 * Declares the two kinds of fuel generator and registers their blocks, block items, one shared
 * block entity type and three engine items. Sorte holds the fixed figures and multiblock layout of
 * each kind; the block constructor reads cases, and its animation reads echappement. Registration
 * happens in static field initialisers, so calling the empty charger only forces this class to
 * load. remplir lists the items for a creative tab.
 */
package com.pelvomex.carburant;

import com.morecubic.port1201.DeferredBlock;
import com.morecubic.port1201.DeferredHolder;
import com.morecubic.port1201.DeferredItem;
import com.pelvomex.Atelier;
import com.pelvomex.block.BlocMulticase;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.Vec3;

public final class Carburants {

    /**
     * Private constructor: the class only holds constants and static helpers.
     */
    private Carburants() {
    }

    /** Fluides valant « carburant Diesel / Essence » — tags {@code #c:diesel} et {@code #c:gasoline}. */
    public static final TagKey<Fluid> DIESEL = TagKey.m_203882_(Registries.f_256808_,
            new ResourceLocation("c", "diesel"));
    /**
     * Inside Sorte the names DIESEL and ESSENCE refer to the enum constants, which is why those
     * constants pass these tags as Carburants.DIESEL and Carburants.ESSENCE.
     */
    public static final TagKey<Fluid> ESSENCE = TagKey.m_203882_(Registries.f_256808_,
            new ResourceLocation("c", "gasoline"));

    public static final int CYCLE = 30;

    /** Les caractéristiques propres à chaque sorte de groupe carburant. */
    public enum Sorte {
        /** Groupe Diesel. */
        DIESEL(
                "groupe_diesel",
                Carburants.DIESEL,
                200, 28, 16_000, 96_000, 80,
                BlocMulticase.pave(-1, 2, 0, 1, 0, 1),
                new int[]{1, 0, 1},
                new Vec3(1.78125, 1.525, 0.75),
                new Vec3(0.84375, 2.0, 1.6875)),
        /** Groupe Essence. */
        ESSENCE(
                "groupe_essence",
                Carburants.ESSENCE,
                120, 24, 6_000, 32_000, 40,
                BlocMulticase.pave(0, 1, 0, 1, 0, 1),
                new int[]{0, 0, 1},
                new Vec3(1.40625, 1.01875, 0.75),
                new Vec3(1.71875, 1.76875, 1.5));

        /**
         * Holds the same text as the block registry names used below, although registration passes
         * its own literal strings.
         */
        private final String nom;
        private final TagKey<Fluid> carburant;
        private final int fe;
        private final int parCycle;
        private final int reservoir;
        private final int tampon;
        private final int montee;
        /**
         * Cells built by BlocMulticase.pave; they are handed to the BlocMulticase constructor
         * through the block.
         */
        private final int[][] cases;
        /**
         * Three coordinates marking the flange cell within the multiblock.
         */
        private final int[] bride;
        private final Vec3 borne;
        private final Vec3 echappement;

        /**
         * The five ints come in the order fe, parCycle, reservoir, tampon, montee: for example,
         * the diesel kind passes 200, 28, 16000, 96000 and 80.
         */
        Sorte(String nom, TagKey<Fluid> carburant,
              int fe, int parCycle, int reservoir, int tampon, int montee,
              int[][] cases, int[] bride, Vec3 borne, Vec3 echappement) {
            this.nom = nom;
            this.carburant = carburant;
            this.fe = fe;
            this.parCycle = parCycle;
            this.reservoir = reservoir;
            this.tampon = tampon;
            this.montee = montee;
            this.cases = cases;
            this.bride = bride;
            this.borne = borne;
            this.echappement = echappement;
        }

        public String nom() {
            return nom;
        }

        public TagKey<Fluid> carburant() {
            return carburant;
        }

        public int fe() {
            return fe;
        }

        public int parCycle() {
            return parCycle;
        }

        public int reservoir() {
            return reservoir;
        }

        public int tampon() {
            return tampon;
        }

        public int montee() {
            return montee;
        }

        /** Les cases occupées par le multibloc. */
        int[][] cases() {
            return cases;
        }

        /** Position de la bride dans le multibloc. */
        int[] bride() {
            return bride;
        }

        /** Position de la borne, relative au bloc. */
        public Vec3 borne() {
            return borne;
        }

        /** Position du pot d'échappement, relative au bloc. */
        public Vec3 echappement() {
            return echappement;
        }

        /** La face de la bride. */
        public Direction faceDeLaBride() {
            // Both kinds return SOUTH, whatever their layout.
            return Direction.SOUTH;
        }
    }

    private static net.minecraft.world.level.block.state.BlockBehaviour.Properties proprietes() {
        // A new Properties object is built on each call, so each block gets its own instance with
        // the same settings.
        return net.minecraft.world.level.block.state.BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60978_(3.5f)
                .m_60999_()
                .m_60918_(SoundType.f_56743_)
                .m_60955_();
    }

    // =========================================================================
    //  Blocs, corps et objets.
    // =========================================================================

    public static final DeferredBlock<GroupeCarburantBlock> GROUPE_DIESEL =
            Atelier.BLOCS.registerBlock("groupe_diesel", p -> new GroupeCarburantBlock(Sorte.DIESEL, p), proprietes());

    /**
     * Both blocks are created through the same constructor, differing only in their Sorte.
     */
    public static final DeferredBlock<GroupeCarburantBlock> GROUPE_ESSENCE =
            Atelier.BLOCS.registerBlock("groupe_essence", p -> new GroupeCarburantBlock(Sorte.ESSENCE, p), proprietes());

    public static final DeferredItem<BlockItem> GROUPE_DIESEL_OBJET =
            Atelier.OBJETS.registerSimpleBlockItem(GROUPE_DIESEL);
    public static final DeferredItem<BlockItem> GROUPE_ESSENCE_OBJET =
            Atelier.OBJETS.registerSimpleBlockItem(GROUPE_ESSENCE);

    /**
     * One block entity type serves both generator blocks; the warning suppression covers passing
     * null to build.
     */
    @SuppressWarnings("DataFlowIssue")
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GroupeCarburantBlockEntity>> GROUPE_BE =
            Atelier.BLOCS_ENTITES.register("groupe_carburant", () -> BlockEntityType.Builder
                    .m_155273_(GroupeCarburantBlockEntity::new,
                            GROUPE_DIESEL.get(), GROUPE_ESSENCE.get())
                    .m_58966_(null));

    /**
     * Plain items with no behaviour of their own in this class.
     */
    public static final DeferredItem<Item> MOTEUR_GAZ =
            Atelier.OBJETS.registerSimpleItem("moteur_groupe_gaz");
    public static final DeferredItem<Item> MOTEUR_DIESEL =
            Atelier.OBJETS.registerSimpleItem("moteur_groupe_diesel");
    public static final DeferredItem<Item> MOTEUR_ESSENCE =
            Atelier.OBJETS.registerSimpleItem("moteur_groupe_essence");

    /**
     * Appel vide qui force le chargement de cette classe, donc l'inscription
     * de ses blocs et objets.
     */
    public static void charger() {
    }

    // =========================================================================
    //  Onglet créatif.
    // =========================================================================

    public static void remplir(CreativeModeTab.Output sortie) {
        // The items appear in this order: the three engines, then the two generator blocks.
        sortie.m_246326_(MOTEUR_GAZ.get());
        sortie.m_246326_(MOTEUR_DIESEL.get());
        sortie.m_246326_(MOTEUR_ESSENCE.get());
        sortie.m_246326_(GROUPE_DIESEL_OBJET.get());
        sortie.m_246326_(GROUPE_ESSENCE_OBJET.get());
    }
}
