package com.pelvomex.gaz.bouteille;

import com.morecubic.port1201.Composants;
import com.morecubic.port1201.DataComponentType;
import com.morecubic.port1201.DeferredBlock;
import com.morecubic.port1201.DeferredHolder;
import com.morecubic.port1201.DeferredItem;
import com.morecubic.port1201.FluidHandlerItemStack;
import com.morecubic.port1201.SimpleFluidContent;
import com.pelvomex.Atelier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.fluids.FluidStack;

/** Enregistrement de la bouteille de gaz et de la remplisseuse (composant, blocs, objets,
 * BlockEntity), et accès au contenu d'une bouteille-objet. */
public final class Bouteilles {
    /** Capacité d'un réservoir, en mB. */
    public static final int CAPACITE = 16_000;

    private Bouteilles() {
    }

    /** Ce qui est dans une bouteille, Codec + StreamCodec fournis (sauvegarde et synchronisation). */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<SimpleFluidContent>> CONTENU = Atelier.COMPOSANTS.registerComponentType(
            "contenu_gaz",
            builder -> builder.persistent(SimpleFluidContent.CODEC).networkSynchronized(SimpleFluidContent.STREAM_CODEC));

    // --- La bouteille posée ---

    public static final DeferredBlock<BouteilleDeGazBlock> BOUTEILLE = Atelier.BLOCS.registerBlock(
            "bouteille_de_gaz",
            BouteilleDeGazBlock::new,
            BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60978_(1.5f)
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_());

    /**
     * A stack of 16 holds only bottles with identical components, so only bottles with the same
     * contents stack.
     */
    public static final DeferredItem<BouteilleDeGazItem> BOUTEILLE_OBJET = Atelier.OBJETS.registerItem(
            "bouteille_de_gaz",
            proprietes -> new BouteilleDeGazItem(BOUTEILLE.get(), proprietes),
            new Item.Properties().m_41487_(16));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BouteilleDeGazBlockEntity>> BOUTEILLE_BE = Atelier.BLOCS_ENTITES.register(
            "bouteille_de_gaz",
            () -> BlockEntityType.Builder.m_155273_(BouteilleDeGazBlockEntity::new, BOUTEILLE.get()).m_58966_(null));

    // --- La remplisseuse ---

    public static final DeferredBlock<RemplisseuseBlock> REMPLISSEUSE = Atelier.BLOCS.registerBlock(
            "remplisseuse",
            RemplisseuseBlock::new,
            BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60978_(3.0f)
                    .m_60999_()
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_());

    public static final DeferredItem<BlockItem> REMPLISSEUSE_OBJET = Atelier.OBJETS.registerSimpleBlockItem(REMPLISSEUSE);

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RemplisseuseBlockEntity>> REMPLISSEUSE_BE = Atelier.BLOCS_ENTITES.register(
            "remplisseuse",
            () -> BlockEntityType.Builder.m_155273_(RemplisseuseBlockEntity::new, REMPLISSEUSE.get()).m_58966_(null));

    /** Vrai pour un fluide non vide plus léger que l'air. Le réservoir refuse liquides et vide. */
    public static boolean estUnGaz(FluidStack fluide) {
        // The emptiness check comes first, so the empty fluid's type is never consulted.
        return !fluide.isEmpty() && fluide.getFluid().getFluidType().isLighterThanAir();
    }

    /** Le réservoir d'un objet-bouteille, persistant dans le composant. */
    public static FluidHandlerItemStack reservoir(ItemStack bouteille) {
        // An item-side tank of the same capacity with the same gas-only filter, so a bottle can
        // never carry more as an item than as a block.
        return new FluidHandlerItemStack(CONTENU, bouteille, CAPACITE) {
            @Override
            public boolean canFillFluidType(FluidStack fluide) {
                // The same rule as the placed tank, so an item bottle can never hold something
                // that placing it would refuse.
                return Bouteilles.estUnGaz(fluide);
            }
        };
    }

    /** Une copie du contenu ; pour le modifier, passer par {@link #reservoir(ItemStack)}. */
    public static FluidStack contenu(ItemStack bouteille) {
        // The result is a copy, so changing it never changes the stack; absent contents read as
        // empty.
        return Composants.getOrDefault(bouteille, CONTENU, SimpleFluidContent.EMPTY).copy();
    }

    /** Force le chargement de la classe. */
    public static void charger() {
    }
}
