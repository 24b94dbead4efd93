package com.pelvomex.eclairage;

import com.morecubic.port1201.Registres;
import com.pelvomex.block.entity.MachineEnergy;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.energy.IEnergyStorage;

/** The memory of a street lamp: its stored energy and its working mode. */
public class LampeDeRueBlockEntity extends BlockEntity {
    /** Energy drawn per tick while the lamp wants to shine. */
    public static final int CONSOMMATION = 2;
    /** Capacity of the energy storage. */
    private static final int RESERVE = CONSOMMATION * 1200;
    /** In automatic mode, the lamp switches on at 12300 ticks into the day. */
    public static final int ALLUMAGE = 12_300;
    /** In automatic mode, the lamp switches off at 23500 ticks into the day. */
    public static final int EXTINCTION = 23_500;
    /** Working modes, cycled by using the block. */
    public enum Mode { AUTO, ALLUMEE, ETEINTE }
    /**
     * The storage holds 1200 ticks of use at 2 per tick, that is 2400.
     */
    private final MachineEnergy energie = new MachineEnergy(RESERVE, this::m_6596_);
    private Mode mode = Mode.AUTO;
    private int attente;

    public LampeDeRueBlockEntity(BlockPos ou, BlockState etat) {
        super(Eclairage.LAMPE_BE.get(), ou, etat);
    }

    /** Its storage, to charge and drain it from the cables. */
    public IEnergyStorage courant() {
        return energie;
    }

    /** Passes to the next working mode. */
    public void modeSuivant() {
        // Wraps around: AUTO, ALLUMEE, ETEINTE, then AUTO again.
        mode = Mode.values()[(mode.ordinal() + 1) % Mode.values().length];
        // Clearing the wait lets the new mode take effect on the next tick.
        attente = 0;
        m_6596_();
    }

    /** The message shown on use: the mode, and what the battery holds. */
    public Component message() {
        String cle = "message.moreindustry_workshop.lampe." + mode.name().toLowerCase();
        return Component.m_237110_(cle, energie.getEnergyStored(), energie.getMaxEnergyStored());
    }

    /** Should the bulb shine now? In automatic mode it also shines during thunderstorms. */
    private boolean veut(Level monde) {
        return switch (mode) {
            case ALLUMEE -> true;
            case ETEINTE -> false;
            case AUTO -> {
                // floorMod keeps the time of day in 0..23999 even for a negative day time.
                long t = Math.floorMod(monde.m_46468_(), 24_000L);
                // Lit from 12300 up to but not including 23500, or whenever it thunders.
                yield t >= ALLUMAGE && t < EXTINCTION || monde.m_46470_();
            }
        };
    }

    /** Called every tick: draws power and switches the light, at most once every ten ticks. */
    void tourner(Level monde, BlockPos ou, BlockState etat) {
        boolean allumee = etat.m_61143_(LampeDeRueBlock.ALLUMEE);
        // Energy is drawn only while the lamp wants light; a failed draw counts as unpowered.
        boolean alimentee = veut(monde) && energie.alimenter(CONSOMMATION);
        if (attente > 0) {
            attente--;
        }
        // After a switch, further switches wait ten ticks, which keeps a nearly empty battery from
        // flickering.
        if (alimentee != allumee && attente == 0) {
            attente = 10;
            monde.m_7731_(ou, etat.m_61124_(LampeDeRueBlock.ALLUMEE, alimentee), 3);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        Registres.acces();
        super.m_183515_(tag);
        tag.m_128405_("courant", energie.getEnergyStored());
        tag.m_128359_("mode", mode.name());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        Registres.acces();
        super.m_142466_(tag);
        // A missing "courant" key reads as 0, leaving the storage empty.
        energie.poser(tag.m_128451_("courant"));
        try {
            // An unknown or missing mode name falls back to AUTO.
            mode = Mode.valueOf(tag.m_128461_("mode"));
        } catch (IllegalArgumentException e) {
            mode = Mode.AUTO;
        }
    }
}
