package com.pelvomex.block.entity;

import com.morecubic.port1201.Recettes;
import com.morecubic.port1201.RecipeHolder;
import com.morecubic.port1201.Registres;
import com.pelvomex.Atelier;
import com.pelvomex.block.Fraiseuse5AxesBlock;
import com.pelvomex.block.Metal;
import com.pelvomex.recette.UsinageRecipe;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.wrapper.CombinedInvWrapper;

/**
 * Centre d'usinage 5 axes : un bloc d'acier ou de fer posé en entrée est
 * usiné selon la recette choisie, en consommant du courant à chaque tick.
 */
public class Fraiseuse5AxesBlockEntity extends BlockEntity {

    /**
     * Internal energy buffer size, in energy units; it is also the value reported at gauge index
     * 3.
     */
    public static final int CAPACITE = 40_000;
    public static final int FE_PAR_TICK = 60;
    /** Durée retenue quand aucune recette n'est choisie. */
    public static final int DUREE = 300;

    private final ItemStackHandler entree = new ItemStackHandler(1) {
        // Only iron or steel blocks of size 0, 1 or 2 are accepted, because taille returns -1 for
        // anything else.
        @Override public boolean isItemValid(int quelle, ItemStack objet) { return taille(objet) >= 0; }
        @Override protected void onContentsChanged(int quelle) {
            // A change to the output does not alter the block's look, so it is only marked
            // changed; the input also pushes an update.
            m_6596_();
            // Poser ou retirer la pièce change l'aspect du bloc : on le pousse aux clients aussitôt.
            diffuserToujours();
        }
    };
    private final ItemStackHandler sortie = new ItemStackHandler(1) {
        @Override public boolean isItemValid(int quelle, ItemStack objet) { return false; }
        @Override protected void onContentsChanged(int quelle) { m_6596_(); }
    };

    private final MachineEnergy courant = new MachineEnergy(CAPACITE, this::m_6596_);
    private int avancement;
    /** Si l'usinage a été alimenté au dernier tick : le courant n'est signalé
     * comme manquant que s'il manque à l'usinage. */
    private boolean alimentee;
    /** Dernier pourcentage d'avancement envoyé aux clients ; -1 au départ. */
    private int pourcentageDiffuse = -1;
    @Nullable
    private ResourceLocation choix;
    /** Instant des derniers copeaux ; non sauvegardé. */
    public long derniersCopeaux = -1L;
    /** Descente affichée ; non sauvegardée. */
    public float descenteVue;

    /**
     * Gauge indices: 0 is progress, 1 is duration, 2 and 4 are the low and high 15-bit halves of
     * the stored energy, 3 is the capacity. Writes are ignored, so the values are only read from
     * the server side.
     */
    private final ContainerData jauges = new ContainerData() {
        @Override public int m_6413_(int quelle) {
            return switch (quelle) {
                case 0 -> avancement;
                case 1 -> duree();
                case 2 -> courant.getEnergyStored() & 0x7FFF;
                case 3 -> CAPACITE;
                default -> courant.getEnergyStored() >> 15;
            };
        }
        @Override public void m_8050_(int quelle, int valeur) {}
        @Override public int m_6499_() { return 5; }
    };

    public Fraiseuse5AxesBlockEntity(BlockPos ou, BlockState etat) {
        super(Atelier.FRAISEUSE5_BE.get(), ou, etat);
    }

    public ItemStackHandler entree() { return entree; }
    public ItemStackHandler sortie() { return sortie; }
    public MachineEnergy courant() { return courant; }
    public ContainerData jauges() { return jauges; }

    /** Avancement, de 0 à 1. */
    public float avancement() {
        // Progress is divided by the duration. With no recipe chosen this uses DUREE, so 150 ticks
        // out of 300 gives 0.5.
        return (float) avancement / duree();
    }

    /** Les recettes d'usinage connues, triées par identifiant. */
    public static List<RecipeHolder<UsinageRecipe>> catalogue(Level monde) {
        List<RecipeHolder<UsinageRecipe>> liste = new ArrayList<>(
            Recettes.getAllRecipesFor(monde.m_7465_(), Atelier.USINAGE.get()));
        liste.sort(Comparator.comparing(holder -> holder.id().toString()));
        return liste;
    }

    @Nullable
    public ResourceLocation choix() { return choix; }

    /** La recette choisie, si elle existe encore. */
    @Nullable
    public RecipeHolder<UsinageRecipe> recette() {
        // Returns null when the machine is not in a level, or when the chosen id no longer appears
        // in the catalogue.
        if (choix == null || f_58857_ == null) return null;
        for (RecipeHolder<UsinageRecipe> holder : catalogue(f_58857_)) {
            if (holder.id().equals(choix)) return holder;
        }
        return null;
    }

