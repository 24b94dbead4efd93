package com.pelvomex.gaz.groupe;

import com.morecubic.port1201.DeferredBlock;
import com.morecubic.port1201.DeferredHolder;
import com.morecubic.port1201.DeferredItem;
import com.morecubic.port1201.Fluides;
import com.pelvomex.Atelier;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.fluids.FluidStack;

/**
 * Catégorie gaz : le groupe électrogène, générateur qui brûle des gaz pour produire du <b>Forge Energy</b>.
 * Carburants reconnus (par tag de fluide) et leur rendement :
 * <ul>
 *   <li>{@code METHANE} — méthane pur ;</li>
 *   <li>{@code BIOGAZ} — biogaz brut : la moitié du rendement.</li>
 * </ul>
 */
public final class Groupe {

    /** Énergie (FE) associée à chaque carburant. */
    public static final int FE_METHANE = 120, FE_BIOGAZ = 60;

    private Groupe() {}

    // --------------------------- Fluides : carburants ---------------------------

    public static final TagKey<Fluid> METHANE = TagKey.m_203882_(Registries.f_256808_,
            new ResourceLocation("c", "methane"));
    public static final TagKey<Fluid> BIOGAZ = TagKey.m_203882_(Registries.f_256808_,
            new ResourceLocation("c", "biogas"));

    /** Un carburant = un fluide (par tag) + ce qu'il rapporte contre ce qu'il coûte. */
    public enum Carburant {
        /**
         * The second value is consumption per tick: raw biogas burns 2 per tick for 60 FE against
         * methane's 1 per tick for 120, so biogas yields a quarter as much energy per unit
         * consumed.
         */
        METHANE_PUR(FE_METHANE, 1), BIOGAZ_BRUT(FE_BIOGAZ, 2);
        private final int fe, parTick;
        Carburant(int fe, int parTick) { this.fe = fe; this.parTick = parTick; }
        public int fe() { return fe; }
        /** Quantité consommée par tick. */
        public int parTick() { return parTick; }

        @Nullable
        public static Carburant de(FluidStack fluide) {
            // An empty stack or an untagged fluid gives null; callers must treat null as "not a
            // fuel".
            if (fluide.isEmpty()) return null;
            // Methane is tested first, so a fluid carrying both tags counts as pure methane.
            if (Fluides.is(fluide, METHANE)) return METHANE_PUR;
            if (Fluides.is(fluide, BIOGAZ)) return BIOGAZ_BRUT;
            return null;
        }
    }

    // --------------------------- Le bloc ---------------------------

    public static final DeferredBlock<GroupeElectrogeneBlock> GROUPE = Atelier.BLOCS.registerBlock(
            "groupe_electrogene", GroupeElectrogeneBlock::new,
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283832_)
                    .m_60978_(3.5F).m_60999_().m_60918_(SoundType.f_56743_).m_60955_());

    /**
     * The item is registered from the deferred block holder, so it needs GROUPE declared above it;
     * static initialisers run in the order they are written.
     */
    public static final DeferredItem<BlockItem> GROUPE_OBJET = Atelier.OBJETS.registerSimpleBlockItem(GROUPE);

    // --------------------------- Entité de bloc ---------------------------

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GroupeElectrogeneBlockEntity>> GROUPE_BE =
            Atelier.BLOCS_ENTITES.register("groupe_electrogene", () ->
                    BlockEntityType.Builder.m_155273_(GroupeElectrogeneBlockEntity::new, new Block[]{GROUPE.get()}).m_58966_(null));

    /** L'appel force le chargement de la classe, donc ses enregistrements statiques. */
    public static void charger() {}
}
