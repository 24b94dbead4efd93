/*
 * Runs a powered digester that turns pulp into digestat and biogaz. Each server tick first replays
 * the ticks reported by catchUpClock through OfflineCatchUp, then runs one live tick, then passes
 * progress and stored energy to MachineSync. A batch needs at least four pulp, a non-empty levure
 * slot, room for both outputs and 50 energy per tick for 200 ticks. finishBatch is the one place
 * where items and gas move, and both the live and catch-up paths use it. Door state lives on the
 * server and reaches the client through the update tag, while openAmount is animated only by
 * clientDoorTick.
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.ItemStackHandler;

public class AnaerobicDigesterBlockEntity extends BlockEntity {
    public static final int CAPACITY = 40_000;
    public static final int MAX_RECEIVE = 400;
    /**
     * At 50 per tick, a full 200-tick batch costs 10,000 energy, so a full 40,000 buffer covers
     * four batches.
     */
    public static final int ENERGY_PER_TICK = 50;
    public static final int MAX_PROGRESS = 200;

    public static final int PULP_PER_BATCH = 4;
    public static final int FERTILIZER_PER_BATCH = 1;
    /**
     * Each batch adds 2 × 1,000 = 2,000 mB of biogaz, so the 8,000 mB tank takes four batches
     * before canOutput stops further work.
     */
    public static final int BIOGAZ_PER_BATCH = 2;

    /**
     * One levure item is taken only after every tenth batch; between those, it just has to be
     * present.
     */
    public static final int BATCHES_PER_LEVURE = 10;

    public static final long MB_PER_UNIT = 1_000L;
    public static final long BIOGAZ_TANK_CAPACITY = 8_000L;

    public static final int SLOT_PULP = 0;
    public static final int SLOT_LEVURE = 1;
    public static final int SLOT_FERTILIZER = 2;

    private final ModEnergyStorage energy = new ModEnergyStorage(CAPACITY, MAX_RECEIVE, 0,
            this::m_6596_);

    private final ItemStackHandler items = new ItemStackHandler(3) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Pulp slot takes only the pulp item, levure slot takes anything tagged LEVAINS, and
            // fertilizer slot takes only digestat, so the insert in finishBatch matches the
            // filter; any other index is refused.
            return switch (slot) {
                case SLOT_PULP -> stack.m_150930_(Gaz.BIOMASS_PULP.get());
                case SLOT_LEVURE -> stack.m_204117_(Gaz.LEVAINS);
                case SLOT_FERTILIZER -> stack.m_150930_(Gaz.DIGESTAT.get());
                default -> false;
            };
        }

        @Override
        protected void onContentsChanged(int slot) {
            AnaerobicDigesterBlockEntity.this.m_6596_();
            // Every slot change calls m_6596_, but only fertilizer-slot changes also send an
            // m_7260_ block update.
            if (slot == SLOT_FERTILIZER && AnaerobicDigesterBlockEntity.this.f_58857_ != null) {
                AnaerobicDigesterBlockEntity.this.f_58857_.m_7260_(
                        AnaerobicDigesterBlockEntity.this.f_58858_,
                        AnaerobicDigesterBlockEntity.this.m_58900_(),
                        AnaerobicDigesterBlockEntity.this.m_58900_(), 3);
            }
        }
    };

    /**
     * onContentsChanged is passed in so that tank changes are marked and pushed to clients like
     * item changes.
     */
    private final GazTank biogazTank = GazTank.sortie(
            ModGases.BIOGAZ_BRUT, BIOGAZ_TANK_CAPACITY, this::onContentsChanged);

    private final List<GazTank> chemicalTanks = List.of(biogazTank);
    private final GazHandler gazHandler = new GazHandler(chemicalTanks);

    private int progress = 0;
    private boolean running = false;
    /**
     * Saved to NBT, so the count toward the next levure use survives reloads.
     */
    private int batchesSinceLevure = 0;

    private static final float DOOR_STEP_PER_TICK = 0.1f;

    private boolean doorOpen = false;

    /**
     * Client-side animation values from 0 to 1; they are not saved.
     */
    public float prevOpenAmount = 0f;
    public float openAmount = 0f;

    public AnaerobicDigesterBlockEntity(BlockPos pos, BlockState state) {
        super(Gaz.ANAEROBIC_DIGESTER_BE.get(), pos, state);
    }

    public void setDoorOpen(boolean open) {
        // Only an actual change marks the entity and sends an update, so repeated calls with the
        // same value cost nothing.
        if (this.doorOpen != open) {
            this.doorOpen = open;
            m_6596_();
            if (this.f_58857_ != null) {
                this.f_58857_.m_7260_(this.f_58858_, m_58900_(), m_58900_(), 3);
            }
        }
    }

    public boolean isDoorOpen() {
        return doorOpen;
    }

    public void clientDoorTick() {
        // prevOpenAmount keeps the value from before this step; openAmount then moves 0.1 toward
        // the target and is clamped so it lands exactly on 0 or 1, making a full swing take ten
        // calls.
        this.prevOpenAmount = this.openAmount;
        float target = this.doorOpen ? 1f : 0f;
        if (this.openAmount < target) {
            this.openAmount = Math.min(target, this.openAmount + DOOR_STEP_PER_TICK);
        } else if (this.openAmount > target) {
            this.openAmount = Math.max(target, this.openAmount - DOOR_STEP_PER_TICK);
        }
    }

    public IEnergyStorage getEnergyStorage() {
        return energy;
    }

    public int getEnergyStored() {
        return energy.getEnergyStored();
    }

    public ItemStackHandler getItemHandler() {
        return items;
    }

    public long getBiogazStored() {
        return biogazTank.getStored();
    }

    public long getBiogazCapacity() {
        return biogazTank.getCapacity();
    }

    public IFluidHandler getGazHandler() {
        return gazHandler;
    }

    public void onContentsChanged() {
        m_6596_();
        if (f_58857_ != null) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    public int getProgress() {
        return progress;
    }

    public int getMaxProgress() {
        return MAX_PROGRESS;
    }

    public boolean isRunning() {
        return running;
    }

    private final MachineSync sync = new MachineSync();
    private final MachineCatchUp catchUpClock = new MachineCatchUp();

    public void serverTick() {
        if (f_58857_ != null) {
            // Catch-up runs before the live tick, so the live tick sees the stock and progress
            // left by the replay.
            catchUp(catchUpClock.elapsedSince(f_58857_));
        }
        tickMachine();
        sync.tick(this, progress, energy.getEnergyStored());
    }

    /** rattrape le temps ecoule hors chargement, batch par batch. */
    private void catchUp(long elapsedTicks) {
        // Nothing is replayed when no time has passed or a batch could not start now; energy is
        // not checked here but passed to OfflineCatchUp.
        if (elapsedTicks < 1 || !canDigestOneMore()) {
            return;
        }
        // Whole batches the pulp can pay for, e.g. 9 pulp / 4 = 2.
        int affordableBatches = items.getStackInSlot(SLOT_PULP).m_41613_() / PULP_PER_BATCH;
        OfflineCatchUp.Outcome outcome = OfflineCatchUp.run(elapsedTicks, progress, MAX_PROGRESS,
                ENERGY_PER_TICK, energy.getEnergyStored(), affordableBatches,
                this::canDigestOneMore, this::finishBatch);
        // The energy the replay used is taken in one call afterwards; progress is written back
        // only when a batch ran or it moved.
        energy.consume(outcome.energyConsumed());
        if (outcome.operations() > 0 || outcome.newProgress() != progress) {
            progress = outcome.newProgress();
            m_6596_();
        }
    }

    /** un batch de plus serait-il possible ? */
    private boolean canDigestOneMore() {
        return items.getStackInSlot(SLOT_PULP).m_41613_() >= PULP_PER_BATCH
                && !items.getStackInSlot(SLOT_LEVURE).m_41619_() && canOutput();
    }

    private void tickMachine() {
        // Same checks as canDigestOneMore, plus enough energy for this single tick.
        boolean canWork = items.getStackInSlot(SLOT_PULP).m_41613_() >= PULP_PER_BATCH
                && !items.getStackInSlot(SLOT_LEVURE).m_41619_()
                && canOutput()
                && energy.hasEnough(ENERGY_PER_TICK);

        if (!canWork) {
            // Any failed condition throws away partial progress: a batch at 150/200 that loses its
            // pulp starts again from 0.
            if (progress != 0) {
                progress = 0;
                m_6596_();
            }
            syncRunning(false);
            return;
        }

        // Progress advances only when consume reports success.
        if (energy.consume(ENERGY_PER_TICK)) {
            progress++;
            // At 200, the batch is finished and progress starts over from 0 in the same tick.
            if (progress >= MAX_PROGRESS) {
                finishBatch();
                progress = 0;
            }
            m_6596_();
        }

        syncRunning(true);
    }

    private void syncRunning(boolean now) {
        // running changes only on a real transition, and each change sends a block update.
        if (now != running) {
            running = now;
            m_6596_();
            if (f_58857_ != null) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }
        }
    }

    private boolean canOutput() {
        // Simulated insert (true): digestat fits only if nothing is left over. The gas test allows
        // stored + 2,000 up to capacity, so 6,000 passes and 6,001 fails.
        ItemStack fertRemainder = items.insertItem(SLOT_FERTILIZER,
                new ItemStack(Gaz.DIGESTAT.get(),
                        FERTILIZER_PER_BATCH), true);
        long biogazAmount = (long) BIOGAZ_PER_BATCH * MB_PER_UNIT;
        return fertRemainder.m_41619_()
                && biogazTank.getStored() + biogazAmount <= biogazTank.getCapacity();
    }

    /**
     * No checks here; both callers test canWork or canDigestOneMore first. Ten calls remove 40
     * pulp and one levure.
     */
    private void finishBatch() {
        items.extractItem(SLOT_PULP, PULP_PER_BATCH, false);
        items.insertItem(SLOT_FERTILIZER,
                new ItemStack(Gaz.DIGESTAT.get(), FERTILIZER_PER_BATCH),
                false);
        biogazTank.remplir((long) BIOGAZ_PER_BATCH * MB_PER_UNIT, false);
        batchesSinceLevure++;
        if (batchesSinceLevure >= BATCHES_PER_LEVURE) {
            batchesSinceLevure = 0;
            items.extractItem(SLOT_LEVURE, 1, false);
        }
    }

    public void dropContents(Consumer<ItemStack> dropper) {
        // Each non-empty stack goes to dropper and its slot is then cleared, so a second call
        // drops nothing.
        for (int i = 0; i < items.getSlots(); i++) {
            ItemStack s = items.getStackInSlot(i);
            if (!s.m_41619_()) {
                dropper.accept(s);
                items.setStackInSlot(i, ItemStack.f_41583_);
            }
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        Registres.acces();
        super.m_183515_(tag);
        tag.m_128405_("Energy", energy.getEnergyStored());
        tag.m_128405_("Progress", progress);
        tag.m_128365_("Items", items.serializeNBT());
        tag.m_128365_("BiogazTank", biogazTank.save());
        tag.m_128379_("Running", running);
        catchUpClock.save(tag);
        tag.m_128405_("BatchesSinceLevure", batchesSinceLevure);
        tag.m_128379_("DoorOpen", doorOpen);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        Registres.acces();
        super.m_142466_(tag);
        energy.setEnergy(tag.m_128451_("Energy"));
        progress = tag.m_128451_("Progress");
        // Items and BiogazTank are read only when their keys exist; otherwise current contents
        // stay as they are.
        if (tag.m_128441_("Items")) {
            items.deserializeNBT(tag.m_128469_("Items"));
        }
        if (tag.m_128441_("BiogazTank")) {
            biogazTank.load(tag.m_128469_("BiogazTank"));
        }
        running = tag.m_128471_("Running");
        catchUpClock.load(tag);
        batchesSinceLevure = tag.m_128451_("BatchesSinceLevure");
        doorOpen = tag.m_128471_("DoorOpen");
    }

    @Override
    public CompoundTag m_5995_() {
        Registres.acces();
        // The update tag starts from the parent's and then receives the full save, so clients get
        // items, tank, running flag and door state.
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        return tag;
    }

    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
        stopClientSound();
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        stopClientSound();
    }

    private void stopClientSound() {
        // Sound is stopped only when m_5776_ is true on the level.
        if (this.f_58857_ != null && this.f_58857_.m_5776_()) {
            MachineSoundManager.stop(this.f_58858_);
        }
    }
}
