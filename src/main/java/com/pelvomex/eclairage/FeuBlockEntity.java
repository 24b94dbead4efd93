package com.pelvomex.eclairage;

import com.morecubic.port1201.Registres;
import com.pelvomex.block.entity.MachineEnergy;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.energy.IEnergyStorage;

/** Bloc-entité du feu tricolore : stocke le courant et le mode, et consomme
 *  {@link #CONSOMMATION} FE à chaque appel de {@link #tourner} où le feu
 *  doit être allumé. */
public class FeuBlockEntity extends BlockEntity {

    public static final int CONSOMMATION = 1;
    /**
     * Enough for 12,000 calls of tourner while lit at 1 FE each.
     */
    private static final int RESERVE = CONSOMMATION * 12_000;

    private final MachineEnergy energie =
            new MachineEnergy(RESERVE, this::m_6596_);
    private Feu.Mode mode = Feu.Mode.AUTO;

    public FeuBlockEntity(BlockPos ou, BlockState etat) {
        super(Eclairage.FEU_BE.get(), ou, etat);
    }

    public IEnergyStorage courant() {
        return energie;
    }

    /** Passe au mode suivant : AUTO → DÉCALÉ → CLIGNOTANT → ÉTEINT, puis retour. */
    public void modeSuivant() {
        // Follows the declaration order of Feu.Mode and wraps after the last one, so reordering
        // the enum changes the cycle.
        mode = Feu.Mode.values()[(mode.ordinal() + 1) % Feu.Mode.values().length];
        m_6596_();
    }

    public Component message() {
        String cle = "message.moreindustry_workshop.feu."
                + mode.name().toLowerCase();
        return Component.m_237110_(cle, energie.getEnergyStored(),
                energie.getMaxEnergyStored());
    }

    /** Met à jour la couleur montrée selon le mode et le courant ; sans
     *  courant le feu s'éteint mais garde son mode. */
    void tourner(Level monde, BlockPos ou, BlockState etat) {
        if (!(etat.m_60734_() instanceof FeuTricoloreBlock bloc)) return;
        Feu voulu = Feu.voulu(mode, etat.m_61143_(FeuTricoloreBlock.FACING),
                monde.m_46467_());
        // The short-circuit means no energy is drawn when the wanted colour is ETEINT; when
        // alimenter fails the light shows ETEINT.
        Feu montre = voulu != Feu.ETEINT
                && energie.alimenter(CONSOMMATION) ? voulu : Feu.ETEINT;
        // The block is updated only when the shown colour actually changes.
        if (etat.m_61143_(FeuTricoloreBlock.FEU) != montre) {
            bloc.montrer(monde, ou, etat, montre);
        }
    }

    // --- Sauvegarde ---
    @Override
    protected void m_183515_(CompoundTag tag) {
        Registres.acces();
        super.m_183515_(tag);
        tag.m_128405_("courant", energie.getEnergyStored());
        // The mode is stored by name, so renaming a Mode constant makes old saves fall back to
        // AUTO when loaded.
        tag.m_128359_("mode", mode.name());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        Registres.acces();
        super.m_142466_(tag);
        energie.poser(tag.m_128451_("courant"));
        // A stored name that matches no Mode constant restores AUTO instead of failing the load.
        try {
            mode = Feu.Mode.valueOf(tag.m_128461_("mode"));
        } catch (IllegalArgumentException enteteInconnue) {
            mode = Feu.Mode.AUTO;
        }
    }
}
