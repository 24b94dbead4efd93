/*
 * Runs a powered balancing machine: the wheel slot holds one item whose 8-bit imbalance pattern
 * says which of the eight mass slots must be filled. lancer starts a cycle only when every
 * required slot holds a mass, no other slot does, and enough energy is stored; the static tourner
 * tick then drives it. Each tick takes FE_PAR_TICK from courant, and after DUREE ticks it checks
 * the loading again, takes one item from each filled mass slot, removes the imbalance component
 * from the wheel item and plays a sound. Inventory and cycle changes call m_6596_ and push a block
 * update through diffuser, and m_5995_ builds its tag through m_183515_.
 */
package com.pelvomex.block.entity;

import com.morecubic.port1201.Composants;
import com.morecubic.port1201.Registres;
import com.pelvomex.Atelier;
import com.pelvomex.block.EquilibreuseBlock;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.wrapper.CombinedInvWrapper;

public class EquilibreuseBlockEntity extends BlockEntity {

    public static final int CAPACITE = 10000;
    public static final int FE_PAR_TICK = 30;
    public static final int PLACES = 8;
    public static final int DUREE = 50;

    private final ItemStackHandler roue = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int quelle) {
            // Changing the wheel item cancels any cycle in progress by resetting the tick counter.
            rotation = 0;
            m_6596_();
            diffuser();
        }
    };

    private final ItemStackHandler masses = new ItemStackHandler(PLACES) {
        @Override
        public boolean isItemValid(int quelle, ItemStack objet) {
            // Only stacks matching Items.f_42749_ are accepted in a mass slot, so this also limits
            // what tuyau callers can insert.
            return objet.m_150930_(Items.f_42749_);
        }

        @Override
        protected void onContentsChanged(int quelle) {
            m_6596_();
            diffuser();
        }
    };

    /**
     * Energy buffer of CAPACITE units, given m_6596_ as its change callback.
     */
    private final MachineEnergy courant = new MachineEnergy(CAPACITE, this::m_6596_);

    /**
     * Ticks elapsed in the current cycle: 0 when idle, and 1 to DUREE-1 between ticks while
     * running.
     */
    private int rotation;
    public float angleDeLaRoue;
    public float ouvertureVue = 1.0f;

    /**
     * Four values for a menu: progress, cycle length, stored energy and capacity; index 3 or
     * higher returns CAPACITE.
     */
    private final ContainerData jauges = new ContainerData() {
        @Override
        public int m_6413_(int quelle) {
            switch (quelle) {
                case 0: return rotation;
                case 1: return DUREE;
                case 2: return courant.getEnergyStored();
                default: return CAPACITE;
            }
        }

        @Override
        public void m_8050_(int quelle, int valeur) {
        }

        @Override
        public int m_6499_() {
            return 4;
        }
    };

    public EquilibreuseBlockEntity(BlockPos ou, BlockState etat) {
        super(Atelier.EQUILIBREUSE_BE.get(), ou, etat);
    }

    public net.minecraftforge.items.ItemStackHandler roue() {
        return this.roue;
    }

    public net.minecraftforge.items.ItemStackHandler masses() {
        return this.masses;
    }

    public MachineEnergy courant() {
        return this.courant;
    }

    public ContainerData jauges() {
        return this.jauges;
    }

    public boolean tourne() {
        return rotation > 0;
    }

    // Bit i set means slot i needs a mass.
    public int motif() {
        // An empty wheel, or an item without the DESEQUILIBRE component, gives 0. Only the low 8
        // bits are kept, one for each mass slot, so 0b101 requires slots 0 and 2.
        ItemStack posee = roue.getStackInSlot(0);
        if (posee.m_41619_()) {
            return 0;
        }
        return Composants.getOrDefault(posee, Atelier.DESEQUILIBRE.get(), 0) & 0xFF;
    }

    public boolean reclame(int place) {
        return (motif() & (1 << place)) != 0;
    }

    /**
     * Passes only when the filled slots exactly match the pattern: an extra mass fails just as a
     * missing one does.
     */
    public boolean bienLestee() {
        for (int place = 0; place < PLACES; place++) {
            boolean chargee = !masses.getStackInSlot(place).m_41619_();
            if (chargee != reclame(place)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gives the first reason a cycle cannot start, in this order, or null when lancer may proceed.
     * The energy test asks for a whole cycle up front: 30 × 50 = 1500 units.
     */
    @Nullable
    public String blocage() {
        if (roue.getStackInSlot(0).m_41619_()) return "roue";
        if (motif() == 0) return "equilibree";
        if (!bienLestee()) return "masses";
        if (courant.getEnergyStored() < FE_PAR_TICK * DUREE) return "courant";
        return null;
    }

    public void lancer() {
        // Server only, and only when idle and unblocked, so repeated calls while turning do
        // nothing.
        if (f_58857_ == null || f_58857_.m_5776_() || tourne() || blocage() != null) {
            return;
        }
        rotation = 1;
        f_58857_.m_5594_(null, f_58858_, SoundEvents.f_12312_, SoundSource.BLOCKS, 0.4f, 1.8f);
        marquer(true);
        m_6596_();
        diffuser();
    }

    public static void tourner(Level monde, BlockPos ou, BlockState etat, EquilibreuseBlockEntity machine) {
        machine.equilibrer(monde, ou, etat);
    }

    private void equilibrer(Level monde, BlockPos ou, BlockState etat) {
        if (!tourne()) {
            return;
        }
        // Energy is drawn before the counter advances. If consommer fails, the cycle is dropped
        // and no progress is kept.
        if (!courant.consommer(FE_PAR_TICK)) {
            rotation = 0;
            marquer(false);
            m_6596_();
            diffuser();
            return;
        }
        // lancer sets the counter to 1, so the call that raises it to 50, the 49th equilibrer call
        // after lancer, finishes the cycle.
        if (++rotation < DUREE) {
            return;
        }
        rotation = 0;
        // Masses can be moved mid-cycle, so the loading is checked again; a mismatch ends the
        // cycle with no masses taken and no energy returned.
        if (!bienLestee()) {
            marquer(false);
            m_6596_();
            diffuser();
            return;
        }
        // Since bienLestee passed, only the required slots hold masses; the empty slots yield
        // nothing.
        for (int place = 0; place < PLACES; place++) {
            masses.extractItem(place, 1, false);
        }
        ItemStack posee = roue.getStackInSlot(0);
        Composants.remove(posee, Atelier.DESEQUILIBRE.get());
        // Putting the edited stack back fires the wheel handler, which also resets rotation, calls
        // m_6596_ and calls diffuser.
        roue.setStackInSlot(0, posee);
        monde.m_5594_(null, ou, SoundEvents.f_12211_.m_203334_(), SoundSource.BLOCKS, 0.6f, 1.6f);
        marquer(false);
        m_6596_();
        diffuser();
    }

    private void marquer(boolean marche) {
        // The block state is written only when EN_MARCHE differs from the wanted value.
        if (f_58857_ != null && m_58900_().m_61143_(EquilibreuseBlock.EN_MARCHE) != marche) {
            f_58857_.m_7731_(f_58858_, m_58900_().m_61124_(EquilibreuseBlock.EN_MARCHE, marche), 3);
        }
    }

    /**
     * Below reaches only the wheel. A null side sees the wheel as slot 0 followed by the masses as
     * slots 1 to 8, and every other side sees only the masses.
     */
    public IItemHandler tuyau(@Nullable Direction cote) {
        if (cote == Direction.DOWN) {
            return roue;
        }
        return cote == null ? new CombinedInvWrapper(roue, masses) : masses;
    }

    public void videSurLeSol(Level monde, BlockPos ou) {
        Containers.m_18992_(monde, ou.m_123341_(), ou.m_123342_(), ou.m_123343_(), roue.getStackInSlot(0));
        for (int place = 0; place < PLACES; place++) {
            Containers.m_18992_(monde, ou.m_123341_(), ou.m_123342_(), ou.m_123343_(), masses.getStackInSlot(place));
        }
    }

    /**
     * Server only; it passes the current state as both the old and the new state to m_7260_.
     */
    private void diffuser() {
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    public CompoundTag m_5995_() {
        Registres.acces();
        CompoundTag etiquette = new CompoundTag();
        m_183515_(etiquette);
        return etiquette;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void m_142466_(CompoundTag etiquette) {
        Registres.acces();
        super.m_142466_(etiquette);
        roue.deserializeNBT(etiquette.m_128469_("roue"));
        masses.deserializeNBT(etiquette.m_128469_("masses"));
        courant.poser(etiquette.m_128451_("courant"));
        // Keys match those written by m_183515_; a non-zero rotation resumes the cycle from that
        // tick on the next equilibrer call.
        rotation = etiquette.m_128451_("rotation");
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        etiquette.m_128365_("roue", roue.serializeNBT());
        etiquette.m_128365_("masses", masses.serializeNBT());
        etiquette.m_128405_("courant", courant.getEnergyStored());
        etiquette.m_128405_("rotation", rotation);
    }

    @Override
    public AABB getRenderBoundingBox() {
        return new AABB(m_58899_()).m_82377_(2.0, 2.0, 2.0);
    }
}
