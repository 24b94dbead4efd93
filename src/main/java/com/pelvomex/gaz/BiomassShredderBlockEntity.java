package com.pelvomex.gaz;

import com.morecubic.port1201.Registres;
import com.pelvomex.gaz.client.MachineSoundManager;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ComposterBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Biomass shredder. A single-purpose, FE-powered machine: feed it organic
 * matter, it grinds it into {@link Gaz#BIOMASS_PULP}.
 *
 * It holds two ItemStackHandler slots: the organic input and the pulp output.
 *
 * Processing: if slot 0 holds an organic input AND slot 1 has room for the
 * pulp output AND the machine has the energy, it progresses one tick and
 * consumes {@link #ENERGY_PER_TICK} FE. After {@link #MAX_PROGRESS} such ticks
 * one batch is done: {@link #ORGANIC_PER_BATCH} organic consumed and
 * {@link #PULP_PER_BATCH} pulp produced. No output room → progress resets, so
 * it only runs when it has somewhere to put the result.
 */
public class BiomassShredderBlockEntity extends BlockEntity {

    public static final int CAPACITY = 32000;
    public static final int MAX_RECEIVE = 400;
    /** FE drawn every tick the machine actually works. */
    public static final int ENERGY_PER_TICK = 40;
    /** Ticks of work per batch (8 s at 20 TPS). */
    public static final int MAX_PROGRESS = 160;
    /** Organics consumed per batch. */
    public static final int ORGANIC_PER_BATCH = 8;
    /** Pulp produced per batch. */
    public static final int PULP_PER_BATCH = 4;

    /** Slot the raw material is fed into. */
    public static final int SLOT_ORGANIC = 0;
    /** Slot the pulp is extracted from. */
    public static final int SLOT_OUTPUT = 1;

    /** Whether {@code stack} is compostable or tagged {@link Gaz#BIOMASSE}. */
    public static boolean isOrganic(ItemStack stack) {
        // Compostable items count as organic even without the BIOMASSE tag.
        return ComposterBlock.f_51914_.containsKey(stack.m_41720_())
                || stack.m_204117_(Gaz.BIOMASSE);
    }

    /** Items consumed per processing batch for {@code input} (0 = not processable). */
    private static int batchSize(ItemStack input) {
        // 0 marks a stack that cannot be processed; callers test this before dividing by it.
        return isOrganic(input) ? ORGANIC_PER_BATCH : 0;
    }

    /** The pulp result for one batch of {@code input} — the same for every organic input. */
    private static ItemStack resultFor(ItemStack input) {
        return new ItemStack(Gaz.BIOMASS_PULP.get(), PULP_PER_BATCH);
    }

    private final ModEnergyStorage energy =
            new ModEnergyStorage(CAPACITY, MAX_RECEIVE, 0, this::m_6596_);

    private final ItemStackHandler items = new ItemStackHandler(2) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return switch (slot) {
                // Only organics go in the input; only pulp goes in the output slot.
                case SLOT_ORGANIC -> batchSize(stack) > 0;
                case SLOT_OUTPUT -> stack.m_150930_(Gaz.BIOMASS_PULP.get());
                default -> false;
            };
        }

        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
            // Only the output slot change needs to be pushed to the client (for the renderer).
            if (slot == SLOT_OUTPUT && f_58857_ != null) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }
        }
    };

    private int progress = 0;
    /** Whether the machine is actively processing, synced to the client for the renderer. */
    private boolean running = false;

    public BiomassShredderBlockEntity(BlockPos pos, BlockState state) {
        super(Gaz.BIOMASS_SHREDDER_BE.get(), pos, state);
    }

    public IEnergyStorage getEnergyStorage() { return energy; }

    public int getEnergyStored() { return energy.getEnergyStored(); }

    /** The machine's item handler (input + output slots). */
    public ItemStackHandler getItemHandler() { return items; }

    /** Current progress toward the next batch, 0..getMaxProgress(). */
    public int getProgress() { return progress; }

    /** Ticks needed for a full batch, for the client progress bar. */
    public int getMaxProgress() { return MAX_PROGRESS; }

    /** Whether the machine is actively processing, for the client renderer. */
    public boolean isRunning() { return running; }

    // ---------------------------------------------------------------------
    // Tick
    // ---------------------------------------------------------------------

    /** Periodic client-sync pacing (shared {@link MachineSync} policy). */
    private final MachineSync sync = new MachineSync();
    /** Tracks the level time elapsed since the last tick, for offline catch-up. */
    private final MachineCatchUp catchUpClock = new MachineCatchUp();

    /** Server-side tick, wired via the block entity ticker. */
    public void serverTick() {
        if (f_58857_ != null) {
            catchUp(catchUpClock.elapsedSince(f_58857_));
        }
        tickMachine();
        sync.tick(this, progress, energy.getEnergyStored());
    }

    /**
     * Replays the work of the ticks elapsed while the machine was not ticking
     * ({@link OfflineCatchUp#run}), bounded by the input stack and the stored energy.
     */
    private void catchUp(long elapsedTicks) {
        if (elapsedTicks < 1 || !canShredOneMore()) return;
        ItemStack input = items.getStackInSlot(SLOT_ORGANIC);
        // Safe division: canShredOneMore already ensured batchSize is above 0. E.g. 20 items / 8 =
        // 2 batches.
        int affordable = input.m_41613_() / batchSize(input);
        OfflineCatchUp.Outcome o = OfflineCatchUp.run(elapsedTicks, progress, MAX_PROGRESS, ENERGY_PER_TICK,
                energy.getEnergyStored(), affordable,
                this::canShredOneMore, this::finishBatch);
        energy.consume(o.energyConsumed());
        if (o.operations() > 0 || o.newProgress() != progress) {
            progress = o.newProgress();
            m_6596_();
        }
    }

    /** {@link #tickMachine}'s gate without the energy check, for {@link #catchUp}. */
    private boolean canShredOneMore() {
        ItemStack input = items.getStackInSlot(SLOT_ORGANIC);
        int batch = batchSize(input);
        // Needs a full batch of 8 in the slot; 7 organics never start.
        return batch > 0 && input.m_41613_() >= batch && canOutput(input);
    }

    private void tickMachine() {
        ItemStack input = items.getStackInSlot(SLOT_ORGANIC);
        int batch = batchSize(input);
        boolean canWork = batch > 0
                && input.m_41613_() >= batch
                && canOutput(input)
                && energy.hasEnough(ENERGY_PER_TICK);

        // Any missing condition drops partial progress to zero.
        if (!canWork) {
            if (progress != 0) {
                progress = 0;
                m_6596_();
            }
            syncRunning(false);
            return;
        }

        // Progress only advances if the energy draw succeeded.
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

    /** Pushes the {@code running} state to the client when it changes (renderer animation). */
    private void syncRunning(boolean now) {
        if (now == running) return;
        running = now;
        m_6596_();
        if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    /** True if the output slot can accept {@link #PULP_PER_BATCH} more pulp. */
    private boolean canOutput(ItemStack input) {
        // Simulated insert of the 4 pulp; any remainder means no room, so nothing is
        // half-produced.
        ItemStack remainder = items.insertItem(SLOT_OUTPUT, resultFor(input), true);
        return remainder.m_41619_();
    }

    /** Consume one batch of organic input and credit the output slot. */
    private void finishBatch() {
        ItemStack input = items.getStackInSlot(SLOT_ORGANIC);
        ItemStack result = resultFor(input);
        // Gets the result before extracting, since extraction can empty the input stack.
        items.extractItem(SLOT_ORGANIC, batchSize(input), false);
        items.insertItem(SLOT_OUTPUT, result, false);
    }

    // ---------------------------------------------------------------------
    // Contents
    // ---------------------------------------------------------------------

    /**
     * Hands every stored stack to {@code dropper} and empties the slots.
     */
    public void dropContents(Consumer<ItemStack> dropper) {
        for (int i = 0; i < items.getSlots(); i++) {
            ItemStack stack = items.getStackInSlot(i);
            if (!stack.m_41619_()) {
                dropper.accept(stack);
                // Clearing the slot stops the same items from being dropped twice.
                items.setStackInSlot(i, ItemStack.f_41583_);
            }
        }
    }

    // ---------------------------------------------------------------------
    // NBT
    // ---------------------------------------------------------------------

    /** Calls Registres.acces() before the contents are written. */
    @Override
    protected void m_183515_(CompoundTag tag) {
        Registres.acces();
        super.m_183515_(tag);
        tag.m_128405_("Energy", energy.getEnergyStored());
        tag.m_128405_("Progress", progress);
        // Missing Items tag on load leaves the slots as they are.
        tag.m_128365_("Items", items.serializeNBT());
        tag.m_128379_("Running", running);
        catchUpClock.save(tag);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        Registres.acces();
        super.m_142466_(tag);
        energy.setEnergy(tag.m_128451_("Energy"));
        progress = tag.m_128451_("Progress");
        if (tag.m_128441_("Items")) items.deserializeNBT(tag.m_128469_("Items"));
        running = tag.m_128471_("Running");
        catchUpClock.load(tag);
    }

    @Override
    public CompoundTag m_5995_() {
        // Includes the full saved state so the client receives energy, progress and items.
        Registres.acces();
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        return tag;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    /**
     * Fired when the block entity is removed from the level. Stops any client-side
     * machine sound started via {@link MachineSoundManager}.
     */
    @Override
    public void m_7651_() {
        super.m_7651_();
        stopClientSound();
    }

    /**
     * Called when the chunk holding this block entity is unloaded; also stops the
     * client-side machine sound.
     */
    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        stopClientSound();
    }

    private void stopClientSound() {
        // Sound is client-only; the server side skips this.
        if (f_58857_ != null && f_58857_.m_5776_()) {
            MachineSoundManager.stop(f_58858_);
        }
    }
}
