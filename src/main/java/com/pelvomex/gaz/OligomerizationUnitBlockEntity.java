package com.pelvomex.gaz;

import com.morecubic.port1201.Composants;
import com.morecubic.port1201.Registres;
import com.pelvomex.gaz.client.MachineSoundManager;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Server-side brain of the oligomerization unit.
 *
 * <p>Consumes methane from the input tank and energy over {@link #MAX_PROGRESS}
 * ticks to produce hydrocarbon mix into the output tank. Each completed batch
 * spends one use of the catalyst in the single slot; once a catalyst's uses run
 * out it vanishes, so fresh catalysts must be loaded. Time spent without ticking
 * is caught up on the next server tick.</p>
 */
public class OligomerizationUnitBlockEntity extends BlockEntity {

    /** Internal energy buffer in Forge Energy. */
    public static final int CAPACITY = 40_000;
    /** Maximum Forge Energy accepted per tick. */
    public static final int MAX_RECEIVE = 400;
    /** Forge Energy consumed each tick while processing. */
    public static final int ENERGY_PER_TICK = 60;
    /** Ticks needed to finish one batch. */
    public static final int MAX_PROGRESS = 240;
    /** Methane units consumed per batch. */
    public static final int METHANE_PER_BATCH = 4;
    /** Hydrocarbon units produced per batch. */
    public static final int HYDROCARBON_PER_BATCH = 1;
    /** mB contained in one gas unit. */
    public static final long MB_PER_UNIT = 1_000L;
    /** Methane tank capacity in mB. */
    public static final long METHANE_TANK_CAPACITY = 8_000L;
    /** Hydrocarbon tank capacity in mB. */
    public static final long HYDROCARBON_TANK_CAPACITY = 4_000L;

    private static final String TAG_ENERGY = "Energy";
    private static final String TAG_PROGRESS = "Progress";
    private static final String TAG_ITEMS = "Items";
    private static final String TAG_METHANE_TANK = "MethaneTank";
    private static final String TAG_HYDROCARBURE_TANK = "HydrocarbonTank";

    /** Single slot holding an oligomerization catalyst. */
    public static final int SLOT_CATALYST = 0;

    private final ModEnergyStorage energy = new ModEnergyStorage(CAPACITY, MAX_RECEIVE, 0, this::m_6596_);

    private final ItemStackHandler items = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return slot == SLOT_CATALYST && stack.m_150930_(Gaz.OLIGOMERIZATION_CATALYST.get());
        }

        @Override
        protected void onContentsChanged(int slot) {
            OligomerizationUnitBlockEntity.this.m_6596_();
        }
    };

    /** Methane input tank. */
    private final GazTank methaneTank = GazTank.entree(ModGases.METHANE_PUR,
            METHANE_TANK_CAPACITY, this::onContentsChanged);
    /** Hydrocarbon output tank. */
    private final GazTank hydrocarbureTank = GazTank.sortie(ModGases.HYDROCARBON_MIX,
            HYDROCARBON_TANK_CAPACITY, this::onContentsChanged);
    /** Both tanks, exposed through the gas handler. */
    private final List<GazTank> chemicalTanks = List.of(methaneTank, hydrocarbureTank);
    /** Fluid capability bridging to the gas tanks. */
    private final GazHandler gazHandler = new GazHandler(chemicalTanks);

    /** Accumulated progress of the current batch ({@code 0..MAX_PROGRESS}). */
    private int progress = 0;
    /** Whether the machine was able to work on the last tick. */
    private boolean running = false;

    /** Client sync of progress and energy. */
    private final MachineSync sync = new MachineSync();
    /** Tracks the ticks elapsed since the last update for offline catch-up. */
    private final MachineCatchUp catchUpClock = new MachineCatchUp();

    public OligomerizationUnitBlockEntity(BlockPos pos, BlockState state) {
        super(Gaz.OLIGOMERIZATION_UNIT_BE.get(), pos, state);
    }

    // ---------------------------------------------------------------- accessors

    public IEnergyStorage getEnergyStorage() { return energy; }

    public int getEnergyStored() { return energy.getEnergyStored(); }

    public ItemStackHandler getItemHandler() { return items; }

    /** Current mB of methane pur held by the entry tank. */
    public long getMethaneStored() { return methaneTank.getStored(); }

    public long getMethaneCapacity() { return methaneTank.getCapacity(); }

    /** Current mB of hydrocarbon held by the exit tank. */
    public long getHydrocarbonStored() { return hydrocarbureTank.getStored(); }

    public long getHydrocarbonCapacity() { return hydrocarbureTank.getCapacity(); }

    /** Fluid capability over both gas tanks. */
    public IFluidHandler getGazHandler() { return gazHandler; }

    public void onContentsChanged() {
        m_6596_();
        if (f_58857_ != null) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    public int getProgress() { return progress; }

    public int getMaxProgress() { return MAX_PROGRESS; }

    public boolean isRunning() { return running; }

    /**
     * Advances one server tick.
     */
    public void serverTick() {
        if (f_58857_ != null) catchUp(catchUpClock.elapsedSince(f_58857_));
        tickMachine();
        sync.tick(this, progress, energy.getEnergyStored());
    }

    /**
     * Advances the machine through the ticks elapsed without updates, bounded by
     * the stored methane, energy and catalyst charge, awarding one
     * {@link #finishBatch} per completed cycle.
     */
    private void catchUp(long elapsedTicks) {
        // Nothing to catch up when no tick was missed or when a batch could not complete anyway,
        // so progress is left untouched.
        if (elapsedTicks < 1L || !canOligomeriseOneMore()) return;

        // Whole batches the tank can feed, e.g. 9,500 mB / (4 × 1,000) = 2 batches; the remainder
        // cannot start another.
        long methaneBatches = methaneTank.getStored() / (METHANE_PER_BATCH * MB_PER_UNIT);

        OfflineCatchUp.Outcome outcome = OfflineCatchUp.run(
                elapsedTicks, progress, MAX_PROGRESS, ENERGY_PER_TICK,
                energy.getEnergyStored(),
                (int) Math.min(Integer.MAX_VALUE, methaneBatches),
                this::canOligomeriseOneMore,
                () -> finishBatch(items.getStackInSlot(SLOT_CATALYST)));

        // Energy is charged for every simulated tick, including partial progress on an unfinished
        // batch.
        energy.consume(outcome.energyConsumed());
        if (outcome.operations() > 0 || outcome.newProgress() != progress) {
            progress = outcome.newProgress();
            m_6596_();
        }
    }

    /** Whether the machine can oligomerise at least one more complete batch. */
    private boolean canOligomeriseOneMore() {
        return methaneTank.getStored() >= METHANE_PER_BATCH * MB_PER_UNIT
                && catalystHasCharge(items.getStackInSlot(SLOT_CATALYST))
                && canOutput();
    }

    /** One logical server tick of processing. */
    private void tickMachine() {
        ItemStack catalyst = items.getStackInSlot(SLOT_CATALYST);

        // Mirrors canOligomeriseOneMore plus the per-tick energy check; the two must stay in step
        // or catch-up and live ticking would disagree.
        boolean canWork = methaneTank.getStored() >= METHANE_PER_BATCH * MB_PER_UNIT
                && catalystHasCharge(catalyst)
                && canOutput()
                && energy.hasEnough(ENERGY_PER_TICK);

        if (!canWork) {
            // Any interruption discards partial progress, so a batch is never finished on stale
            // input.
            if (progress != 0) {
                progress = 0;
                m_6596_();
            }
            syncRunning(false);
            return;
        }

        // Progress only advances when the energy is actually drawn; otherwise the tick is idle but
        // still reported as running.
        if (energy.consume(ENERGY_PER_TICK)) {
            progress++;
            // With 240 ticks at 60 FE each, one batch costs 14,400 FE.
            if (progress >= MAX_PROGRESS) {
                finishBatch(catalyst);
                // Reset after finishing so the next batch starts from zero.
                progress = 0;
            }
            m_6596_();
        }
        syncRunning(true);
    }

    private void syncRunning(boolean now) {
        // Only a change of state is saved and sent to clients, avoiding a block update every tick.
        if (now == running) return;
        running = now;
        m_6596_();
        if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    /** A catalyst is usable when the slot holds one with at least one use (or unset uses). */
    private boolean catalystHasCharge(ItemStack catalyst) {
        if (!catalyst.m_150930_(Gaz.OLIGOMERIZATION_CATALYST.get())) return false;
        Integer uses = Composants.get(catalyst, Gaz.CATALYST_USES.get());
        // A catalyst with no recorded uses counts as charged; wearCatalyst then treats it as full.
        return uses == null || uses > 0;
    }

    private boolean canOutput() {
        long hydroMb = HYDROCARBON_PER_BATCH * MB_PER_UNIT;
        // Requires room for a whole batch, e.g. 3,000 + 1,000 <= 4,000 passes but 3,500 + 1,000
        // fails.
        return hydrocarbureTank.getStored() + hydroMb <= hydrocarbureTank.getCapacity();
    }

    /** Finalises one batch: spends methane and catalyst, produces hydrocarbon. */
    private void finishBatch(ItemStack catalyst) {
        methaneTank.vider(METHANE_PER_BATCH * MB_PER_UNIT, false);
        hydrocarbureTank.remplir(HYDROCARBON_PER_BATCH * MB_PER_UNIT, false);
        wearCatalyst(catalyst);
    }

    /**
     * Spends one use of the catalyst sitting in the slot and destroys it once its
     * pool reaches zero. {@code catalyst} is the exact stack stored in the slot,
     * so it can be mutated in place.
     */
    private void wearCatalyst(ItemStack catalyst) {
        // Unset uses default to the full pool, so the first wear leaves 15.
        int uses = Composants.getOrDefault(catalyst, Gaz.CATALYST_USES.get(), OligomerizationCatalysts.MAX_USES) - 1;
        // Replacing the slot fires the handler's change callback, unlike mutating the stack in
        // place.
        if (uses <= 0) {
            // A fully consumed catalyst disappears from the unit.
            items.setStackInSlot(SLOT_CATALYST, ItemStack.f_41583_);
        } else {
            Composants.set(catalyst, Gaz.CATALYST_USES.get(), uses);
        }
    }

    /** Hands the catalyst (if any) to {@code dropper} and empties the slot. */
    public void dropContents(Consumer<ItemStack> dropper) {
        for (int i = 0; i < items.getSlots(); i++) {
            ItemStack s = items.getStackInSlot(i);
            if (!s.m_41619_()) {
                dropper.accept(s);
                // The stack is handed over before the slot is emptied so the dropper receives the
                // real items.
                items.setStackInSlot(i, ItemStack.f_41583_);
            }
        }
    }

    // ---------------------------------------------------------------------- NBT

    @Override
    protected void m_183515_(CompoundTag tag) {
        Registres.acces();
        super.m_183515_(tag);
        tag.m_128405_(TAG_ENERGY, energy.getEnergyStored());
        tag.m_128405_(TAG_PROGRESS, progress);
        // Tank capacities are not saved; only their contents are restored on load.
        tag.m_128365_(TAG_ITEMS, items.serializeNBT());
        tag.m_128365_(TAG_METHANE_TANK, methaneTank.save());
        tag.m_128365_(TAG_HYDROCARBURE_TANK, hydrocarbureTank.save());
        tag.m_128379_("Running", running);
        catchUpClock.save(tag);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        Registres.acces();
        super.m_142466_(tag);
        energy.setEnergy(tag.m_128451_(TAG_ENERGY));
        progress = tag.m_128451_(TAG_PROGRESS);
        // Absent sub-tags leave the current contents in place rather than clearing them.
        if (tag.m_128441_(TAG_ITEMS)) items.deserializeNBT(tag.m_128469_(TAG_ITEMS));
        if (tag.m_128441_(TAG_METHANE_TANK)) methaneTank.load(tag.m_128469_(TAG_METHANE_TANK));
        if (tag.m_128441_(TAG_HYDROCARBURE_TANK)) hydrocarbureTank.load(tag.m_128469_(TAG_HYDROCARBURE_TANK));
        running = tag.m_128471_("Running");
        catchUpClock.load(tag);
    }

    @Override
    public CompoundTag m_5995_() {
        Registres.acces();
        // The update tag carries the full saved state so clients see tanks, progress and running
        // alike.
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    // ------------------------------------------------------------- client sound

    /** Stops the client-local machine sound bound to this unit position. */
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

    /** Stops the client-local machine sound bound to this unit position. */
    private void stopClientSound() {
        // Only client levels hold machine sounds; on the server this does nothing.
        if (f_58857_ != null && f_58857_.m_5776_()) MachineSoundManager.stop(f_58858_);
    }

    @Override
    public AABB getRenderBoundingBox() {
        // The model reaches one block to the right and two blocks up, so the box
        // spans that whole footprint.
        BlockPos pos = m_58899_();
        Direction facing = m_58900_().m_61138_(OligomerizationUnitBlock.FACING)
                ? m_58900_().m_61143_(OligomerizationUnitBlock.FACING)
                : Direction.NORTH;
        Direction right = facing.m_122427_();
        // Offset of one block to the right and two up gives the far corner of the footprint.
        BlockPos other = pos.m_7918_(right.m_122429_(), 2, right.m_122431_());
        int minX = Math.min(pos.m_123341_(), other.m_123341_());
        int minY = Math.min(pos.m_123342_(), other.m_123342_());
        int minZ = Math.min(pos.m_123343_(), other.m_123343_());
        int maxX = Math.max(pos.m_123341_(), other.m_123341_());
        int maxY = Math.max(pos.m_123342_(), other.m_123342_());
        int maxZ = Math.max(pos.m_123343_(), other.m_123343_());
        // The +1 makes the box cover the far block wholly, since block coordinates mark minimum
        // corners.
        return new AABB(minX, minY, minZ, maxX + 1, maxY + 1, maxZ + 1);
    }
}
