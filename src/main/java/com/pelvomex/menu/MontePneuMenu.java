package com.pelvomex.menu;

import com.pelvomex.Atelier;
import com.pelvomex.block.entity.MontePneuBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Menu de la monte-pneu : la jante, le pneu et la sortie d'un côté,
 * l'inventaire du joueur de l'autre.
 */
public class MontePneuMenu extends AbstractContainerMenu {

  /** Positions des cases de la machine à l'écran */
  public static final int JANTE_X = 30;
  public static final int PNEU_X = 56;
  public static final int SORTIE_X = 122;
  public static final int CASES_Y = 80;

  private static final int PREMIERE_POCHE = 3;
  /**
   * Exclusive end of the player slots: 3 machine slots, then 27 pocket slots, then 9 hotbar slots,
   * so 3 + 27 + 9 = 39. This holds only while the constructor adds the slots in that order.
   */
  private static final int APRES_LES_POCHES = PREMIERE_POCHE + 27 + 9;

  /** Nul si le bloc n'a pas été retrouvé */
  @Nullable
  private final MontePneuBlockEntity machine;
  private final ContainerData jauges;

  /** Côté client, ouvert par le bloc : le bloc est retrouvé par le {@code BlockPos} reçu */
  public MontePneuMenu(int numero, Inventory poches, FriendlyByteBuf tampon) {
    this(numero, poches, retrouver(poches, tampon.m_130135_()));
  }

  /** Une fois le bloc retrouvé, ou non */
  public MontePneuMenu(int numero, Inventory poches, @Nullable MontePneuBlockEntity machine) {
    super(Atelier.MONTE_PNEU_MENU.get(), numero);
    this.machine = machine;
    // Without a machine, four local gauges keep indices 0 to 2 valid for the getters below. They
    // stay at zero, so progress reads 0. On the client, they keep what the server sends.
    this.jauges = machine == null || poches.f_35978_.m_9236_().m_5776_() ? new SimpleContainerData(4) : machine.jauges();

    if (machine != null) {
      this.m_38897_(new SlotItemHandler(machine.entrees(), 0, JANTE_X, CASES_Y));
      this.m_38897_(new SlotItemHandler(machine.entrees(), 1, PNEU_X, CASES_Y));
      this.m_38897_(new SlotItemHandler(machine.sortie(), 0, SORTIE_X, CASES_Y));
    } else {
      // Sans machine, des cases vides gardent la même disposition
      var vide = new SimpleContainer(3);
      this.m_38897_(new Slot(vide, 0, JANTE_X, CASES_Y));
      this.m_38897_(new Slot(vide, 1, PNEU_X, CASES_Y));
      this.m_38897_(new Slot(vide, 2, SORTIE_X, CASES_Y));
    }

    for (int y = 0; y < 3; y++) {
      for (int x = 0; x < 9; x++) {
        // Inventory indices 9 to 35 are the pockets. Rows are 18 pixels apart, so the third row
        // sits at y = 122 + 2 * 18 = 158.
        this.m_38897_(new Slot(poches, x + y * 9 + 9, 8 + x * 18, 122 + y * 18));
      }
    }
    for (int x = 0; x < 9; x++) {
      // Inventory indices 0 to 8 are the hotbar. They become menu indices 30 to 38.
      this.m_38897_(new Slot(poches, x, 8 + x * 18, 180));
    }

    // Synchronise les jauges avec le client
    this.m_38884_(this.jauges);
  }

  @Nullable
  private static MontePneuBlockEntity retrouver(Inventory poches, BlockPos ou) {
    return poches.f_35978_.m_9236_().m_7702_(ou) instanceof MontePneuBlockEntity entite ? entite : null;
  }

  /** Nul si le bloc n'a pas été retrouvé */
  @Nullable
  public MontePneuBlockEntity machine() {
    return machine;
  }

  /** De 0 à 1, pour l'affichage de la progression */
  public float avancement() {
    // A total of zero or less would divide by zero or give a negative ratio. For example, 30 of
    // 120 gives 0.25.
    if (jauges.m_6413_(1) <= 0) return 0F;
    return (float) jauges.m_6413_(0) / jauges.m_6413_(1);
  }

  /** La jauge d'indice 2, pour l'affichage */
  public int courant() {
    return jauges.m_6413_(2);
  }

  @Override
  public boolean m_6366_(Player joueur, int rang) {
    // Le bouton cliqué transmet son rang à la machine
    if (machine == null) return false;
    // Any rank is passed through unchecked. Returning true tells the caller that the click was
    // handled.
    machine.choisir(rang);
    return true;
  }

  @Override
  public ItemStack m_7648_(Player joueur, int quelle) {
    var emplacement = this.f_38839_.get(quelle);
    if (!emplacement.m_6657_()) return ItemStack.f_41583_;
    var presente = emplacement.m_7993_();
    var copie = presente.m_41777_();

    // Empty means nothing moved, which stops a repeated shift-click. The copy of the original
    // stack is returned when something moved.
    if (quelle < PREMIERE_POCHE) {
      // De la machine vers les poches, comme pour n'importe quel autre menu
      if (!this.m_38903_(presente, PREMIERE_POCHE, APRES_LES_POCHES, true)) {
        return ItemStack.f_41583_;
      }
    } else if (!verser(presente)) {
      return ItemStack.f_41583_;
    }

    if (presente.m_41619_()) {
      // An emptied stack is cleared from the slot. Otherwise the slot is only marked as changed.
      emplacement.m_269060_(ItemStack.f_41583_);
    } else {
      emplacement.m_6654_();
    }

    return copie;
  }

  /** Range l'objet dans l'entrée que la recette en cours lui attribue */
  private boolean verser(ItemStack presente) {
    // No machine or no recipe means there is no rule for placing items, so the stack stays where
    // it is.
    var holder = machine == null ? null : machine.recette();
    // Sans recette, rien ne se range
    if (holder == null) return false;
    // A stack that matches the rim is tried only in slot 0. It is never tried in slot 1, even when
    // slot 0 is full.
    if (holder.value().jante().test(presente)) {
      return this.m_38903_(presente, 0, 1, false);
    }
    return holder.value().pneu().test(presente)
      && this.m_38903_(presente, 1, 2, false);
  }

  @Override
  public boolean m_6875_(Player joueur) {
    // The menu closes if the block is missing or removed. It also closes beyond a squared distance
    // of 64, which is 8 blocks from the block centre.
    return machine != null
      && !machine.m_58901_()
      && joueur.m_20238_(machine.m_58899_().m_252807_()) <= 64.0D;
  }
}