    /** Choisit l'usinage par son rang dans le catalogue ; l'avancement repart de zéro. */
    public void choisir(int rang) {
        if (f_58857_ == null) return;
        List<RecipeHolder<UsinageRecipe>> liste = catalogue(f_58857_);
        // An out-of-range rank is ignored and leaves the current choice and progress unchanged.
        if (rang < 0 || rang >= liste.size()) return;
        choix = liste.get(rang).id();
        avancement = 0;
        m_6596_();
        diffuserToujours();
    }

    /** Durée de la recette choisie, sinon {@link #DUREE}. */
    public int duree() {
        RecipeHolder<UsinageRecipe> holder = recette();
        return holder == null ? DUREE : holder.value().duree();
    }

    /** Le résultat de la recette choisie, sinon vide. */
    public ItemStack resultat() {
        RecipeHolder<UsinageRecipe> holder = recette();
        return holder == null ? ItemStack.f_41583_ : holder.value().resultat();
    }

    /** La taille de ce bloc si c'est un bloc usinable (acier, fer), -1 sinon. */
    public static int taille(ItemStack objet) {
        // Steel is checked before iron. The first metal and size that match win.
        for (Metal metal : USINABLES) {
            for (int taille = 0; taille <= 2; taille++) {
                if (objet.m_150930_(metal.bloc(taille))) return taille;
            }
        }
        return -1;
    }

    private static final java.util.List<Metal> USINABLES = java.util.List.of(Metal.ACIER, Metal.FER);

    /** Le nom du métal du bloc, ou null s'il n'est pas usinable. */
    @Nullable
    public static String metal(ItemStack objet) {
        for (Metal metal : USINABLES) {
            for (int taille = 0; taille <= 2; taille++) {
                if (objet.m_150930_(metal.bloc(taille))) return metal.m_7912_();
            }
        }
        return null;
    }

    public boolean aUnBloc() {
        return !entree.getStackInSlot(0).m_41619_();
    }

    /** Taille du bloc posé, sinon celle de la recette choisie, sinon 1. */
    public int taille() {
        int pose = taille(entree.getStackInSlot(0));
        if (pose >= 0) return pose;
        RecipeHolder<UsinageRecipe> holder = recette();
        return holder == null ? 1 : holder.value().taille();
    }

    /** La sortie par le bas, l'entrée par les autres côtés, les deux sans côté. */
    public IItemHandler tuyau(@Nullable Direction cote) {
        if (cote == Direction.DOWN) return sortie;
        if (cote == null) return new CombinedInvWrapper(entree, sortie);
        return entree;
    }

    public static void tourner(Level monde, BlockPos ou, BlockState etat, Fraiseuse5AxesBlockEntity machine) {
        machine.usiner(monde, ou, etat);
    }

    private void usiner(Level monde, BlockPos ou, BlockState etat) {
        RecipeHolder<UsinageRecipe> holder = recette();
        // Blockages are checked before power is drawn, so a blocked machine consumes no energy.
        String blocage = blocageSansCourant(etat, holder);
        if (blocage != null) {
            // A non-zero progress counts as a change, so the reset is saved and sent to clients.
            arreter(monde, ou, etat, avancement != 0);
            // Un usinage interrompu repart à zéro.
            if (avancement != 0) avancement = 0;
            return;
        }

        UsinageRecipe recette = holder.value();
        // Each tick draws the recipe's own energy cost.
        if (!courant.alimenter(recette.fe())) {
            marquer(monde, ou, etat, false);
            // Clients are only updated when the power state flips, not on every unpowered tick.
            if (alimentee) {
                alimentee = false;
                diffuserToujours();
            }
            return;
        }
        if (!alimentee) {
            alimentee = true;
            diffuserToujours();
        }
        avancement++;
        // Plays the working sound once every 20 ticks, at progress 3, 23, 43, and so on.
        if (avancement % 20 == 3) {
            monde.m_5594_(null, ou, SoundEvents.f_11998_, SoundSource.BLOCKS, 0.25f, 0.7f + monde.f_46441_.m_188501_() * 0.3f);
        }
        // On completion one input item is consumed and the recipe's result is added to the output.
        if (avancement >= recette.duree()) {
            avancement = 0;
            entree.extractItem(0, 1, false);
            ItemStack deja = sortie.getStackInSlot(0);
            if (deja.m_41619_()) {
                sortie.setStackInSlot(0, recette.resultat().m_41777_());
            } else {
                deja.m_41769_(recette.resultat().m_41613_());
                sortie.setStackInSlot(0, deja);
            }
            monde.m_5594_(null, ou, SoundEvents.f_11671_, SoundSource.BLOCKS, 0.4f, 1.5f);
        }
        marquer(monde, ou, etat, true);
        m_6596_();
        diffuser();
    }

