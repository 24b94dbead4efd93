/*
 * Registers the two treadmill blocks, their block items and their block entity types through
 * Atelier's deferred registers, all as static fields. The declarations run in text order during
 * class initialization, so each block is declared before the item and entity type that refer to
 * it.
 */
package com.pelvomex.tapis;

import com.morecubic.port1201.DeferredBlock;
import com.morecubic.port1201.DeferredHolder;
import com.morecubic.port1201.DeferredItem;
import com.pelvomex.Atelier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

/** Enregistrement du tapis de course et du tapis à monstre. */
public final class Tapis {
    private Tapis() {}

    /** Consommation du moteur, en FE par tick. */
    public static final int FE_PAR_TICK = 36;

    /**
     * The two blocks share these properties except for the m_60978_ argument, which is 2.5 here
     * and 3.0 for MONSTRE.
     */
    public static final DeferredBlock<TapisBlock> TAPIS = Atelier.BLOCS
            .registerBlock("tapis_de_course", TapisBlock::new,
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_)
                            .m_60978_(2.5F).m_60918_(SoundType.f_56743_).m_60955_());
    public static final DeferredItem<BlockItem> TAPIS_OBJET = Atelier.OBJETS
            .registerSimpleBlockItem(TAPIS);
    /**
     * TAPIS.get() sits inside the supplier, so the block is resolved only when the type is built;
     * the block and this type share the name "tapis_de_course" in different registers.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TapisBlockEntity>> TAPIS_BE =
            Atelier.BLOCS_ENTITES.register("tapis_de_course",
                    () -> BlockEntityType.Builder.m_155273_(TapisBlockEntity::new, new Block[]{TAPIS.get()}).m_58966_(null));

    public static final DeferredBlock<TapisAMonstreBlock> MONSTRE = Atelier.BLOCS
            .registerBlock("tapis_a_monstre", TapisAMonstreBlock::new,
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_)
                            .m_60978_(3.0F).m_60918_(SoundType.f_56743_).m_60955_());
    public static final DeferredItem<BlockItem> MONSTRE_OBJET = Atelier.OBJETS
            .registerSimpleBlockItem(MONSTRE);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TapisAMonstreBlockEntity>> MONSTRE_BE =
            Atelier.BLOCS_ENTITES.register("tapis_a_monstre",
                    () -> BlockEntityType.Builder.m_155273_(TapisAMonstreBlockEntity::new, new Block[]{MONSTRE.get()}).m_58966_(null));

    /**
     * Empty body: calling it forces Tapis to initialize, which runs every registration above.
     */
    public static void charger() {}
}
