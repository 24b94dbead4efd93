/*
 * Registers the duct, the pierced concrete and the duct transformer as blocks, together with a
 * block-entity type for the transformer and one block item for each block. remplir adds those
 * items to a creative tab. charger hooks a listener that exposes the connection-point capability
 * on transformer block entities, answered with the terminal position from
 * TransformateurDeGaineBlock.borne.
 */
package com.pelvomex.gaine;

import com.morecubic.port1201.DeferredBlock;
import com.morecubic.port1201.DeferredHolder;
import com.morecubic.port1201.DeferredItem;
import com.morecubic.port1201.RegisterCapabilitiesEvent;
import com.pelvomex.Atelier;
import com.pelvomex.electricite.PointDeConnexion;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Enregistrement de la gaine électrique, du béton percé et du transformateur
 * de gaine, avec leurs objets et la capacité de point de connexion.
 */
public final class Gaines {

    private Gaines() {}

    /**
     * Without this call the capability is never registered, so transformers expose no connection
     * point.
     */
    public static void charger(IEventBus bus) {
        bus.addListener(Gaines::capacites);
    }

    /** Propriétés communes aux trois blocs. */
    private static BlockBehaviour.Properties beton() {
        // Builds a new Properties object on each call, so each of the three blocks gets its own
        // instance.
        return BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283947_)
            .m_60913_(3.0f, 9.0f).m_60999_()
            .m_60918_(SoundType.f_56742_).m_60955_();
    }

    public static final DeferredBlock<GaineBlock> GAINE_ELECTRIQUE =
        Atelier.BLOCS.registerBlock("gaine_electrique", GaineBlock::new, beton());

    public static final DeferredBlock<BetonPerceBlock> BETON_PERCE =
        Atelier.BLOCS.registerBlock("beton_perce", BetonPerceBlock::new, beton());

    public static final DeferredBlock<TransformateurDeGaineBlock> TRANSFORMATEUR =
        Atelier.BLOCS.registerBlock("transformateur_de_gaine",
            TransformateurDeGaineBlock::new, beton());

    /**
     * The supplier reads TRANSFORMATEUR.get() only when the type is built, which needs the block
     * to be registered by then; the build call receives null.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TransformateurDeGaineBlockEntity>>
        TRANSFORMATEUR_BE = Atelier.BLOCS_ENTITES.register("transformateur_de_gaine",
            () -> BlockEntityType.Builder.m_155273_(TransformateurDeGaineBlockEntity::new,
                new Block[]{TRANSFORMATEUR.get()})
                .m_58966_(null));

    private static final DeferredItem<BlockItem> GAINE_OBJET =
        Atelier.OBJETS.registerSimpleBlockItem(GAINE_ELECTRIQUE);

    private static final DeferredItem<BlockItem> BETON_PERCE_OBJET =
        Atelier.OBJETS.registerSimpleBlockItem(BETON_PERCE);

    private static final DeferredItem<BlockItem> TRANSFORMATEUR_OBJET =
        Atelier.OBJETS.registerSimpleBlockItem(TRANSFORMATEUR);

    /**
     * Entries appear in this order: pierced concrete, duct, transformer.
     */
    public static void remplir(CreativeModeTab.Output sortie) {
        sortie.m_246326_(BETON_PERCE_OBJET.get());
        sortie.m_246326_(GAINE_OBJET.get());
        sortie.m_246326_(TRANSFORMATEUR_OBJET.get());
    }

    /**
     * The side argument is ignored: every face gets the same world-space terminal position,
     * derived from the entity's position and block state.
     */
    private static void capacites(RegisterCapabilitiesEvent evenement) {
        evenement.registerBlockEntity(PointDeConnexion.CAPACITE,
            TRANSFORMATEUR_BE.get(),
            (entite, rien) -> TransformateurDeGaineBlock.borne(
                entite.m_58899_(), entite.m_58900_()));
    }
}
