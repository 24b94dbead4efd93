package com.pelvomex.gaz;

import com.morecubic.port1201.Registres;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Le BlockEntity d'une case de l'unité : il ne garde que la position du
 * contrôleur, à travers laquelle passent les capacités.
 */
public class OligomerizationUnitPartBlockEntity extends BlockEntity {

    /** Position du contrôleur ; null tant que la case n'a pas été rattachée. */
    @Nullable
    private BlockPos controller;

    /**
     * Parts are created with no controller; until setController runs, both getters return null.
     */
    public OligomerizationUnitPartBlockEntity(BlockPos pos, BlockState state) {
        super(Gaz.OLIGOMERIZATION_UNIT_PART_BE.get(), pos, state);
    }

    /**
     * The position is stored as given. Nothing here checks that a controller stands there;
     * getController does that on every call.
     */
    public void setController(BlockPos pos) {
        this.controller = pos;
        m_6596_();
    }

    @Nullable
    public BlockPos getControllerPos() {
        return controller;
    }

    /** Le contrôleur, ou null s'il n'est pas rattaché ou n'est plus là. */
    @Nullable
    public OligomerizationUnitBlockEntity getController() {
        // Either missing piece gives null rather than an error, and so does a block entity of any
        // other kind at that position.
        if (f_58857_ == null || controller == null) return null;
        return f_58857_.m_7702_(controller) instanceof OligomerizationUnitBlockEntity unit ? unit : null;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        Registres.acces();
        super.m_183515_(tag);
        // An unattached part writes no Controller key.
        if (controller != null) tag.m_128356_("Controller", controller.m_121878_());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        Registres.acces();
        super.m_142466_(tag);
        // The key is read only when present, so a tag without it leaves the field as it was.
        if (tag.m_128441_("Controller")) controller = BlockPos.m_122022_(tag.m_128454_("Controller"));
    }
}
