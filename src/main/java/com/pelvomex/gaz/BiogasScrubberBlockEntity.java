package com.pelvomex.gaz;

import com.morecubic.port1201.Registres;
import com.pelvomex.gaz.client.MachineSoundManager;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.capability.IFluidHandler;

/**
 * Biogaz scrubber. Turns raw biogaz into clean methane plus a CO2 byproduct.
 *
 * This block entity owns three {@link GazTank}s:
 *  - biogaz   (input)   the raw feed, drained in batches;
 *  - CO2      (output)  the byproduct;
 *  - methane  (output)  the product of the treatment.
 *
 * The {@link #getGazHandler()} capability exposes them to hoses:
 * biogaz in, CO2 and methane out.
 *
 * Treatment is batch-timed: every {@link #BIOGAZ_PER_BATCH} units of biogaz
 * ({@link #MB_PER_UNIT} mB each) are consumed and converted into
 * {@link #CO2_PER_BATCH} units of CO2 + {@link #METHANE_PER_BATCH} units of
 * methane. The batch only runs if both output tanks have room for it (no lossy
 * overflow), so treatment pauses while an output tank is full.
 */
public class BiogasScrubberBlockEntity extends BlockEntity {

    /**
     * Internal energy buffer size in FE; also what getEnergyCapacity reports to the screen.
     */
    public static final int CAPACITY = 32000;
    public static final int MAX_RECEIVE = 400;
    public static final int ENERGY_PER_TICK = 40;
    /**
     * At 40 FE per tick a full batch costs 160 * 40 = 6400 FE, so a full buffer covers five
     * batches.
     */
    public static final int MAX_PROGRESS = 160; // ticks per batch

    /**
     * One batch is 2 * 1000 = 2000 mB of biogaz in, 1000 mB CO2 and 1000 mB methane out.
     */
    public static final int BIOGAZ_PER_BATCH = 2;    // units consumed
    public static final int CO2_PER_BATCH = 1;       // units produced
    public static final int METHANE_PER_BATCH = 1;   // units produced
    public static final long MB_PER_UNIT = 1000L;

    /** Raw-feed tank (input). */
    public static final long BIOGAZ_TANK_CAPACITY = 8000L;
    /** CO2 byproduct tank. */
    public static final long CO2_TANK_CAPACITY = 4000L;
    /** Treated methane tank. */
    public static final long METHANE_TANK_CAPACITY = 4000L;

    /**
     * Extraction rate is 0, so the buffer can be filled from outside but not drained by
     * neighbours.
     */
    private final ModEnergyStorage energy =
            new ModEnergyStorage(CAPACITY, MAX_RECEIVE, 0, this::m_6596_);

    private final GazTank biogazTank =
            GazTank.entree(ModGases.BIOGAZ_BRUT, BIOGAZ_TANK_CAPACITY, this::onContentsChanged);
    private final GazTank co2Tank =
            GazTank.sortie(ModGases.CO2, CO2_TANK_CAPACITY, this::onContentsChanged);
    private final GazTank methaneTank =
            GazTank.sortie(ModGases.METHANE_PUR, METHANE_TANK_CAPACITY, this::onContentsChanged);

    /** Every chemical tank, input then outputs. */
    private final List<GazTank> chemicalTanks =
            List.of(biogazTank, co2Tank, methaneTank);

    /**
     * Per-output-tank emptying mode, cycled from the menu. {@code IDLE} leaves
     * the tank alone; {@code DUMPING} voids up to {@link #DUMP_RATE} mB per tick;
     * {@code DUMPING_EXCESS} only voids what sits beyond 50% of capacity,
     * always leaving half a tank behind.
     */
    public enum GasMode {
        /**
         * Declaration order is the cycle order and the ordinal sent to the menu; reordering
         * changes both.
         */
        IDLE, DUMPING_EXCESS, DUMPING;

        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }

        public GasMode getNext() {
            // Wraps past the last constant back to IDLE.
            return values()[(ordinal() + 1) % values().length];
        }

