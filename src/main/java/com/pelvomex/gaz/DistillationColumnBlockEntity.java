/*
 * Runs a fixed-batch machine on the server: a tick only does work when the hydrocarbon tank holds
 * a full batch of 4000 mB, the single output slot would take one more butane canister, and the
 * energy buffer can pay ENERGY_PER_TICK; progress then rises by one, and at MAX_PROGRESS a batch
 * is drained and a canister inserted. serverTick first passes the ticks reported by
 * catchUpClock.elapsedSince to catchUp, then runs the live tick, then hands progress and energy to
 * MachineSync. Energy, progress, the slot, the tank, the running flag and the clock are written
 * together in m_183515_ and read back in m_142466_, and the update tag reuses that same save.
 */
package com.pelvomex.gaz;

import com.morecubic.port1201.Registres;
import com.pelvomex.gaz.client.MachineSoundManager;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Colonne de distillation : consomme 4 unités (4000 mB) de mélange
 * hydrocarboné et de l'énergie pour produire une cartouche de butane dans
 * son emplacement de sortie.
 *
 * <p>Batch fixe — pas de rendement variable.
 */
public class DistillationColumnBlockEntity extends BlockEntity {

    public static final int CAPACITY = 32_000;
    public static final int MAX_RECEIVE = 400;
    public static final int ENERGY_PER_TICK = 50;
    /**
     * At 50 energy per tick over 200 ticks a batch costs 10,000 energy, so a full 32,000 buffer
     * pays for three whole batches with 2,000 left over.
     */
    public static final int MAX_PROGRESS = 200;

    /** 4 unités = 4000 mB par batch. */
    public static final int HYDROCARBON_PER_BATCH = 4;
    public static final long MB_PER_UNIT = 1000;
    /**
     * 8 × 1000 = 8000 mB, room for exactly two batches of 4000 mB.
     */
    public static final long HYDROCARBON_TANK_CAPACITY = 8 * MB_PER_UNIT;

    public static final int SLOT_OUTPUT = 0;

    private final ModEnergyStorage energy =
            new ModEnergyStorage(CAPACITY, MAX_RECEIVE, 0, this::m_6596_);

