/*
 * Registers the dam's blocks, its two block entity types and one block item per block into
 * Atelier's deferred registers, all as static field initializers that run when the class is first
 * initialized. The three property factories (beton, faconne, machine) give each family of blocks
 * its shared settings. The private helpers of the same names wrap Atelier.BLOCS.registerBlock
 * around a constructor lambda. The block entity types list their blocks inside supplier lambdas,
 * so those .get() calls are not evaluated during class initialization. OBJETS is then built from
 * the block fields, and remplir feeds it to a creative tab.
 */
package com.pelvomex.barrage;

import com.morecubic.port1201.DeferredBlock;
import com.morecubic.port1201.DeferredHolder;
import com.morecubic.port1201.DeferredItem;
import com.pelvomex.Atelier;

import java.util.List;
import java.util.function.Function;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Le barrage hydroélectrique : enregistrement de ses blocs, de ses entités de bloc
 * et de ses objets.
 */
public final class Barrage {

    /**
     * Only a holder of static registrations; nothing creates an instance.
     */
    private Barrage() {}

    public static void charger() {
        // Appel vide : force le chargement de la classe, donc l'enregistrement des blocs.
    }

    /** Béton de barrage. */
    private static BlockBehaviour.Properties beton() {
        return BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283947_)
                .m_60913_(3f, 9f)
                .m_60999_()
                .m_60918_(SoundType.f_56742_);
    }

    /** Les pièces façonnées du corps du barrage : le béton, sans occlusion. */
    private static BlockBehaviour.Properties faconne() {
        // Shared by the faconne and deversoir helpers, so a change here alters COURONNEMENT,
        // PILE_DE_VANNE and all four déversoirs at once.
        return beton().m_60955_();
    }

    /** Les machines. */
    private static BlockBehaviour.Properties machine() {
        // Used by the machine helper for five blocks and by LAMPADAIRE, which chains one more
        // setting onto the returned builder.
        return BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60978_(3.5f)
                .m_60999_()
                .m_60918_(SoundType.f_56743_)
                .m_60955_();
    }

    // --- LE CORPS DU BARRAGE ---

    /** Un bloc ordinaire. */
    public static final DeferredBlock<Block> BETON_DE_BARRAGE =
            Atelier.BLOCS.registerBlock("beton_de_barrage", Block::new, beton());

    /** Le couronnement : un profil orientable. */
    public static final DeferredBlock<BetonFaconneBlock> COURONNEMENT = faconne(
            "couronnement", Formes.paves(new double[] {0, 0, 0, 16, 24, 3.5}));

    // --- LES DÉVERSOIRS ---

    public static final DeferredBlock<DeversoirBlock> DEVERSOIR_CRETE =
            deversoir("deversoir_crete",
                    Formes.paves(new double[] {0, 0, 0, 16, 3, 4},
                            new double[] {0, 0, 4, 16, 9.5, 8},
                            new double[] {0, 0, 8, 16, 15, 12},
                            new double[] {0, 0, 12, 16, 15, 16}),
                    DeversoirBlock.Piece.CRETE);

    /**
     * These are the same four arrays that DEVERSOIR_SORTIE starts from. In each array the fifth
     * value climbs by 4 (2, 6, 10, 14) while the third and sixth advance in steps of 4.
     */
    public static final DeferredBlock<DeversoirBlock> DEVERSOIR_COURSIER =
            deversoir("deversoir_coursier",
                    Formes.paves(new double[] {0, 0, 0, 16, 2, 4},
                            new double[] {0, 0, 4, 16, 6, 8},
                            new double[] {0, 0, 8, 16, 10, 12},
                            new double[] {0, 0, 12, 16, 14, 16}),
                    DeversoirBlock.Piece.COURSIER);

    /**
     * A SAUT upstream never lends its water: DeversoirBlock.couleSur rejects it. SAUT and SORTIE
     * are also the only pieces that get a server ticker.
     */
    public static final DeferredBlock<DeversoirBlock> DEVERSOIR_SAUT = deversoir(
            "deversoir_saut",
            Formes.paves(new double[] {0, 0, 0, 16, 6, 5},
                    new double[] {0, 0, 5, 16, 5.5, 10},
                    new double[] {0, 0, 10, 16, 12, 16}),
            DeversoirBlock.Piece.SAUT);

    /**
     * The same stepped base as DEVERSOIR_COURSIER, plus a fifth box {3.5, 4.5, 4.5, 12.5, 12.5,
     * 12.5}.
     */
    public static final DeferredBlock<DeversoirBlock> DEVERSOIR_SORTIE = deversoir(
            "deversoir_sortie",
            Formes.paves(new double[] {0, 0, 0, 16, 2, 4},
                    new double[] {0, 0, 4, 16, 6, 8},
                    new double[] {0, 0, 8, 16, 10, 12},
                    new double[] {0, 0, 12, 16, 14, 16},
                    new double[] {3.5, 4.5, 4.5, 12.5, 12.5, 12.5}),
            DeversoirBlock.Piece.SORTIE);

    /**
     * One type shared by all four déversoir blocks. Every DeversoirBlock creates a
     * DeversoirBlockEntity, so each must appear in this list. DeversoirBlock hands out its ticker
     * only when the requested type is this one.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DeversoirBlockEntity>> DEVERSOIR_BE =
            Atelier.BLOCS_ENTITES.register("deversoir", () -> BlockEntityType.Builder
                    .m_155273_(DeversoirBlockEntity::new, DEVERSOIR_CRETE.get(), DEVERSOIR_COURSIER.get(),
                            DEVERSOIR_SAUT.get(), DEVERSOIR_SORTIE.get())
                    .m_58966_(null));

    // --- LA CENTRALE ---

    /** Le soubassement sous les vannes (un profil, donc orientable). */
    public static final DeferredBlock<BetonFaconneBlock> PILE_DE_VANNE = faconne(
            "pile_de_vanne",
            Formes.paves(new double[] {4, 0, 0, 12, 16, 12},
                    new double[] {5, 0, 12, 11, 16, 16}));

    // --- LE MÉCANISME : trois machines + deux décors ---

    public static final DeferredBlock<PieceDeBarrageBlock> PRISE_D_EAU = machine(
            "prise_d_eau", p -> new PieceDeBarrageBlock(p,
                    PieceDeBarrageBlock.pave(-1, 1, 0, 3, 0, 1),
                    PieceDeBarrageBlock.Genre.PRISE));
    public static final DeferredBlock<PieceDeBarrageBlock> TURBINE = machine(
            "turbine_hydraulique", p -> new PieceDeBarrageBlock(p,
                    PieceDeBarrageBlock.pave(-2, 2, 0, 4, -2, 2),
                    PieceDeBarrageBlock.Genre.TURBINE));
    public static final DeferredBlock<PieceDeBarrageBlock> TRANSFORMATEUR = machine(
            "transformateur", p -> new PieceDeBarrageBlock(p,
                    PieceDeBarrageBlock.pave(-1, 1, 0, 2, 0, 1),
                    PieceDeBarrageBlock.Genre.TRANSFORMATEUR));
    /**
     * PUPITRE and ARMOIRE have the DECOR genre and, unlike the other three machine-helper blocks,
     * are not listed in MACHINE_BE.
     */
    public static final DeferredBlock<PieceDeBarrageBlock> PUPITRE = machine(
            "pupitre_de_commande", p -> new PieceDeBarrageBlock(p,
                    PieceDeBarrageBlock.pave(-1, 1, 0, 1, 0, 1),
                    PieceDeBarrageBlock.Genre.DECOR));
    public static final DeferredBlock<PieceDeBarrageBlock> ARMOIRE = machine(
            "armoire_de_commande", p -> new PieceDeBarrageBlock(p,
                    PieceDeBarrageBlock.pave(0, 0, 0, 1, 0, 0),
                    PieceDeBarrageBlock.Genre.DECOR));

    /**
     * Registered directly rather than through the machine helper, because it passes a shape as a
     * fourth constructor argument and an empty int array instead of a pave result. It also appends
     * a state function that yields 15 when EN_MARCHE is true and 0 otherwise.
     */
    public static final DeferredBlock<PieceDeBarrageBlock> LAMPADAIRE = Atelier.BLOCS
            .registerBlock("lampadaire_de_barrage", p -> new PieceDeBarrageBlock(p,
                            new int[0][], PieceDeBarrageBlock.Genre.DECOR,
                            Formes.paves(new double[] {5, 0, 5, 11, 16, 11})),
                    machine().m_60953_(e -> e.m_61143_(PieceDeBarrageBlock.EN_MARCHE) ? 15 : 0));

    /** Où l'eau ressort. */
    public static final DeferredBlock<PieceDeBarrageBlock> SORTIE_D_EAU = Atelier.BLOCS
            .registerBlock("sortie_d_eau", p -> new PieceDeBarrageBlock(p,
                    new int[0][], PieceDeBarrageBlock.Genre.SORTIE), beton().m_60955_());

    /**
     * Lists only PRISE_D_EAU, TURBINE, TRANSFORMATEUR and SORTIE_D_EAU. PUPITRE, ARMOIRE and
     * LAMPADAIRE are left out.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MachineDeBarrageBlockEntity>> MACHINE_BE =
            Atelier.BLOCS_ENTITES.register("machine_de_barrage", () -> BlockEntityType.Builder
                    .m_155273_(MachineDeBarrageBlockEntity::new, PRISE_D_EAU.get(), TURBINE.get(),
                            TRANSFORMATEUR.get(), SORTIE_D_EAU.get())
                    .m_58966_(null));

    /**
     * Must stay below every block field, because static initializers run in textual order. If it
     * came first, objet would receive a null field, and List.of would throw a NullPointerException
     * while the class initializes. The list order is the creative tab order, which puts
     * DEVERSOIR_SORTIE before DEVERSOIR_SAUT.
     */
    private static final List<DeferredItem<BlockItem>> OBJETS = List.of(
            objet(BETON_DE_BARRAGE), objet(COURONNEMENT), objet(DEVERSOIR_CRETE),
            objet(DEVERSOIR_COURSIER), objet(DEVERSOIR_SORTIE), objet(DEVERSOIR_SAUT),
            objet(PILE_DE_VANNE), objet(LAMPADAIRE), objet(PRISE_D_EAU), objet(TURBINE),
            objet(SORTIE_D_EAU), objet(TRANSFORMATEUR), objet(PUPITRE), objet(ARMOIRE));

    public static void remplir(CreativeModeTab.Output sortie) {
        // Each holder is resolved with get() at call time, in OBJETS order.
        for (DeferredItem<BlockItem> o : OBJETS) sortie.m_246326_(o.get());
    }

    /**
     * Each lambda captures its own shape, so each registered block gets the VoxelShape it was
     * given. The properties p come from the register.
     */
    private static DeferredBlock<BetonFaconneBlock> faconne(String nom, VoxelShape forme) {
        return Atelier.BLOCS.registerBlock(nom, p -> new BetonFaconneBlock(p, forme),
                faconne());
    }

    /**
     * Uses the same properties as faconne. The Piece passed in decides how couleSur reads upstream
     * and whether a ticker is returned.
     */
    private static DeferredBlock<DeversoirBlock> deversoir(
            String nom, VoxelShape forme, DeversoirBlock.Piece piece) {
        return Atelier.BLOCS.registerBlock(nom, p -> new DeversoirBlock(p, forme, piece),
                faconne());
    }

    /**
     * The caller supplies the constructor lambda, which allows a different pave and Genre for each
     * machine.
     */
    private static DeferredBlock<PieceDeBarrageBlock> machine(String nom,
            Function<BlockBehaviour.Properties, PieceDeBarrageBlock> fabrique) {
        return Atelier.BLOCS.registerBlock(nom, fabrique, machine());
    }

    private static DeferredItem<BlockItem> objet(DeferredBlock<?> bloc) {
        // Exactly one simple BlockItem per block passed in. Calling it twice with the same block
        // would register two items for it.
        return Atelier.OBJETS.registerSimpleBlockItem(bloc);
    }
}
