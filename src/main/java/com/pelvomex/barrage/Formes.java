package com.pelvomex.barrage;

import java.util.EnumMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Construction et rotation des formes de collision (modelées face au nord). */
public final class Formes {

    private Formes() {}

    /** Fusionne une liste de pavés (en pixels) en une {@link VoxelShape} simplifiée. */
    public static VoxelShape paves(double[]... paves) {
        VoxelShape forme = Shapes.m_83040_();
        for (double[] p : paves) {
            // Block.box takes pixel coordinates (0 to 16) and scales them to the unit block.
            forme = Shapes.m_83110_(forme, Block.m_49796_(p[0], p[1], p[2], p[3], p[4], p[5]));
        }
        // Optimising merges the many unioned boxes into fewer, which keeps collision tests cheap.
        return forme.m_83296_();
    }

    /**
     * Keyed by identity, so only the very same shape instance hits the cache; an equal but
     * distinct shape gets its own entry and the map only grows.
     */
    private static final Map<VoxelShape, Map<Direction, VoxelShape>>
            CACHE = new IdentityHashMap<>();

    /** Tourne une forme orientée au nord vers la face donnée ; chaque rotation est mise en cache. */
    public static synchronized VoxelShape tourner(VoxelShape nord, Direction face) {
        // Vertical facings return the north shape unrotated, as does north itself.
        if (face == Direction.NORTH || face.m_122434_() == Direction.Axis.Y) return nord;
        // The method is synchronized because the plain maps used here are not thread-safe and may
        // be reached from several threads.
        return CACHE.computeIfAbsent(nord, f -> new EnumMap<>(Direction.class))
                .computeIfAbsent(face, f -> calculer(nord, f));
    }

    private static VoxelShape calculer(VoxelShape nord, Direction face) {
        VoxelShape resultat = Shapes.m_83040_();
        for (AABB b : nord.m_83299_()) {
            double x0, x1, z0, z1;
            // Rotation horizontale autour du centre du bloc : (x, z) -> (1 - z, x) vers l'est, etc.
            switch (face) {
                case EAST -> {
                    x0 = 1 - b.f_82293_;
                    x1 = 1 - b.f_82290_;
                    z0 = b.f_82288_;
                    z1 = b.f_82291_;
                }
                case SOUTH -> {
                    // South is a half turn: each coordinate becomes 1 minus its opposite bound, so
                    // min and max swap to keep x0 below x1.
                    x0 = 1 - b.f_82291_;
                    x1 = 1 - b.f_82288_;
                    z0 = 1 - b.f_82293_;
                    z1 = 1 - b.f_82290_;
                }
                default -> { // WEST
                    x0 = b.f_82290_;
                    x1 = b.f_82293_;
                    z0 = 1 - b.f_82291_;
                    z1 = 1 - b.f_82288_;
                }
            }
            resultat = Shapes.m_83110_(resultat,
                    Shapes.m_83048_(x0, b.f_82289_, z0, x1, b.f_82292_, z1));
        }
        return resultat.m_83296_();
    }
}
