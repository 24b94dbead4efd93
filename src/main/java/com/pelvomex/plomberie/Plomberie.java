package com.pelvomex.plomberie;

import com.morecubic.port1201.DeferredBlock;
import com.morecubic.port1201.DeferredHolder;
import com.morecubic.port1201.DeferredItem;
import com.pelvomex.Atelier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

/**
 * La plomberie : des tuyaux qui déplacent un liquide.
 *
 * <p>Un tuyau ne connaît rien à ce qu'il transporte : il déplace un liquide. Chaque
 * {@link TuyauBlock} tire ce qu'il faut à ses voisins et le redistribue, à travers le réseau,
 * dans ce qui peut l'accepter et qui est moins plein que la source. C'est un transvasement, pas
 * un transport vers une cible.
 *
 * <p>Les tuyaux vitrés ({@link TuyauVitreBlock}) sont le même tuyau, qui laisse voir le fluide
 * qui le traverse.
 */
public final class Plomberie
{
    /**
     * Namespace whose block, item and block-entity ids the static block below aliases to the
     * "moreindustry_workshop" ids, so pipes saved under it load as these blocks.
     */
    private static final String ANCIEN = "moreindustry_petrol";

    private Plomberie() {}

    /** Ce qui se pose et se branche comme une conduite. */
    public static final TagKey<Block> TUYAUX = TagKey.m_203882_(Registries.f_256747_,
            new ResourceLocation("moreindustry_workshop", "tuyaux"));

    /**
     * All three pipes share these properties, so they differ only by block class and id.
     */
    private static BlockBehaviour.Properties tuyau()
    {
        return BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60978_(0.8f)
                .m_60918_(SoundType.f_56743_)
                .m_60955_()
                .m_280606_();
    }

    // ─── blocs ───────────────────────────────────────────────────────────────────────────────
    public static final DeferredBlock<TuyauBlock> TUYAU =
            Atelier.BLOCS.registerBlock("tuyau", TuyauBlock::new, tuyau());

    /**
     * Both glass pipes use TuyauVitreBlock, so TuyauBlockEntity.vitre() treats them alike; only
     * the id tells them apart.
     */
    public static final DeferredBlock<TuyauVitreBlock> TUYAU_VITRE =
            Atelier.BLOCS.registerBlock("tuyau_vitre", TuyauVitreBlock::new, tuyau());

    public static final DeferredBlock<TuyauVitreBlock> TUYAU_VITRE_DANGER =
            Atelier.BLOCS.registerBlock("tuyau_vitre_danger", TuyauVitreBlock::new, tuyau());

    // ─── objets ──────────────────────────────────────────────────────────────────────────────
    public static final DeferredItem<BlockItem> TUYAU_OBJET =
            Atelier.OBJETS.registerSimpleBlockItem(TUYAU);

    public static final DeferredItem<BlockItem> TUYAU_VITRE_OBJET =
            Atelier.OBJETS.registerSimpleBlockItem(TUYAU_VITRE);

    public static final DeferredItem<BlockItem> TUYAU_VITRE_DANGER_OBJET =
            Atelier.OBJETS.registerSimpleBlockItem(TUYAU_VITRE_DANGER);

    // ─── entités de bloc ─────────────────────────────────────────────────────────────────────
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TuyauBlockEntity>> TUYAU_BE =
            Atelier.BLOCS_ENTITES.register("tuyau",
                    () -> BlockEntityType.Builder.m_155273_(TuyauBlockEntity::new,
                            TUYAU.get(), TUYAU_VITRE.get(), TUYAU_VITRE_DANGER.get()).m_58966_(null));

    /** On ne jette pas les blocs posés. */
    static
    {
        // These names must match the ids passed to registerBlock above, or the aliases point at
        // nothing.
        for (String nom : new String[] { "tuyau", "tuyau_vitre", "tuyau_vitre_danger" })
        {
            ResourceLocation ancien = new ResourceLocation(ANCIEN, nom);
            ResourceLocation nouveau = new ResourceLocation("moreindustry_workshop", nom);
            // The same old id is aliased in both the block and item registries, so placed blocks
            // and carried items both resolve.
            Atelier.BLOCS.addAlias(ancien, nouveau);
            Atelier.OBJETS.addAlias(ancien, nouveau);
        }
        // Only one block-entity type exists, shared by all three pipes, so one alias covers every
        // saved pipe entity.
        Atelier.BLOCS_ENTITES.addAlias(
                new ResourceLocation(ANCIEN, "tuyau"),
                new ResourceLocation("moreindustry_workshop", "tuyau"));
    }

    /**
     * Empty on purpose: calling it forces this class to initialise, which runs the registrations
     * in the static fields and the alias block.
     */
    public static void charger()
    {
    }

    /**
     * Adds the three pipe items in this order; each get() needs the items already registered.
     */
    public static void remplir(CreativeModeTab.Output sortie)
    {
        sortie.m_246326_(TUYAU_OBJET.get());
        sortie.m_246326_(TUYAU_VITRE_OBJET.get());
        sortie.m_246326_(TUYAU_VITRE_DANGER_OBJET.get());
    }
}
