package com.pelvomex.block.entity;

import com.morecubic.port1201.Registres;
import com.pelvomex.Atelier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Coquille d'un bloc multi-blocs (BlockEntity) : elle ne stocke que la position de
 * l'ancrage, où se trouve le BlockEntity de la machine.
 */
public class CoquilleBlockEntity extends BlockEntity {

    /** Position de l'ancrage ; null = pas encore posé. */
    @Nullable
    private BlockPos ancrage;

    public CoquilleBlockEntity(BlockPos ou, BlockState etat) {
        super(Atelier.COQUILLE_BE.get(), ou, etat);
    }

    /** Pose l'ancrage. */
    public void dependDe(BlockPos ou) {
        this.ancrage = ou;
        m_6596_();
    }

    /** L'ancrage, ou la position de la coquille elle-même s'il n'est pas posé. */
    public BlockPos ancrage() {
        // Falls back to its own position, so machine() then looks at the shell's own block entity.
        return ancrage == null ? f_58858_ : ancrage;
    }

    /** Le BlockEntity à l'ancrage s'il est du genre attendu, sinon null. */
    @Nullable
    public <T> T machine(Class<T> genre) {
        if (f_58857_ == null) return null;
        Object trouve = f_58857_.m_7702_(ancrage());
        // Returns null when the anchor's entity is missing or of another type, e.g. after the
        // machine was broken.
        return genre.isInstance(trouve) ? genre.cast(trouve) : null;
    }

    @Override
    public void m_142466_(CompoundTag etiquette) {
        Registres.acces();
        super.m_142466_(etiquette);
        // A missing key keeps the current anchor instead of clearing it.
        if (etiquette.m_128441_("ancrage")) ancrage = BlockPos.m_122022_(etiquette.m_128454_("ancrage"));
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        // Stored as a packed long; no key is written while unset.
        if (ancrage != null) etiquette.m_128356_("ancrage", ancrage.m_121878_());
    }
}
