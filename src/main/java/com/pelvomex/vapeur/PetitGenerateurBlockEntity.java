/*
 * Produces energy on each server tick when the propeller one block ahead in FACING lies on the
 * same axis and has TOURNE set. tourner adds FE_PAR_TICK to the inner Sortie and brings the
 * block's EN_MARCHE into line with that test. Sortie is returned for every side and, as in the
 * mat, can only be drained from outside. Only the stored energy is saved, under the key "courant".
 */
package com.pelvomex.vapeur;

import com.morecubic.port1201.Registres;
import com.pelvomex.block.Branchements;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * Le petit générateur : 10 FE par tick tant que l'hélice voisine tourne.
 */
public class PetitGenerateurBlockEntity extends BlockEntity implements Branchements {

    /**
     * From empty, 800 running ticks fill CAPACITE.
     */
    public static final int FE_PAR_TICK = 10;
    public static final int CAPACITE = 8_000;

    /**
     * A single point at the top centre of the block, returned by bornes.
     */
    private static final Vec3[] BORNE = {new Vec3(0.5, 0.96875, 0.5)};

    private final Sortie sortie = new Sortie();
    public float angle;
    public double dernierInstant = -1;

    public PetitGenerateurBlockEntity(BlockPos ou, BlockState etat) {
        super(com.pelvomex.vapeur.Vapeur.PETIT_GENERATEUR_BE.get(), ou, etat);
    }

    @Override public IEnergyStorage courant(@Nullable Direction cote) { return sortie; }
    @Override public Vec3[] bornes() { return BORNE; }

    public int stock() { return sortie.getEnergyStored(); }

    /** Vrai si l'hélice devant le générateur, dans le même axe, tourne. */
    public static boolean entraine(Level monde, BlockPos ou, BlockState etat) {
        // The same direction that placement aimed at the neighbouring propeller.
        Direction arbre = etat.m_61143_(PetitGenerateurBlock.FACING);
        BlockState helice = monde.m_8055_(ou.m_121945_(arbre));
        // The axis test rejects a propeller standing crosswise; e.g. a generator facing east
        // accepts a propeller facing east or west, but not north.
        return helice.m_60713_(com.pelvomex.vapeur.Vapeur.HELICE.get())
                && helice.m_61143_(HeliceBlock.FACING).m_122434_() == arbre.m_122434_()
                && helice.m_61143_(HeliceBlock.TOURNE);
    }

    void tourner(Level monde, BlockPos ou, BlockState etat) {
        boolean marche = entraine(monde, ou, etat);
        // Production is attempted even when storage is full; produire clamps it.
        if (marche) sortie.produire(FE_PAR_TICK);
        // The state is rewritten only when it differs, with flag 3.
        if (etat.m_61143_(PetitGenerateurBlock.EN_MARCHE) != marche)
            monde.m_7731_(ou, etat.m_61124_(PetitGenerateurBlock.EN_MARCHE, marche), 3);
    }

    private final class Sortie extends EnergyStorage {
        Sortie() { super(CAPACITE, 0, CAPACITE); }
        /**
         * Unlike the mat, this one marks the save itself on every call, even when storage is
         * already full.
         */
        void produire(int combien) {
            energy = Math.min(capacity, energy + combien);
            m_6596_();
        }
        /**
         * Clamps a loaded value into 0 to CAPACITE.
         */
        void poser(int valeur) { energy = Math.max(0, Math.min(valeur, capacity)); }

        @Override
        public int extractEnergy(int demande, boolean simulation) {
            int rendu = super.extractEnergy(demande, simulation);
            if (rendu > 0 && !simulation) m_6596_();
            return rendu;
        }
    }

    @Override
    public void m_142466_(CompoundTag etiquette) {
        Registres.acces();
        super.m_142466_(etiquette);
        // A missing key reads as 0, so the block starts empty.
        sortie.poser(etiquette.m_128451_("courant"));
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        etiquette.m_128405_("courant", sortie.getEnergyStored());
    }
}
