package com.pelvomex.geothermie;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Geyser de surface : si la colonne d'air retombe sur un sol solide et sec a une profondeur
 * raisonnable, creuser en dessous une <b>poche</b> d'eau chaude et poser un bloc <em>Event</em>
 * sur le sol.
 *
 * <p>La poche est un ellipsoide aplati, centre 6 a 10 blocs sous le sol. Si la colonne est
 * obstruee, trop longue, ou si le sol n'est pas solide ou contient du liquide, rien n'est pose.</p>
 */
public class GeyserFeature extends Feature<NoneFeatureConfiguration> {

    /** Combien de blocs l'on tolere pour retomber sur le sol d'une colonne d'air. */
    private static final int CHUTE_MAXIMALE = 24;

    public GeyserFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> contexte) {
        WorldGenLevel monde = contexte.m_159774_();
        BlockPos ou = contexte.m_159777_();

        if (!monde.m_8055_(ou).m_60795_()) {
            return false; // pas au bon endroit : on ne perce que depuis la surface
        }

        // On descend la colonne d'air jusqu'a tomber sur le sol.
        int chute = 0;
        // The descent stops at CHUTE_MAXIMALE even when air continues below, so a column of 24 or
        // more air blocks ends with chute == 24 and is rejected just after.
        while (chute < CHUTE_MAXIMALE && monde.m_8055_(ou.m_7495_()).m_60795_()) {
            ou = ou.m_7495_();
            chute++;
        }

        BlockState sol = monde.m_8055_(ou.m_7495_());
        // The floor must be sturdy on its top face and hold no fluid; a hanging or flooded floor
        // gives no geyser.
        if (chute >= CHUTE_MAXIMALE || !sol.m_60783_(monde, ou.m_7495_(), Direction.UP)
                || !sol.m_60819_().m_76178_()) {
            return false; // colonne trop longue, suspendue, ou deja noyee : pas de geyser
        }

        // La poche s'ouvre 6 a 10 blocs sous le sol.
        BlockPos poche = ou.m_6625_(6 + contexte.m_225041_().m_188503_(5));
        // The Event block is placed only if the pocket was actually dug; a refused pocket leaves
        // the surface untouched.
        if (!PocheFeature.poser(monde, poche, contexte.m_225041_())) {
            return false;
        }
        // Flag 2 sends the change to clients without notifying neighbouring blocks.
        monde.m_7731_(ou, Geothermie.EVENT.get().m_49966_(), 2);
        return true;
    }
}
