/*
 * Counts the players who have the bench screen open and mirrors that count into the block's
 * EN_MARCHE state. ouvrir opens an EtabliMenu and adds one, refermer subtracts one, and the state
 * is on while the count is above zero.
 */
package com.pelvomex.block.entity;

import com.pelvomex.Atelier;
import com.pelvomex.block.EtabliBlock;
import com.pelvomex.menu.EtabliMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;

public class EtabliBlockEntity extends BlockEntity {

    private static final Component TITRE = Component.m_237115_("container.moreindustry_workshop.etabli");

    /**
     * Kept in memory only; no tag stores it, so it starts at zero each time the entity is created.
     */
    private int ouvreurs;

    public EtabliBlockEntity(BlockPos ou, BlockState etat) {
        super(Atelier.ETABLI_BE.get(), ou, etat);
    }

    public void ouvrir(Player joueur) {
        // The player must be a ServerPlayer for this cast; the menu gets this entity and a level
        // access for this position.
        NetworkHooks.openScreen((ServerPlayer) joueur, new MenuProvider() {
            @Override
            public Component m_5446_() {
                return TITRE;
            }

            @Override
            public AbstractContainerMenu m_7208_(int numero, Inventory poches, Player qui) {
                return new EtabliMenu(numero, poches, ContainerLevelAccess.m_39289_(f_58857_, f_58858_), EtabliBlockEntity.this);
            }
        }, f_58858_);
        compter(1);
    }

    public void refermer() {
        compter(-1);
    }

    private void compter(int combien) {
        if (f_58857_ == null || f_58857_.m_5776_()) {
            return;
        }
        // Clamped at zero, so one screen open and then two closes gives 0, not -1.
        ouvreurs = Math.max(0, ouvreurs + combien);
        BlockState etat = m_58900_();
        boolean allume = ouvreurs > 0;
        // States without EN_MARCHE are left alone, and the state is rewritten only when it
        // changes.
        if (etat.m_61138_(EtabliBlock.EN_MARCHE) && etat.m_61143_(EtabliBlock.EN_MARCHE) != allume) {
            f_58857_.m_7731_(f_58858_, etat.m_61124_(EtabliBlock.EN_MARCHE, allume), 3);
        }
    }

    @Override
    public AABB getRenderBoundingBox() {
        return new AABB(m_58899_()).m_82400_(4.0);
    }
}
