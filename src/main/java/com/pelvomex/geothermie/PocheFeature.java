package com.pelvomex.geothermie;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Une <b>poche</b> — une cavite ellipsoidale — d'eau chaude dans la roche. Le GeyserFeature
 * en creuse une sous la surface.
 */
public class PocheFeature extends Feature<NoneFeatureConfiguration> {

    public PocheFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> contexte) {
        return poser(contexte.m_159774_(), contexte.m_159777_(), contexte.m_225041_());
    }

    /**
     * Poser une poche autour du point donne — si l'espace s'y prete.
     *
     * <p>La cavite est un ellipsoide ; ses blocs et ceux d'une coque d'environ un bloc tout
     * autour doivent tous etre de la roche ou de la terre pleine. Au moindre bloc qui ne l'est
     * pas, rien n'est pose.</p>
     */
    static boolean poser(WorldGenLevel monde, BlockPos centre, RandomSource hasard) {
        // Demi-axes de l'ellipsoide : plus large que haut — et variable (3..5 x 2..3), pour que
        // les poches ne soient pas toutes taillees dans le meme patron.
        int rx = 3 + hasard.m_188503_(3);
        // The vertical semi-axis (2..3) is always smaller than the horizontal ones (3..5), so the
        // pocket is flattened.
        int ry = 2 + hasard.m_188503_(2);
        int rz = 3 + hasard.m_188503_(3);

        List<BlockPos> dedans = new ArrayList<>();
        // The box spans one extra block on each side so the shell can be checked around the
        // cavity.
        for (int dx = -rx - 1; dx <= rx + 1; dx++) {
            for (int dy = -ry - 1; dy <= ry + 1; dy++) {
                for (int dz = -rz - 1; dz <= rz + 1; dz++) {
                    // The +0.5 rounds the boundary to block centres; for rx = 3, dx = 3 gives
                    // (3/3.5)^2 ≈ 0.73, still inside on that axis.
                    double d = sq(dx / (rx + 0.5)) + sq(dy / (ry + 0.5)) + sq(dz / (rz + 0.5));
                    // The shell uses semi-axes widened by one block; a block outside the cavity
                    // but inside this ellipsoid must also be solid.
                    double coque = sq(dx / (rx + 1.5)) + sq(dy / (ry + 1.5)) + sq(dz / (rz + 1.5));
                    BlockPos ici = centre.m_7918_(dx, dy, dz);
                    // All blocks are checked before any are placed, so a refusal halfway through
                    // modifies nothing.
                    if (d <= 1.0) {
                        if (!plein(monde.m_8055_(ici))) {
                            return false; // grotte, filon, flaque : la forme ne tient pas ici
                        }
                        dedans.add(ici);
                    } else if (coque <= 1.0 && !plein(monde.m_8055_(ici))) {
                        return false; // mur perce : la poche donnerait sur le vide
                    }
                }
            }
        }
        // La poche tient dans la roche/terre pleine : l'on y pose l'eau chaude.
        BlockState eau = Geothermie.EAU_CHAUDE_BLOC.get().m_49966_();
        for (BlockPos ici : dedans) {
            monde.m_7731_(ici, eau, 2);
        }
        // The list is never empty in practice (the centre always has d = 0), but an empty pocket
        // counts as a failure.
        return !dedans.isEmpty();
    }

    /** Vrai si le bloc est opaque, sans fluide, et de la roche ou de la terre (tags ou blocs admis). */
    private static boolean plein(BlockState etat) {
        // The block must be opaque, free of fluid, and belong to one of the two tags or be one of
        // the two accepted blocks.
        return etat.m_60815_() && etat.m_60819_().m_76178_()
                && (etat.m_204336_(BlockTags.f_13061_) || etat.m_204336_(BlockTags.f_144274_)
                || etat.m_60713_(Blocks.f_152496_) || etat.m_60713_(Blocks.f_49994_));
    }

    private static double sq(double x) {
        return x * x;
    }
}
