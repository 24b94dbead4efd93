package com.pelvomex.gaz.client;

import com.pelvomex.gaz.AnaerobicDigesterBlockEntity;
import com.pelvomex.gaz.BiogasScrubberBlockEntity;
import com.pelvomex.gaz.BiomassShredderBlockEntity;
import com.pelvomex.gaz.DistillationColumnBlockEntity;
import com.pelvomex.gaz.Gaz;
import com.pelvomex.gaz.OligomerizationUnitBlockEntity;

import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Ambiance cliente des machines gaz (sons en boucle + particules). Les sons passent par {@link #loop}
 * (une boucle par position de machine), les particules ne sont émises que si la machine tourne.
 */
public final class GazAmbiance {

    private GazAmbiance() {}

    // === Digestor ===

    public static void digester(Level level, BlockPos pos, BlockState state, AnaerobicDigesterBlockEntity be) {
        // The loop is driven before the early return, so a stopped machine still reaches loop with
        // shouldPlay false, which ends its sound.
        loop(pos, Gaz.ANAEROBIC_DIGESTER_LOOP.get(), be.isRunning(), be::isRunning);
        if (!be.isRunning()) return;
        RandomSource r = level.m_213780_();
        int rot = northBased(state);
        // Open and closed door emit from different heights (0.62 against 0.84) and with different
        // particles; only one branch runs per call.
        if (be.isDoorOpen()) {
            if (r.m_188503_(2) == 0) {
                spawn(level, pos, rot, ParticleTypes.f_123772_,
                        between(r, 0.15, 0.6), 0.62, between(r, 0.28, 0.85), 0.0, 0.02, 0.0);
            }
        } else if (r.m_188503_(14) == 0) {
            spawn(level, pos, rot, ParticleTypes.f_123796_,
                    between(r, 0.12, 0.62), 0.84, between(r, 0.25, 0.88), 0.0, 0.01, 0.0);
        }
    }

    // === Biomass Shredder ===

    public static void shredder(Level level, BlockPos pos, BlockState state, BiomassShredderBlockEntity be) {
        loop(pos, Gaz.BIOMASS_SHREDDER_LOOP.get(), be.isRunning(), be::isRunning);
        if (!be.isRunning()) return;
        RandomSource r = level.m_213780_();
        // Slot 0 picks the particle: an empty stack falls back to a block particle, otherwise the
        // particles carry the stack being shredded.
        ItemStack input = be.getItemHandler().getStackInSlot(0);
        ParticleOptions particle = input.m_41619_()
                ? new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_152544_.m_49966_())
                : new ItemParticleOption(ParticleTypes.f_123752_, input);
        // Two particles per call, each with its own random offset and a small random sideways
        // drift.
        for (int i = 0; i < 2; i++) {
            spawn(level, pos, northBased(state), particle,
                    between(r, 0.25, 0.75), 0.82, between(r, 0.3, 0.8),
                    between(r, -0.05, 0.05), between(r, 0.12, 0.22), between(r, -0.05, 0.05));
        }
    }

    // === Distillation Column ===

    public static void distillation(Level level, BlockPos pos, DistillationColumnBlockEntity be) {
        loop(pos, Gaz.DISTILLATION_COLUMN_LOOP.get(), be.isRunning(), be::isRunning);
        if (!be.isRunning()) return;
        RandomSource r = level.m_213780_();
        if (r.m_188503_(3) == 0) {
            // Rotation 0: the column emits near its middle at y 2.44 whatever its orientation, so
            // no block state is read.
            spawn(level, pos, 0, ParticleTypes.f_123796_,
                    between(r, 0.42, 0.62), 2.44, between(r, 0.42, 0.62), 0.0, between(r, 0.02, 0.05), 0.0);
        }
    }

    // === Biogas Scrubber ===

    public static void scrubber(Level level, BlockPos pos, BlockState state, BiogasScrubberBlockEntity be) {
        loop(pos, Gaz.BIOGAS_SCRUBBER_LOOP.get(), be.isRunning(), be::isRunning);
        if (!be.isRunning()) return;
        RandomSource r = level.m_213780_();
        // Emits only during ticks 0 to 5 of each 20-tick cycle, giving puffs rather than a steady
        // stream; game time 126 gives 6 and is skipped.
        if (level.m_46467_() % 20L >= 6L) return;
        if (r.m_188503_(2) == 0) {
            spawn(level, pos, northBased(state), ParticleTypes.f_123796_,
                    between(r, 0.44, 0.56), 1.44, between(r, 0.1, 0.2), 0.0, 0.04, 0.0);
        }
    }

    // === Oligomerization Unit (son seul, pas de particules) ===

    public static void oligomerization(BlockPos pos, OligomerizationUnitBlockEntity be) {
        // Sound only, so no level or block state is needed.
        loop(pos, Gaz.OLIGOMERIZATION_UNIT_LOOP.get(), be.isRunning(), be::isRunning);
    }

    /** Pilote le son en boucle de la machine (un son propre à sa clé {@code pos}). {@code shouldPlay}
     * démarre l'instance si besoin ; {@code keepAlive} la coupe quand la partie/la machine s'arrêtent. */
    private static void loop(BlockPos pos, SoundEvent sound, boolean shouldPlay, BooleanSupplier keepAlive) {
        // Volume factor fixed at 1.0, so every machine loop plays at the instance's base volume.
        MachineSoundManager.tick(pos, sound, shouldPlay, keepAlive, () -> 1.0);
    }

    /** Rotation en degrés tirée de l'orientation du bloc, 0 si le bloc n'en a pas. */
    private static int northBased(BlockState state) {
        // Blocks without this property get rotation 0, so the offsets are applied unrotated.
        return state.m_61138_(BlockStateProperties.f_61374_)
                ? yRot(state.m_61143_(BlockStateProperties.f_61374_), 0)
                : 0;
    }

    /** Angle de {@code facing} + 180 - {@code offset}, ramené dans [0, 360). */
    private static int yRot(Direction facing, int offset) {
        // floorMod keeps the result in [0, 360) even when offset exceeds the angle plus 180; an
        // angle of 90 with offset 0 gives 270.
        return Math.floorMod((int) facing.m_122435_() + 180 - offset, 360);
    }

    /** Spawn d'une particule : x,z et la vélocité horizontale tournés par le nombre de quarts de tour
     * de {@code yRot}, y et la vélocité verticale inchangés. */
    private static void spawn(Level level, BlockPos pos, int yRot, ParticleOptions particle,
                              double x, double y, double z, double vx, double vy, double vz) {
        // yRot / 90 truncates, so only whole quarter turns count and 270 rotates three times. Each
        // turn maps (x, z) to (1 - z, x) inside the block, so (0.2, 0.3) becomes (0.7, 0.2).
        // Velocity turns the same way without the 1.0 shift.
        for (int i = 0; i < yRot / 90; i++) {
            double nx = 1.0 - z;
            z = x;
            x = nx;
            double nvx = -vz;
            vz = vx;
            vx = nvx;
        }
        level.m_7106_(particle, pos.m_123341_() + x, pos.m_123342_() + y, pos.m_123343_() + z, vx, vy, vz);
    }

    private static double between(RandomSource r, double min, double max) {
        // The result moves linearly from min to max as the random factor goes from 0 to 1.
        return min + r.m_188500_() * (max - min);
    }
}
