package com.pelvomex.menu;

import com.pelvomex.Atelier;
import com.pelvomex.block.entity.EquilibreuseBlockEntity;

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
import net.minecraft.world.item.Items;
import net.minecraftforge.items.SlotItemHandler;

/** L'écran de l'équilibreuse : la roue et ses huit masses, en étoile autour d'elle. */
public class EquilibreuseMenu extends AbstractContainerMenu {

    public static final int CENTRE_X = 80, CENTRE_Y = 56, RAYON = 32;

    /** Le bouton passe à droite de la roue et des masses, hors de leur cercle. */
    public static final int BOUTON_X = 126, BOUTON_Y = 74, BOUTON_LARGEUR = 40, BOUTON_HAUTEUR = 16;
    public static final int LANCER = 0;

    private static final int CASES = 9;               // roue + huit masses
    private static final int PREMIERE_POCHE = CASES;
    /**
     * Slots 9 to 44 are the 36 inventory slots; this bound is exclusive.
     */
    private static final int APRES_LES_POCHES = CASES + 36;

    /** La case n se place sur un cercle autour de la roue, un huitième de tour
     *  après la précédente, en partant du haut. */
    public static int placeX(int n) {
        // For n = 2, sin(π/2) = 1 gives x = 80 - 8 + 32 = 104, a quarter turn to the right; the 8
        // shifts from a slot's centre to its corner.
        return CENTRE_X - 8 + (int) Math.round(RAYON * Math.sin(n * Math.PI / 4.0));
    }
    public static int placeY(int n) {
        // Y grows downward, so the cosine is subtracted: n = 0 gives y = 56 - 8 - 32 = 16, above
        // the wheel.
        return CENTRE_Y - 8 - (int) Math.round(RAYON * Math.cos(n * Math.PI / 4.0));
    }

    @Nullable private final EquilibreuseBlockEntity machine;
    private final ContainerData jauges;

    /** Côté client : la machine est retrouvée par la position lue dans le tampon. */
    public EquilibreuseMenu(int numero, Inventory poches, FriendlyByteBuf tampon) {
        this(numero, poches, retrouver(poches, tampon.m_130135_()));
    }

    public EquilibreuseMenu(int numero, Inventory poches, @Nullable EquilibreuseBlockEntity machine) {
        super(Atelier.EQUILIBREUSE_MENU.get(), numero);
        this.machine = machine;
        this.jauges = machine == null || poches.f_35978_.m_9236_().m_5776_() ? new SimpleContainerData(4) : machine.jauges();

        // The slot order must match on both sides: 0 is the wheel, 1 to 8 are the masses, then the
        // inventory, because the slot indexes sent by the server refer to this order.
        if (machine != null) {
            m_38897_(new SlotItemHandler(machine.roue(), 0, CENTRE_X - 8, CENTRE_Y - 8));
            for (int n = 0; n < 8; n++)
                m_38897_(new SlotItemHandler(machine.masses(), n, placeX(n), placeY(n)));
        } else {
            // Affichage seul : les mêmes cases, sur un conteneur qui ne sert à rien.
            SimpleContainer vide = new SimpleContainer(9);
            m_38897_(new Slot(vide, 0, CENTRE_X - 8, CENTRE_Y - 8));
            for (int n = 0; n < 8; n++)
                m_38897_(new Slot(vide, n + 1, placeX(n), placeY(n)));
        }

        // Inventory indexes 9 to 35 are the three main rows; the hotbar, 0 to 8, comes last, at y
        // = 180.
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                m_38897_(new Slot(poches, c + r * 9 + 9, 8 + c * 18, 122 + r * 18));
        for (int c = 0; c < 9; c++)
            m_38897_(new Slot(poches, c, 8 + c * 18, 180));
        m_38884_(jauges);
    }

    @Nullable
    private static EquilibreuseBlockEntity retrouver(Inventory poches, BlockPos ou) {
        return poches.f_35978_.m_9236_().m_7702_(ou) instanceof EquilibreuseBlockEntity m ? m : null;
    }

    @Nullable
    public EquilibreuseBlockEntity machine() { return machine; }

    /** L'avancement de la roue, rapporté à sa durée totale ; 0 sans durée. */
    public float rotation() {
        // Guarding against a zero total duration avoids a NaN or an infinite rotation before the
        // first sync.
        return jauges.m_6413_(1) <= 0 ? 0f : (float) jauges.m_6413_(0) / jauges.m_6413_(1);
    }

    /** Le courant que la machine soutire, tel que le serveur le rapporte. */
    public int courant() { return jauges.m_6413_(2); }

    @Override
    public boolean m_6366_(Player joueur, int bouton) {
        // Without a machine on this side the button does nothing and reports that it was not
        // handled.
        if (machine != null && bouton == LANCER) {
            machine.lancer();
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6875_(Player joueur) {
        return machine != null && !machine.m_58901_()
                && joueur.m_20238_(machine.m_58899_().m_252807_()) <= 64.0;
    }

    @Override
    public ItemStack m_7648_(Player joueur, int quelle) {
        Slot case_ = f_38839_.get(quelle);
        if (!case_.m_6657_()) return ItemStack.f_41583_;
        ItemStack presente = case_.m_7993_();
        ItemStack copie = presente.m_41777_();

        if (quelle < CASES) {
            // La roue comme les masses rentrent dans l'inventaire.
            if (!m_38903_(presente, PREMIERE_POCHE, APRES_LES_POCHES, true))
                return ItemStack.f_41583_;
        } else if (!verser(presente)) {
            return ItemStack.f_41583_;
        }

        // An emptied slot receives the empty stack explicitly; otherwise only a change is
        // signalled.
        if (presente.m_41619_()) case_.m_269060_(ItemStack.f_41583_);
        else case_.m_6654_();
        return copie;
    }

    /** Une masse va au premier siège vide que la machine réclame ; le reste ne
     *  peut aller qu'à la case de la roue, au centre. */
    private boolean verser(ItemStack presente) {
        if (machine == null) return false;
        if (presente.m_150930_(Items.f_42749_)) {
            for (int n = 0; n < 8; n++)
                if (machine.reclame(n) && this.f_38839_.get(n + 1).m_7993_().m_41619_()
                        && m_38903_(presente, n + 1, n + 2, false))
                    return true;
            return false;
        }
        // Anything that is not a mass can only go to slot 0, the wheel.
        return m_38903_(presente, 0, 1, false);
    }
}
