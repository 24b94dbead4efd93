/*
 * Declares the registry holders for this group through Atelier's deferred registers: the two
 * copper bucket items, the bucket-on-fire block, and the propeller and generator blocks. Each
 * block entity type also has a holder here. The two buckets share one item class and differ only
 * by fluid and stack size. SEAU_SUR_FEU gets no block item here and is placed through
 * SeauEnCuivreItem. Each block entity type builds its type in a supplier that calls get() on its
 * block, so the block is looked up only when that supplier runs. charger() loads the class so that
 * every static holder below is created, and remplir() lists the four items in a creative tab.
 */
package com.pelvomex.vapeur;

import com.morecubic.port1201.DeferredBlock;
import com.morecubic.port1201.DeferredHolder;
import com.morecubic.port1201.DeferredItem;
import com.pelvomex.Atelier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

/**
 * Les registres de l'âge de la vapeur : le seau en cuivre, le seau sur le feu, l'hélice de
 * papier et le petit générateur.
 */
public final class Vapeur {
    /**
     * The private constructor leaves the class holding only static holders and methods.
     */
    private Vapeur() {
    }

    /** Le seau en cuivre vide, empilable par 16. */
    public static final DeferredItem<SeauEnCuivreItem> SEAU_EN_CUIVRE = Atelier.OBJETS
            .registerItem("seau_en_cuivre",
                    p -> new SeauEnCuivreItem(Fluids.f_76191_, p),
                    new Item.Properties().m_41487_(16));
    /** Un seau plein ne s'empile pas. */
    public static final DeferredItem<SeauEnCuivreItem> SEAU_EN_CUIVRE_D_EAU = Atelier.OBJETS
            .registerItem("seau_en_cuivre_d_eau",
                    p -> new SeauEnCuivreItem(Fluids.f_76193_, p),
                    new Item.Properties().m_41487_(1));
    /** Le seau posé sur un feu de camp. */
    public static final DeferredBlock<SeauSurFeuBlock> SEAU_SUR_FEU = Atelier.BLOCS.registerBlock(
            "seau_sur_feu", SeauSurFeuBlock::new,
            BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283750_)
                    .m_60978_(0.5F)
                    .m_60918_(SoundType.f_154663_)
                    .m_60955_()
                    .m_222994_());
    /**
     * Inside the supplier, SEAU_SUR_FEU.get() runs only when the register calls it, so
     * SEAU_SUR_FEU must already be registered by then.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SeauSurFeuBlockEntity>>
            SEAU_SUR_FEU_BE = Atelier.BLOCS_ENTITES.register("seau_sur_feu",
                    () -> BlockEntityType.Builder.m_155273_(SeauSurFeuBlockEntity::new,
                            SEAU_SUR_FEU.get()).m_58966_(null));

    /** L'hélice de papier. */
    public static final DeferredBlock<HeliceBlock> HELICE = Atelier.BLOCS.registerBlock("helice_de_papier",
            HeliceBlock::new,
            BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283930_)
                    .m_60978_(0.2F)
                    .m_60918_(SoundType.f_56736_)
                    .m_60955_());
    /**
     * The propeller block gets its own block item here, unlike the bucket-on-fire block.
     */
    public static final DeferredItem<BlockItem> HELICE_OBJET = Atelier.OBJETS.registerSimpleBlockItem(HELICE);
    /**
     * HelicS_BE follows the SEAU_SUR_FEU_BE pattern, with HELICE.get() also deferred into the
     * supplier.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<HeliceBlockEntity>>
            HELICE_BE = Atelier.BLOCS_ENTITES.register("helice_de_papier",
                    () -> BlockEntityType.Builder.m_155273_(HeliceBlockEntity::new, HELICE.get()).m_58966_(null));

    /** Le petit générateur. */
    public static final DeferredBlock<PetitGenerateurBlock> PETIT_GENERATEUR = Atelier.BLOCS.registerBlock(
            "petit_generateur",
            PetitGenerateurBlock::new,
            BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283750_)
                    .m_60978_(1.5F)
                    .m_60918_(SoundType.f_154663_)
                    .m_60955_());
    /**
     * This gives the generator block an item that remplir() can list.
     */
    public static final DeferredItem<BlockItem> PETIT_GENERATEUR_OBJET = Atelier.OBJETS
            .registerSimpleBlockItem(PETIT_GENERATEUR);
    /**
     * The builder is bound only to PETIT_GENERATEUR, which is read when the supplier runs.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PetitGenerateurBlockEntity>>
            PETIT_GENERATEUR_BE = Atelier.BLOCS_ENTITES.register("petit_generateur",
                    () -> BlockEntityType.Builder.m_155273_(PetitGenerateurBlockEntity::new,
                            PETIT_GENERATEUR.get()).m_58966_(null));

    /** Amorce la classe pour que les registres soient remplis. */
    public static void charger() {
    }

    /**
     * Items appear in the order of these calls. SEAU_SUR_FEU is absent because it has no item of
     * its own here.
     */
    public static void remplir(CreativeModeTab.Output sortie) {
        sortie.m_246326_(SEAU_EN_CUIVRE.get());
        sortie.m_246326_(SEAU_EN_CUIVRE_D_EAU.get());
        sortie.m_246326_(HELICE_OBJET.get());
        sortie.m_246326_(PETIT_GENERATEUR_OBJET.get());
    }
}
