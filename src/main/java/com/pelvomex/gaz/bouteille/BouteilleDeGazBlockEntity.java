/*
 * Holds the tank of a placed bottle, and pushes each content change onto the block's CONTENU
 * variant. The tank moves to and from data components through the PorteComposants bridges. It
 * moves to and from the world through the "gaz" NBT key on save and load. Restyling happens only
 * on the server.
 */
package com.pelvomex.gaz.bouteille;

import com.morecubic.port1201.DataComponentInput;
import com.morecubic.port1201.DataComponentMap;
import com.morecubic.port1201.PorteComposants;
import com.morecubic.port1201.Registres;
import com.morecubic.port1201.SimpleFluidContent;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.templates.FluidTank;

/** Le réservoir d'une bouteille posée : un tank qui n'accepte que des gaz et reporte son
 * contenu sur la variante CONTENU du bloc. */
public class BouteilleDeGazBlockEntity extends BlockEntity implements PorteComposants {
    /**
     * Capacity is 16000 mB. Bouteilles.estUnGaz rejects empty stacks and any fluid not lighter
     * than air. Each content change marks the entity for saving before it restyles the block.
     */
    private final FluidTank reservoir = new FluidTank(Bouteilles.CAPACITE, Bouteilles::estUnGaz) {
        @Override
        protected void onContentsChanged() {
            m_6596_();
            montrer();
        }
    };

    public BouteilleDeGazBlockEntity(BlockPos ou, BlockState etat) {
        super(Bouteilles.BOUTEILLE_BE.get(), ou, etat);
    }

    public FluidTank reservoir() {
        return reservoir;
    }

    /** Applique le restylage du réservoir au bloc, sans rien écrire si la variante n'a pas bougé. */
    private void montrer() {
        // With no level, or on the client, the state is left alone, because only the server writes
        // block states here.
        if (f_58857_ == null || f_58857_.m_5776_()) {
            return;
        }
        Contenu contenu = Contenu.de(reservoir.getFluid());
        BlockState etat = m_58900_();
        // Writing only on a real change avoids a block update on every fill step. The property
        // check skips a state without CONTENU. Flag 3 notifies neighbours and sends the change to
        // clients.
        if (etat.m_61138_(BouteilleDeGazBlock.CONTENU) && etat.m_61143_(BouteilleDeGazBlock.CONTENU) != contenu) {
            f_58857_.m_7731_(f_58858_, etat.m_61124_(BouteilleDeGazBlock.CONTENU, contenu), 3);
        }
    }

    // --- Sérialisation : côté objet (composants) et côté bloc (NBT) ---

    protected void collectImplicitComponents(DataComponentMap.Builder composants) {
        // An empty tank sets no component, so an empty bottle item reads back as
        // SimpleFluidContent.EMPTY.
        if (!reservoir.isEmpty()) {
            composants.set(Bouteilles.CONTENU.get(), SimpleFluidContent.copyOf(reservoir.getFluid()));
        }
    }

    protected void applyImplicitComponents(DataComponentInput entree) {
        // A missing component gives an empty stack. The copy keeps the tank from sharing the
        // component's stack.
        FluidStack gaz = entree.getOrDefault(Bouteilles.CONTENU.get(), SimpleFluidContent.EMPTY).copy();
        reservoir.setFluid(gaz);
    }

    public void removeComponentsFromTag(CompoundTag etiquette) {
        // Drops the "gaz" key, which holds the same content the component carries.
        etiquette.m_128473_("gaz");
    }

    @Override
    public void m_142466_(CompoundTag etiquette) {
        Registres.acces();
        super.m_142466_(etiquette);
        // A missing "gaz" key reads as an empty compound, which leaves the tank empty.
        reservoir.readFromNBT(etiquette.m_128469_("gaz"));
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        etiquette.m_128365_("gaz", reservoir.writeToNBT(new CompoundTag()));
    }

    // --- Ponts du contrat « PorteComposants » ---

    public void port$collecter(DataComponentMap.Builder composants) {
        collectImplicitComponents(composants);
    }

    public void port$appliquer(DataComponentInput entree) {
        applyImplicitComponents(entree);
    }
}