    private final ItemStackHandler items = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Slot 0 is the only slot and takes only butane canisters; the simulated insert in
            // canOutput goes through this same check.
            return slot == SLOT_OUTPUT
                    && stack.m_150930_(Gaz.BUTANE_CANISTER.get());
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Marks the entity and, only once f_58857_ is set, calls m_7260_ with the same state
            // twice, the same sequence as onContentsChanged below.
            DistillationColumnBlockEntity.this.m_6596_();
            if (DistillationColumnBlockEntity.this.f_58857_ != null) {
                DistillationColumnBlockEntity.this.f_58857_.m_7260_(
                        DistillationColumnBlockEntity.this.f_58858_,
                        DistillationColumnBlockEntity.this.m_58900_(),
                        DistillationColumnBlockEntity.this.m_58900_(), 3);
            }
        }
    };

    /**
     * The tank is built for HYDROCARBON_MIX with the 8000 mB capacity and reports its changes to
     * onContentsChanged.
     */
    private final GazTank hydrocarbonTank = GazTank.entree(
            ModGases.HYDROCARBON_MIX, HYDROCARBON_TANK_CAPACITY,
            this::onContentsChanged);
    private final List<GazTank> chemicalTanks = List.of(hydrocarbonTank);
    /**
     * The handler returned by getGazHandler wraps a one-element list holding the very tank object
     * that canDistilOneMore reads and finishBatch drains.
     */
    private final GazHandler gazHandler =
            new GazHandler(chemicalTanks);

    private int progress = 0;
    private boolean running = false;

    public DistillationColumnBlockEntity(BlockPos pos, BlockState state) {
        super(Gaz.DISTILLATION_COLUMN_BE.get(), pos, state);
    }

    public IEnergyStorage getEnergyStorage() { return energy; }
    public int getEnergyStored() { return energy.getEnergyStored(); }

    public ItemStackHandler getItemHandler() { return items; }
    /**
     * True as soon as the output slot holds any stack; it does not tell whether another canister
     * would fit.
     */
    public boolean hasCanister() { return !items.getStackInSlot(SLOT_OUTPUT).m_41619_(); }

    public long getHydrocarbonStored() { return hydrocarbonTank.getStored(); }
    public long getHydrocarbonCapacity() { return hydrocarbonTank.getCapacity(); }
    public IFluidHandler getGazHandler() { return gazHandler; }

    /**
     * Change hook for the tank, mirroring the item handler: m_6596_ always, m_7260_ only when
     * f_58857_ is set.
     */
    public void onContentsChanged() {
        m_6596_();
        if (f_58857_ != null) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    public int getProgress() { return progress; }
    public int getMaxProgress() { return MAX_PROGRESS; }
    public boolean isRunning() { return running; }

    private final MachineSync sync = new MachineSync();
    private final MachineCatchUp catchUpClock = new MachineCatchUp();

    public void serverTick() {
        // Offline ticks are replayed first so the live tick starts from the caught-up progress,
        // tank and slot, and sync then sees this tick's final values.
        if (f_58857_ != null) catchUp(catchUpClock.elapsedSince(f_58857_));
        tickMachine();
        sync.tick(this, progress, energy.getEnergyStored());
    }

    /** Rattrapage hors-ligne des ticks écoulés. */
    private void catchUp(long elapsedTicks) {
        // Returns at once for zero or negative elapsed time, or when no batch can start. Batches
        // are capped by whole batches in the tank, e.g. 7999 mB gives 1, and the long count is
        // clamped to Integer.MAX_VALUE before the int cast.
        if (elapsedTicks < 1L || !canDistilOneMore()) return;

        long affordableBatches = hydrocarbonTank.getStored() / (HYDROCARBON_PER_BATCH * MB_PER_UNIT);
        OfflineCatchUp.Outcome outcome = OfflineCatchUp.run(
                elapsedTicks, progress, MAX_PROGRESS, ENERGY_PER_TICK,
                energy.getEnergyStored(),
                (int) Math.min(Integer.MAX_VALUE, affordableBatches),
                this::canDistilOneMore, this::finishBatch);

        // The energy reported by the outcome is drained here, and progress is only written back
        // and marked when a batch completed or progress moved.
        energy.consume(outcome.energyConsumed());
        if (outcome.operations() > 0 || outcome.newProgress() != progress) {
            progress = outcome.newProgress();
            m_6596_();
        }
    }

    /** Une transformation est engageable : réserve d'hydrocarbures + sortie libre. */
    private boolean canDistilOneMore() {
        // A full batch is required, e.g. 4000 mB passes and 3999 mB fails, plus room for one more
        // canister.
        return hydrocarbonTank.getStored()
                >= HYDROCARBON_PER_BATCH * MB_PER_UNIT && canOutput();
    }

    private void tickMachine() {
        boolean canWork = canDistilOneMore() && energy.hasEnough(ENERGY_PER_TICK);

        if (!canWork) {
            // Any stall resets progress to 0, so a batch interrupted by missing energy, gas or
            // output space starts over from the beginning.
            if (progress != 0) {
                progress = 0;
                m_6596_();
            }
            syncRunning(false);
            return;
        }

        // Progress only advances when the energy was actually taken; the 200th paid tick completes
        // the batch and restarts progress at 0.
        if (energy.consume(ENERGY_PER_TICK)) {
            progress++;
            if (progress >= MAX_PROGRESS) {
                finishBatch();
                progress = 0;
            }
            m_6596_();
        }

        syncRunning(true);
    }

    private void syncRunning(boolean now) {
        // The entity is marked and m_7260_ sent only when the running flag flips, so steady ticks
        // push no block update from here.
        if (now != running) {
            running = now;
            m_6596_();
            if (f_58857_ != null) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }
        }
    }

    private boolean canOutput() {
        // Simulated insert: true only if the whole canister would fit, and nothing is moved.
        ItemStack remainder = items.insertItem(SLOT_OUTPUT, ButaneCanisters.makeCanister(), true);
        return remainder.m_41619_();
    }

    /**
     * Drains 4000 mB and inserts a canister for real; both call paths check canDistilOneMore
     * before reaching it.
     */
    private void finishBatch() {
        hydrocarbonTank.vider(HYDROCARBON_PER_BATCH * MB_PER_UNIT, false);
        items.insertItem(SLOT_OUTPUT, ButaneCanisters.makeCanister(), false);
    }

    public void dropContents(Consumer<ItemStack> dropper) {
        for (int i = 0; i < items.getSlots(); i++) {
            ItemStack s = items.getStackInSlot(i);
            if (!s.m_41619_()) {
                // Each non-empty stack goes to dropper, then its slot is emptied so the same stack
                // is not handed out twice.
                dropper.accept(s);
                items.setStackInSlot(i, ItemStack.f_41583_);
            }
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        // Registres.acces() runs before writing, as it does at the start of m_142466_ and m_5995_.
        Registres.acces();
        super.m_183515_(tag);
        tag.m_128405_("Energy", energy.getEnergyStored());
        tag.m_128405_("Progress", progress);
        tag.m_128365_("Items", items.serializeNBT());
        tag.m_128365_("HydrocarbonTank", hydrocarbonTank.save());
        tag.m_128379_("Running", running);
        catchUpClock.save(tag);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        Registres.acces();
        super.m_142466_(tag);
        // Energy, Progress and Running are read without the m_128441_ guard used for Items and
        // HydrocarbonTank, whose current contents stay as they are when their keys are absent.
        energy.setEnergy(tag.m_128451_("Energy"));
        progress = tag.m_128451_("Progress");
        if (tag.m_128441_("Items")) items.deserializeNBT(tag.m_128469_("Items"));
        if (tag.m_128441_("HydrocarbonTank")) hydrocarbonTank.load(tag.m_128469_("HydrocarbonTank"));
        running = tag.m_128471_("Running");
        catchUpClock.load(tag);
    }

    @Override
    public CompoundTag m_5995_() {
        Registres.acces();
        // The update tag is the full save from m_183515_, so the client receives energy, progress,
        // slot, tank, running flag and clock data.
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
        // Both removal and chunk unload stop the looping sound at this position.
        stopClientSound();
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        stopClientSound();
    }

    private void stopClientSound() {
        // MachineSoundManager is only touched when f_58857_ is set and m_5776_ is true for it.
        if (f_58857_ != null && f_58857_.m_5776_()) {
            MachineSoundManager.stop(f_58858_);
        }
    }
}