        /** Translated label of this mode. */
        public Component getTextComponent() {
            return Component
                    .m_237115_("container.moreindustry_workshop.biogas_scrubber.mode." + name().toLowerCase(Locale.ROOT));
        }
    }

    private GasMode co2Mode = GasMode.IDLE;
    private GasMode methaneMode = GasMode.IDLE;

    /** Fixed input-biogaz / output-CO2+methane routing. */
    private final GazHandler gazHandler =
            new GazHandler(List.of(biogazTank, methaneTank, co2Tank));

    private int progress = 0;
    private boolean running = false;

    public BiogasScrubberBlockEntity(BlockPos pos, BlockState state) {
        super(Gaz.BIOGAS_SCRUBBER_BE.get(), pos, state);
    }

    public IEnergyStorage getEnergyStorage() { return energy; }

    public int getEnergyStored() { return energy.getEnergyStored(); }

    public int getEnergyCapacity() { return CAPACITY; }

    /** FE drawn per treatment tick. */
    public long getEnergyPerTick() { return ENERGY_PER_TICK; }

    /** The raw-feed tank. */
    public GazTank getBiogazTank() { return biogazTank; }

    /** The CO2 byproduct tank. */
    public GazTank getCo2Tank() { return co2Tank; }

    /** The methane output tank. */
    public GazTank getMethaneTank() { return methaneTank; }

    /** Every chemical tank (input + both outputs). */
    public List<GazTank> getAllTanks() { return chemicalTanks; }

    public long getBiogazStored() { return biogazTank.getStored(); }

    public long getBiogazCapacity() { return biogazTank.getCapacity(); }

    public long getCo2Stored() { return co2Tank.getStored(); }

    public long getCo2Capacity() { return co2Tank.getCapacity(); }

    public long getMethaneStored() { return methaneTank.getStored(); }

    public long getMethaneCapacity() { return methaneTank.getCapacity(); }

    public GasMode getCo2Mode() { return co2Mode; }

    public GasMode getMethaneMode() { return methaneMode; }

    /**
     * 0 selects CO2, 1 selects methane; any other value changes nothing but still marks the entity
     * dirty.
     */
    public void nextMode(int tank) {
        if (tank == 0) {
            this.co2Mode = this.co2Mode.getNext();
        } else if (tank == 1) {
            this.methaneMode = this.methaneMode.getNext();
        }
        m_6596_();
    }

    /** Unified hose interface: insert biogaz, extract CO2 or methane. */
    public IFluidHandler getGazHandler() { return gazHandler; }

    /** Persist + sync whenever any of the three tanks' stored amount changes. */
    public void onContentsChanged() {
        m_6596_();
        // Flag 3 sends a block update so clients see the new tank levels.
        if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    /** Current treatment progress (0..getMaxProgress()), for the client screen. */
    public int getProgress() { return progress; }

    public int getMaxProgress() { return MAX_PROGRESS; }

    /** Whether the machine is actively treating, for the client renderer. */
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
            // Runs before the normal tick, so catch-up work lands on the same progress value the
            // tick then continues from.
            catchUp(catchUpClock.elapsedSince(f_58857_));
        }
        tickMachine();
        sync.tick(this, progress, energy.getEnergyStored());
    }

    /**
     * Replays the work of the ticks elapsed while the machine was not ticking
     * ({@link OfflineCatchUp#run}), bounded by the biogaz in the tank and the
     * stored energy.
     */
    private void catchUp(long elapsedTicks) {
        // Nothing to replay when no time passed or when a batch could not run right now.
        if (elapsedTicks < 1 || !canScrubOneMore()) return;
        // Whole batches the feed can pay for, e.g. 7500 mB / 2000 = 3.
        long affordable = biogazTank.getStored() / (BIOGAZ_PER_BATCH * MB_PER_UNIT);
        OfflineCatchUp.Outcome o = OfflineCatchUp.run(elapsedTicks, progress, MAX_PROGRESS, ENERGY_PER_TICK,
                energy.getEnergyStored(), (int) Math.min(Integer.MAX_VALUE, affordable),
                this::canScrubOneMore, this::finishBatch);
        // Energy is taken in one sum after the replay rather than per simulated tick.
        energy.consume(o.energyConsumed());
        if (o.operations() > 0 || o.newProgress() != progress) {
            progress = o.newProgress();
            m_6596_();
        }
    }

    private boolean canScrubOneMore() {
        // Same gate as tickMachine without the energy check, which catch-up handles itself.
        return biogazTank.getStored() >= BIOGAZ_PER_BATCH * MB_PER_UNIT && canOutput();
    }

    private void tickMachine() {
        boolean canWork = biogazTank.getStored() >= BIOGAZ_PER_BATCH * MB_PER_UNIT
                && canOutput()
                && energy.hasEnough(ENERGY_PER_TICK);

        if (canWork) {
            if (energy.consume(ENERGY_PER_TICK)) {
                // Progress only advances when the energy was actually drawn.
                progress++;
                if (progress >= MAX_PROGRESS) {
                    finishBatch();
                    progress = 0;
                }
                m_6596_();
            }
            syncRunning(true);
        } else {
            // Any stall drops partial progress, so a paused batch starts again from zero.
            if (progress != 0) {
                progress = 0;
                m_6596_();
            }
            syncRunning(false);
        }

        // Dumping runs every tick whether or not treatment ran, so a full output tank can be
        // cleared to unblock it.
        handleDumpMode(co2Tank, co2Mode);
        handleDumpMode(methaneTank, methaneMode);
    }

    /**
     * Voids one tick's worth of {@code tank} according to {@code mode}.
     */
    private void handleDumpMode(GazTank tank, GasMode mode) {
        if (tank.isEmpty()) return;

        if (mode == GasMode.DUMPING) {
            tank.vider(DUMP_RATE, false);
        } else if (mode == GasMode.DUMPING_EXCESS) {
            // With a 4000 mB tank the kept level is 2000 mB; with 2600 stored only 40 mB leave
            // this tick, with 2010 only 10.
            long target = Math.round(tank.getCapacity() * DUMP_EXCESS_KEEP_RATIO);
            long stored = tank.getStored();
            if (target < stored) {
                tank.vider(Math.min(stored - target, DUMP_RATE), false);
            }
        }
    }

    private static final long DUMP_RATE = 40L;
    private static final double DUMP_EXCESS_KEEP_RATIO = 0.5;

    private void syncRunning(boolean now) {
        // Sends an update only on a state change, not every tick.
        if (now == running) return;
        running = now;
        m_6596_();
        if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    /** Both output tanks must be able to take a batch's products (no lossy overflow). */
    private boolean canOutput() {
        long co2 = CO2_PER_BATCH * MB_PER_UNIT;
        long methane = METHANE_PER_BATCH * MB_PER_UNIT;
        // Both tanks need a full batch of room, e.g. CO2 at 3100 of 4000 still passes, at 3100+
        // past 3000 it blocks.
        return co2Tank.getStored() + co2 <= co2Tank.getCapacity()
                && methaneTank.getStored() + methane <= methaneTank.getCapacity();
    }

    /** Consume one batch of biogaz and credit both outputs. */
    private void finishBatch() {
        // Callers check canScrubOneMore or canOutput first, so these amounts fit.
        biogazTank.vider(BIOGAZ_PER_BATCH * MB_PER_UNIT, false);
        co2Tank.remplir(CO2_PER_BATCH * MB_PER_UNIT, false);
        methaneTank.remplir(METHANE_PER_BATCH * MB_PER_UNIT, false);
    }

    // ---------------------------------------------------------------------
    // NBT
    // ---------------------------------------------------------------------

    /** Calls Registres.acces() before the tanks are written. */
    @Override
    protected void m_183515_(CompoundTag tag) {
        // Called ahead of any tank writing.
        Registres.acces();
        super.m_183515_(tag);
        tag.m_128405_("Energy", energy.getEnergyStored());
        tag.m_128405_("Progress", progress);
        tag.m_128365_("BiogazTank", biogazTank.save());
        tag.m_128365_("Co2Tank", co2Tank.save());
        tag.m_128365_("MethaneTank", methaneTank.save());
        tag.m_128379_("Running", running);
        catchUpClock.save(tag);
        tag.m_128359_("Co2Mode", co2Mode.getSerializedName());
        tag.m_128359_("MethaneMode", methaneMode.getSerializedName());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        Registres.acces();
        super.m_142466_(tag);
        // Missing keys read as 0 or false, so an old tag starts empty and idle.
        energy.setEnergy(tag.m_128451_("Energy"));
        progress = tag.m_128451_("Progress");
        if (tag.m_128441_("BiogazTank")) biogazTank.load(tag.m_128469_("BiogazTank"));
        if (tag.m_128441_("Co2Tank")) co2Tank.load(tag.m_128469_("Co2Tank"));
        if (tag.m_128441_("MethaneTank")) methaneTank.load(tag.m_128469_("MethaneTank"));
        running = tag.m_128471_("Running");
        catchUpClock.load(tag);
        this.co2Mode = readMode(tag, "Co2Mode");
        this.methaneMode = readMode(tag, "MethaneMode");
    }

    private static GasMode readMode(CompoundTag tag, String key) {
        // Missing or unknown mode names fall back to IDLE.
        if (!tag.m_128441_(key)) return GasMode.IDLE;
        String serialized = tag.m_128461_(key);
        for (GasMode mode : GasMode.values()) {
            if (mode.getSerializedName().equals(serialized)) return mode;
        }
        return GasMode.IDLE;
    }

    @Override
    public CompoundTag m_5995_() {
        Registres.acces();
        CompoundTag tag = super.m_5995_();
        // The update tag carries the full saved state, so clients get tanks, modes and progress.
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
        stopClientSound();
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        stopClientSound();
    }

    private void stopClientSound() {
        // Only the client side has a sound to stop.
        if (f_58857_ != null && f_58857_.m_5776_()) {
            MachineSoundManager.stop(f_58858_);
        }
    }
}
