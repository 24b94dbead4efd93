/*
 * Links the printer block to its screen: one powder slot backed by the block entity's item
 * handler, then the player's 27 main and 9 hotbar slots, plus four synced integer gauges. On the
 * client, the network constructor reads the block position and looks up the block entity there. If
 * none is found, it builds a placeholder slot and local gauges that stay at zero. Button clicks
 * are forwarded to the machine by index, and shift-clicks move stacks between the powder slot and
 * the player slots.
 */
package com.pelvomex.menu;

import com.pelvomex.Atelier;
import com.pelvomex.block.entity.ImprimanteBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.SlotItemHandler;

public class ImprimanteMenu extends AbstractContainerMenu {

    /** Une seule case avant les poches : la poudre. */
    private static final int PREMIERE_POCHE = 1;
    /**
     * Equals 37, the exclusive end of the player slots, which occupy menu indices 1 to 36;
     * quickMoveStack uses it as a range bound.
     */
    private static final int APRES_LES_POCHES = PREMIERE_POCHE + 36;

    @Nullable
    private final ImprimanteBlockEntity machine;
    /**
     * Index 0 divided by index 1 gives the progress ratio, and index 2 divided by index 3 gives
     * the charge ratio.
     */
    private final ContainerData jauges;

    /** L'appel du client, depuis le réseau. */
    public ImprimanteMenu(int numero, Inventory poches, RegistryFriendlyByteBuf tampon) {
        // Reads a block position from the start of the buffer, so the server must write that
        // position when it opens the menu.
        this(numero, poches, retrouver(poches, tampon.readBlockPos()));
    }

    public ImprimanteMenu(int numero, Inventory poches, @Nullable ImprimanteBlockEntity machine) {
        super(Atelier.IMPRIMANTE_MENU.get(), numero);
        this.machine = machine;
        // Sans machine, des jauges locales qui restent à zéro.
        this.jauges = machine == null ? new SimpleContainerData(4) : machine.jauges();

        if (machine != null) {
            // This becomes menu slot 0, backed by slot 0 of the machine's powder handler and drawn
            // at x 98, y 20.
            addSlot(new SlotItemHandler(machine.poudre(), 0, 98, 20));
        } else {
            addSlot(new Slot(new SimpleContainer(1), 0, 98, 20));
        }
        for (int rangee = 0; rangee < 3; rangee++) {
            for (int colonne = 0; colonne < 9; colonne++) {
                // Inventory indices 9 to 35 form the main rows; for example, rangee 1 and colonne
                // 2 give index 20, drawn at x 44, y 102.
                addSlot(new Slot(poches, colonne + rangee * 9 + 9, 8 + colonne * 18, 84 + rangee * 18));
            }
        }
        for (int colonne = 0; colonne < 9; colonne++) {
            // Hotbar inventory indices 0 to 8 become menu slots 28 to 36 on the bottom row.
            addSlot(new Slot(poches, colonne, 8 + colonne * 18, 142));
        }
        // Registers the four gauge values so the menu synchronises their changes from server to
        // client.
        addDataSlots(jauges);
    }

    @Nullable
    private static ImprimanteBlockEntity retrouver(Inventory poches, BlockPos ou) {
        // Yields null when the block entity at that position is missing or of another type.
        return poches.player.level().getBlockEntity(ou) instanceof ImprimanteBlockEntity m ? m : null;
    }

    @Nullable
    public ImprimanteBlockEntity machine() {
        return machine;
    }

    public float avancement() {
        int total = jauges.get(1);
        // Guards against division by zero; for example, 100 out of 400 gives 0.25.
        return total == 0 ? 0f : (float) jauges.get(0) / total;
    }

    public float courant() {
        int capacite = jauges.get(3);
        return capacite == 0 ? 0f : (float) jauges.get(2) / capacite;
    }

    public int courantStocke() {
        return jauges.get(2);
    }

    public int courantMaximum() {
        return jauges.get(3);
    }

    /** Le rang du bouton cliqué est transmis tel quel à la machine. */
    @Override
    public boolean clickMenuButton(Player player, int numero) {
        // The placeholder menu has no machine, so the click is refused.
        if (machine == null) return false;
        machine.choisir(numero);
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int quelle) {
        Slot case_ = slots.get(quelle);
        if (!case_.hasItem()) return ItemStack.EMPTY;
        ItemStack presente = case_.getItem();
        ItemStack copie = presente.copy();

        if (quelle < PREMIERE_POCHE) {
            // Moves from the powder slot into the player slots; passing true fills from index 36
            // downward, starting with the hotbar.
            if (!moveItemStackTo(presente, PREMIERE_POCHE, APRES_LES_POCHES, true)) return ItemStack.EMPTY;
            case_.onQuickCraft(presente, copie);
        } else if (!moveItemStackTo(presente, 0, PREMIERE_POCHE, false)) {
            return ItemStack.EMPTY;
        }
        // Clears the slot when the whole stack was moved; otherwise it marks the slot changed.
        if (presente.isEmpty()) case_.setByPlayer(ItemStack.EMPTY);
        else case_.setChanged();
        return copie;
    }

    @Override
    public boolean stillValid(Player player) {
        // The value 64 is a squared distance, so the player must stay within 8 blocks of the
        // block's centre.
        return machine != null && !machine.isRemoved()
                && player.distanceToSqr(machine.getBlockPos().getCenter()) <= 64;
    }
}
