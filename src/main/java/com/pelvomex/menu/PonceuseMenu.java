package com.pelvomex.menu;

import com.pelvomex.Atelier;
import com.pelvomex.block.entity.PonceuseBlockEntity;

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
 * Menu de la ponceuse : l'objet à poncer, la bande, et la sortie.
 */
public class PonceuseMenu extends AbstractContainerMenu {

  public static final int ENTREE_X = 56;
  public static final int SORTIE_X = 116;
  public static final int CASES_Y = 35;
  /** L'emplacement de la bande, au-dessus de l'entrée */
  public static final int BANDE_X = ENTREE_X;
  public static final int BANDE_Y = 13;

  private static final int PREMIERE_POCHE = 3;
  /**
   * Exclusive end of the player slots: 3 machine slots, 27 pocket slots and 9 hotbar slots give
   * 39. Menu indices 0 to 2 must stay the machine slots.
   */
  private static final int APRES_LES_POCHES = PREMIERE_POCHE + 27 + 9;

  /** Nul si le bloc n'a pas été retrouvé. */
  @Nullable
  private final PonceuseBlockEntity machine;
  private final ContainerData jauges;

  /** Côté client, ouvert par le bloc : le bloc est retrouvé par le {@code BlockPos} reçu. */
  public PonceuseMenu(int numero, Inventory poches, FriendlyByteBuf tampon) {
    this(numero, poches, retrouver(poches, tampon.m_130135_()));
  }

  /** Une fois le bloc retrouvé, ou non. */
  public PonceuseMenu(int numero, Inventory poches, @Nullable PonceuseBlockEntity machine) {
    super(Atelier.PONCEUSE_MENU.get(), numero);
    this.machine = machine;
    // Five local gauges match the five getters below. Without a machine, they all read zero; on
    // the client, they keep what the server sends.
    this.jauges = machine == null || poches.f_35978_.m_9236_().m_5776_() ? new SimpleContainerData(5) : machine.jauges();

    if (machine != null) {
      this.m_38897_(new SlotItemHandler(machine.entree(), 0, ENTREE_X, CASES_Y));
      // La sortie refuse qu'on y pose quoi que ce soit.
      this.m_38897_(new SlotItemHandler(machine.sortie(), 0, SORTIE_X, CASES_Y) {
        @Override
        public boolean m_5857_(ItemStack objet) {
          return false;
        }
      });
      // The belt is added last, so it is menu index 2 even though it is drawn above the input.
      this.m_38897_(new SlotItemHandler(machine.bande(), 0, BANDE_X, BANDE_Y));
    } else {
      // Sans machine, des cases vides gardent la même disposition.
      var vide = new SimpleContainer(3);
      this.m_38897_(new Slot(vide, 0, ENTREE_X, CASES_Y));
      this.m_38897_(new Slot(vide, 1, SORTIE_X, CASES_Y));
      this.m_38897_(new Slot(vide, 2, BANDE_X, BANDE_Y));
    }

    for (int y = 0; y < 3; y++) {
      for (int x = 0; x < 9; x++) {
        // Pockets are inventory indices 9 to 35, drawn 18 pixels apart from y = 84.
        this.m_38897_(new Slot(poches, x + y * 9 + 9, 8 + x * 18, 84 + y * 18));
      }
    }
    for (int x = 0; x < 9; x++) {
      this.m_38897_(new Slot(poches, x, 8 + x * 18, 142));
    }

    // Avancement, total, courant, courant maximum et restant.
    this.m_38884_(this.jauges);
  }

  @Nullable
  private static PonceuseBlockEntity retrouver(Inventory poches, BlockPos ou) {
    return poches.f_35978_.m_9236_().m_7702_(ou) instanceof PonceuseBlockEntity entite ? entite : null;
  }

  /**
   * De 0 à 1, pour l'affichage de la progression.
   */
  public float avancement() {
    int total = jauges.m_6413_(1);
    // A total of zero gives 0 instead of dividing by zero. For example, 45 of 90 gives 0.5.
    return total == 0 ? 0F : (float) jauges.m_6413_(0) / total;
  }

  /** Le courant de la ponceuse, pour l'affichage. */
  public int courant() {
    return jauges.m_6413_(2);
  }

  /** Le courant maximum, pour l'affichage. */
  public int courantMaximum() {
    return jauges.m_6413_(3);
  }

  /**
   * Gauge 4, for display.
   */
  public int restant() {
    return jauges.m_6413_(4);
  }

  @Override
  public ItemStack m_7648_(Player joueur, int quelle) {
    var emplacement = this.f_38839_.get(quelle);
    if (!emplacement.m_6657_()) return ItemStack.f_41583_;
    var presente = emplacement.m_7993_();
    var copie = presente.m_41777_();

    // Empty ends a repeated shift-click. The copy signals that the stack moved.
    if (quelle < PREMIERE_POCHE) {
      // De la machine vers les poches, comme pour n'importe quel autre menu.
      if (!this.m_38903_(presente, PREMIERE_POCHE, APRES_LES_POCHES, true)) {
        return ItemStack.f_41583_;
      }
      // Passes the moved amount on, comparing the stack that remains with the original.
      emplacement.m_40234_(presente, copie);
    } else if (!this.m_38903_(presente, 2, 3, false)
      && !this.m_38903_(presente, 0, 1, false)) {
      return ItemStack.f_41583_;
    }

    // An emptied stack is cleared from the slot. Otherwise the slot is only marked as changed.
    if (presente.m_41619_()) {
      emplacement.m_269060_(ItemStack.f_41583_);
    } else {
      emplacement.m_6654_();
    }

    return copie;
  }

  @Override
  public boolean m_6875_(Player joueur) {
    // Open only while the block exists and the player is within a squared distance of 64, which is
    // 8 blocks from its centre.
    return machine != null
      && !machine.m_58901_()
      && joueur.m_20238_(machine.m_58899_().m_252807_()) <= 64.0D;
  }
}
