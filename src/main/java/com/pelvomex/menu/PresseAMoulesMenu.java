package com.pelvomex.menu;

import com.pelvomex.Atelier;
import com.pelvomex.block.entity.PresseAMoulesBlockEntity;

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
 * Menu de la presse à moules : le sable, les plaques et la sortie,
 * avec l'inventaire du joueur.
 */
public class PresseAMoulesMenu extends AbstractContainerMenu {

  public static final int SABLE_X = 47;
  public static final int SABLE_Y = 44;
  public static final int PLAQUES_X = 47;
  public static final int PLAQUES_Y = 66;
  public static final int SORTIE_X = 116;
  public static final int SORTIE_Y = 55;

  private static final int PREMIERE_POCHE = 3;
  /**
   * Exclusive end of the player slots: 3 + 27 + 9 = 39. Menu indices 0 to 2 must stay sand, plates
   * and output.
   */
  private static final int APRES_LES_POCHES = PREMIERE_POCHE + 27 + 9;

  @Nullable
  private final PresseAMoulesBlockEntity machine;
  private final ContainerData jauges;

  /** Côté client, ouvert par le bloc : le bloc est retrouvé par le {@code BlockPos} reçu. */
  public PresseAMoulesMenu(int numero, Inventory poches, FriendlyByteBuf tampon) {
    this(numero, poches, retrouver(poches, tampon.m_130135_()));
  }

  /** Une fois le bloc retrouvé, ou non. */
  public PresseAMoulesMenu(int numero, Inventory poches, @Nullable PresseAMoulesBlockEntity machine) {
    super(Atelier.PRESSE_A_MOULES_MENU.get(), numero);
    this.machine = machine;
    // Four local gauges keep indices 0 to 3 readable without a machine. They stay at zero; on the
    // client, they keep what the server sends.
    this.jauges = machine == null || poches.f_35978_.m_9236_().m_5776_() ? new SimpleContainerData(4) : machine.jauges();

    if (machine != null) {
      this.m_38897_(new SlotItemHandler(machine.sable(), 0, SABLE_X, SABLE_Y));
      this.m_38897_(new SlotItemHandler(machine.plaques(), 0, PLAQUES_X, PLAQUES_Y));
      // The output only gives items out, so a shift-click from the player never fills it.
      this.m_38897_(new SlotItemHandler(machine.sortie(), 0, SORTIE_X, SORTIE_Y) {
        @Override
        public boolean m_5857_(ItemStack objet) {
          return false;
        }
      });
    } else {
      // The placeholders keep the player slots at index 3 and beyond, just as when a machine is
      // present.
      var vide = new SimpleContainer(3);
      this.m_38897_(new Slot(vide, 0, SABLE_X, SABLE_Y));
      this.m_38897_(new Slot(vide, 1, PLAQUES_X, PLAQUES_Y));
      this.m_38897_(new Slot(vide, 2, SORTIE_X, SORTIE_Y));
    }

    for (int y = 0; y < 3; y++) {
      for (int x = 0; x < 9; x++) {
        // Pockets are inventory indices 9 to 35. The third row sits at y = 104 + 36 = 140.
        this.m_38897_(new Slot(poches, x + y * 9 + 9, 8 + x * 18, 104 + y * 18));
      }
    }
    for (int x = 0; x < 9; x++) {
      // The hotbar is inventory indices 0 to 8, at y = 162, below the pockets.
      this.m_38897_(new Slot(poches, x, 8 + x * 18, 162));
    }

    // Synchronise les jauges avec le client.
    this.m_38884_(this.jauges);
  }

  @Override
  public boolean m_6366_(Player joueur, int rang) {
    // Le bouton cliqué transmet son rang à la machine
    if (machine == null) return false;
    // Any rank is passed through unchecked. Without a machine the click is refused.
    machine.choisir(rang);
    return true;
  }

  @Nullable
  public PresseAMoulesBlockEntity machine() {
    return machine;
  }

  @Nullable
  private static PresseAMoulesBlockEntity retrouver(Inventory poches, BlockPos ou) {
    return poches.f_35978_.m_9236_().m_7702_(ou) instanceof PresseAMoulesBlockEntity entite ? entite : null;
  }

  /** De 0 à 1, pour l'affichage de la progression. */
  public float avancement() {
    int total = jauges.m_6413_(1);
    // A total of zero gives 0 instead of dividing by zero. For example, 20 of 80 gives 0.25.
    return total == 0 ? 0F : (float) jauges.m_6413_(0) / total;
  }

  /** La jauge d'indice 2, pour l'affichage. */
  public int courant() {
    return jauges.m_6413_(2);
  }

  /** La jauge d'indice 3, pour l'affichage. */
  public int courantMaximum() {
    return jauges.m_6413_(3);
  }

  @Override
  public ItemStack m_7648_(Player joueur, int quelle) {
    var emplacement = this.f_38839_.get(quelle);
    if (!emplacement.m_6657_()) return ItemStack.f_41583_;
    var presente = emplacement.m_7993_();
    var copie = presente.m_41777_();

    // From the machine, the move starts from the end of the range, so the hotbar fills first.
    // Empty means nothing moved and stops a repeated shift-click.
    if (quelle < PREMIERE_POCHE) {
      if (!this.m_38903_(presente, PREMIERE_POCHE, APRES_LES_POCHES, true)) {
        return ItemStack.f_41583_;
      }
      // Passes the moved amount on, comparing the stack that remains with the original.
      emplacement.m_40234_(presente, copie);
    } else if (!this.m_38903_(presente, 0, 1, false)
      && !this.m_38903_(presente, 1, 2, false)) {
      return ItemStack.f_41583_;
    }

    if (presente.m_41619_()) {
      emplacement.m_269060_(ItemStack.f_41583_);
    } else {
      emplacement.m_6654_();
    }

    return copie;
  }

  @Override
  public boolean m_6875_(Player joueur) {
    // The menu closes once the block is removed or the player is more than 8 blocks (squared
    // distance 64) from its centre.
    return machine != null
      && !machine.m_58901_()
      && joueur.m_20238_(machine.m_58899_().m_252807_()) <= 64.0D;
  }
}
