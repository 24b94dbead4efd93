package com.pelvomex.menu;

import com.pelvomex.Atelier;
import com.pelvomex.block.entity.BatterieBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

/** L'écran de la batterie : elle ne reçoit ni ne tend aucun objet, l'écran ne
 *  montre que ses jauges. */
public class BatterieMenu extends AbstractContainerMenu {

    private final BatterieBlockEntity batterie;
    private final ContainerData jauges;

    public BatterieMenu(int numero, Inventory poches, FriendlyByteBuf tampon) {
        this(numero, poches, retrouver(poches, tampon.m_130135_()));
    }

    public BatterieMenu(int numero, Inventory poches, BatterieBlockEntity batterie) {
        super(Atelier.BATTERIE_MENU.get(), numero);
        this.batterie = batterie;
        // Without a block entity the eight gauges stay at zero, so the screen still opens and shows
        // empty values instead of failing.
        this.jauges = batterie == null ? new SimpleContainerData(8) : batterie.jauges();
        this.m_38884_(jauges);
    }

    private static BatterieBlockEntity retrouver(Inventory poches, BlockPos ou) {
        return poches.f_35978_.m_9236_().m_7702_(ou) instanceof BatterieBlockEntity b ? b : null;
    }

    /** Contenu, débits et capacité arrivent en deux moitiés de 15 bits chacune, recollées ici. */
    public int stocke() { return jauges.m_6413_(1) << 15 | (jauges.m_6413_(0) & 0x7fff); }
    public int entre()  { return jauges.m_6413_(6) << 15 | (jauges.m_6413_(2) & 0x7fff); }
    public int sorti()  { return jauges.m_6413_(7) << 15 | (jauges.m_6413_(3) & 0x7fff); }

    public int capacite() {
        int c = jauges.m_6413_(5) << 15 | (jauges.m_6413_(4) & 0x7fff);
        // A capacity of zero, the value before any sync, falls back to 400000 so that the fill
        // ratio never divides by zero.
        return c > 0 ? c : BatterieBlockEntity.CAPACITE;
    }

    @Override
    public boolean m_6875_(Player joueur) {
        // 64.0 is a squared distance: the screen closes once the player is more than 8 blocks from
        // the centre of the block.
        return batterie != null && !batterie.m_58901_()
                && joueur.m_20238_(batterie.m_58899_().m_252807_()) <= 64.0;
    }

    @Override
    public ItemStack m_7648_(Player joueur, int quelle) {
        // No slot is ever added, so a shift-click has nothing to move.
        return ItemStack.f_41583_;
    }

}
