package com.pelvomex.gaz;

import com.morecubic.port1201.DeferredHolder;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidType;

/**
 * Gaz supportés par les machines, enregistrés comme fluides Forge ({@link Gazeux}) dans
 * {@code Gaz.FLUID_TYPES} et {@code Gaz.FLUIDS}.
 */
public final class ModGases {

    private ModGases() {}

    /**
     * UNE sorte de gaz : nom, teinte, type de fluide et fluide.
     */
    public record Sorte(String nom, int teinte, DeferredHolder<FluidType, FluidType> type, DeferredHolder<Fluid, Gazeux> fluide) {}

    // ═══ LES 4 GAZ (teinte en RGB 0xRRGGBB). ═══
    public static final Sorte BIOGAZ_BRUT     = sorte("biogaz_brut", 0x8A9A4A);
    public static final Sorte CO2             = sorte("co2_gas", 0x8C8C8C);       // gris
    public static final Sorte METHANE_PUR     = sorte("methane_pur", 0x4A90D9);   // bleu
    public static final Sorte HYDROCARBON_MIX = sorte("hydrocarbon_mix", 0xB8722A);

    /** Tous les gaz. */
    public static final List<Sorte> TOUS = List.of(BIOGAZ_BRUT, CO2, METHANE_PUR, HYDROCARBON_MIX);

    private static Sorte sorte(final String nom, final int teinte) {
        // Registering from a static field initializer means the class must load before the
        // registries close; charger exists only to trigger that load.
        final var type = Gaz.FLUID_TYPES.register(nom, () -> new FluidType(FluidType.Properties.create()
                .descriptionId("fluid.moreindustry_workshop." + nom)
                .density(-500).viscosity(200)
                .canSwim(false).canDrown(false)
                .canExtinguish(false).supportsBoating(false)));
        final Supplier<FluidType> typeFourni = type::get;
        // Goes through a supplier because the type only exists once the registry has filled it in.
        final var fluide = Gaz.FLUIDS.register(nom, () -> new Gazeux(typeFourni));
        return new Sorte(nom, teinte, type, fluide);
    }

    /** Force le chargement de la classe → déclenche l'enregistrement des 4 gaz. */
    public static void charger() {
        // Les inscriptions au registre se font par les initialiseurs statiques des champs ci-dessus.
    }

    /**
     * Fluide gazeux : toujours source, sans seau, sans courant, sans hauteur, sans bloc posé et sans
     * forme de collision.
     */
    public static final class Gazeux extends Fluid {

        private final Supplier<FluidType> type;

        Gazeux(final Supplier<FluidType> type) { this.type = type; }

        @Override
        public FluidType getFluidType() { return type.get(); }

        @Override
        public net.minecraft.world.item.Item m_6859_() {
            // No bucket can hold these gases; they move only through tanks and handlers.
            return net.minecraft.world.item.Items.f_41852_;
        }

        // Remplaçable par n'importe quel fluide.
        @Override
        protected boolean m_5486_(final net.minecraft.world.level.material.FluidState etat,
                                  final net.minecraft.world.level.BlockGetter monde,
                                  final net.minecraft.core.BlockPos ou,
                                  final Fluid fluide, final net.minecraft.core.Direction cote) {
            // Any other fluid may replace a gas in the world.
            return true;
        }

        @Override
        protected net.minecraft.world.phys.Vec3 m_7000_(final net.minecraft.world.level.BlockGetter monde,
                final net.minecraft.core.BlockPos ou,
                final net.minecraft.world.level.material.FluidState etat) {
            return net.minecraft.world.phys.Vec3.f_82478_; // pas de courant
        }

        @Override
        public int m_6718_(final net.minecraft.world.level.LevelReader monde) { return 0; }

        @Override
        protected float m_6752_() { return 0; }

        @Override
        public float m_6098_(final net.minecraft.world.level.material.FluidState etat,
                             final net.minecraft.world.level.BlockGetter monde,
                             final net.minecraft.core.BlockPos ou) { return 0; }

        @Override
        public float m_7427_(final net.minecraft.world.level.material.FluidState etat) { return 0; }

        @Override
        protected net.minecraft.world.level.block.state.BlockState m_5804_(
                final net.minecraft.world.level.material.FluidState etat) {
            // A gas never places a block of its own; its block state is the default air state.
            return net.minecraft.world.level.block.Blocks.f_50016_.m_49966_();
        }

        /**
         * Every state counts as a source, so the fluid never spreads or shrinks in steps.
         */
        @Override
        public boolean m_7444_(final net.minecraft.world.level.material.FluidState etat) { return true; }

        @Override
        public int m_7430_(final net.minecraft.world.level.material.FluidState etat) { return 0; }

        @Override
        public net.minecraft.world.phys.shapes.VoxelShape m_7999_(final net.minecraft.world.level.material.FluidState etat,
                final net.minecraft.world.level.BlockGetter monde, final net.minecraft.core.BlockPos ou) {
            // An empty shape means a gas state never blocks movement or ray traces.
            return net.minecraft.world.phys.shapes.Shapes.m_83040_();
        }
    }
}