    /** Si la sortie peut recevoir le résultat de la recette. */
    private boolean laSortieAccepte(UsinageRecipe recette) {
        ItemStack deja = sortie.getStackInSlot(0);
        // The output accepts the result when it is empty, or when it holds the same item and the
        // combined count stays within the max stack size.
        return deja.m_41619_()
            || ItemStack.m_150942_(deja, recette.resultat())
               && deja.m_41613_() + recette.resultat().m_41613_() <= deja.m_41741_();
    }

    private void arreter(Level monde, BlockPos ou, BlockState etat, boolean changement) {
        marquer(monde, ou, etat, false);
        if (changement || alimentee) {
            alimentee = false;
            m_6596_();
            diffuserToujours();
        }
    }

    /** Ce qui empêche l'usinage, hors manque de courant — null si rien. */
    @Nullable
    private String blocageSansCourant(BlockState etat, @Nullable RecipeHolder<UsinageRecipe> holder) {
        // The door property is only read if this block state defines it.
        if (etat.m_61138_(Fraiseuse5AxesBlock.PORTE) && etat.m_61143_(Fraiseuse5AxesBlock.PORTE)) return "porte";
        if (holder == null) return "choix";
        ItemStack pose = entree.getStackInSlot(0);
        // With an empty input, the reason given names the metal the chosen recipe expects.
        if (pose.m_41619_()) return "fer".equals(holder.value().metal()) ? "fer" : "acier";
        // Both the size and the metal of the placed block must match the recipe.
        if (taille(pose) != holder.value().taille()
                || !holder.value().metal().equals(metal(pose))) return "mauvais_bloc";
        return laSortieAccepte(holder.value()) ? null : "sortie";
    }

    /** La raison d'un usinage en pause — null si ça tourne. */
    @Nullable
    public String blocage() {
        String blocage = blocageSansCourant(m_58900_(), recette());
        if (blocage != null) return blocage;
        // A lack of power is only reported when nothing else blocks, and only after a tick has
        // failed to power the work.
        return alimentee ? null : "courant";
    }

    private void marquer(Level monde, BlockPos ou, BlockState etat, boolean marche) {
        // The block state is only rewritten when the running flag actually changes.
        if (etat.m_61143_(Fraiseuse5AxesBlock.EN_MARCHE) != marche) {
            monde.m_7731_(ou, etat.m_61124_(Fraiseuse5AxesBlock.EN_MARCHE, marche), 3);
        }
    }

    /** Pousse l'état du bloc aux clients. */
    private void diffuserToujours() {
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    /** Ne pousse l'état aux clients que quand le pourcentage d'avancement change. */
    private void diffuser() {
        if (f_58857_ == null || f_58857_.m_5776_()) return;
        // For example, 150 × 100 / 300 gives 50%. Math.max guards against a zero duration. Clients
        // then get at most about one update per percent.
        int pourcentage = avancement * 100 / Math.max(1, duree());
        if (pourcentage != pourcentageDiffuse) {
            pourcentageDiffuse = pourcentage;
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    /** Jette l'entrée et la sortie au sol. */
    public void videSurLeSol(Level monde, BlockPos ou) {
        net.minecraft.world.Containers.m_18992_(monde, ou.m_123341_(), ou.m_123342_(), ou.m_123343_(), entree.getStackInSlot(0));
        net.minecraft.world.Containers.m_18992_(monde, ou.m_123341_(), ou.m_123342_(), ou.m_123343_(), sortie.getStackInSlot(0));
    }

    @Override
    public CompoundTag m_5995_() {
        Registres.acces();
        CompoundTag etiquette = new CompoundTag();
        m_183515_(etiquette);
        return etiquette;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void m_142466_(CompoundTag etiquette) {
        Registres.acces();
        super.m_142466_(etiquette);
        entree.deserializeNBT(etiquette.m_128469_("entree"));
        sortie.deserializeNBT(etiquette.m_128469_("sortie"));
        courant.poser(etiquette.m_128451_("courant"));
        avancement = etiquette.m_128451_("avancement");
        alimentee = etiquette.m_128471_("alimentee");
        // A save without a choice leaves no recipe selected.
        choix = etiquette.m_128441_("choix") ? ResourceLocation.m_135820_(etiquette.m_128461_("choix")) : null;
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        etiquette.m_128365_("entree", entree.serializeNBT());
        etiquette.m_128365_("sortie", sortie.serializeNBT());
        etiquette.m_128405_("courant", courant.getEnergyStored());
        etiquette.m_128405_("avancement", avancement);
        etiquette.m_128379_("alimentee", alimentee);
        // The choice is written only when one exists, which matches the null read on load.
        if (choix != null) etiquette.m_128359_("choix", choix.toString());
    }

    /** Boîte de rendu élargie de 3 blocs autour de la machine. */
    @Override
    public AABB getRenderBoundingBox() {
        // The box is widened so the machine still renders when its base block is out of view.
        return new AABB(m_58899_()).m_82400_(3.0);
    }
}
