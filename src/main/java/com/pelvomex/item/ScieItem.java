package com.pelvomex.item;

import com.pelvomex.Atelier;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

/**
 * Scie à métaux. Toute la mécanique est dans {@link OutilDeMain} ; ici, ce qui
 * change : ce que la scie sait faire, et ce que vaut chaque coup.
 */
public class ScieItem extends OutilDeMain {

    /** Coups de scie par pièce. */
    public static final int COUPS = 8;

    /** Pieds de machine rendus par lingot scié. */
    public static final int PIEDS_PAR_ENCLUME = 4;

    /**
     * Number of anvils the saw can work before it wears out.
     */
    public static final int ENCLUMES = 20;

    public ScieItem(Properties proprietes) {
        super(proprietes);
    }

    @Override
    public int coupsParPiece() {
        return COUPS;
    }

    @Override
    protected int entreDeuxCoups() {
        // Ticks between two saw strokes.
        return 10;
    }

    @Override
    @Nullable
    public Ouvrage ouvrage(ItemStack matiere) {
        // All three anvil stages are accepted, so a damaged anvil gives as many feet as a new one.
        if (matiere.m_150930_(Items.f_42146_) || matiere.m_150930_(Items.f_42147_) || matiere.m_150930_(Items.f_42148_)) {
            // One anvil gives PIEDS_PAR_ENCLUME feet; the second argument is the amount of
            // material used.
            return new Ouvrage(new ItemStack(Atelier.PIED_DE_MACHINE.get(), PIEDS_PAR_ENCLUME), 1);
        }
        return null;
    }

    @Override
    protected SoundEvent bruitDuCoup(boolean finie) {
        // A different sound marks the stroke that finishes the piece.
        return finie ? SoundEvents.f_12198_ : SoundEvents.f_11998_;
    }

    @Override
    protected ParticleOptions etincelle(boolean finie) {
        return finie ? ParticleTypes.f_175830_ : ParticleTypes.f_175834_;
    }

    @Override
    protected String aide() {
        return "item.moreindustry_workshop.scie_a_metaux.aide";
    }
}
