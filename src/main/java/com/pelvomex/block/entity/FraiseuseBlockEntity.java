/*
 * Runs a single-slot milling machine once per tick. tourner hands off to fraiser, which looks up
 * the chosen recipe by id in the sorted catalogue and checks that the input matches and the output
 * has room. It then draws power and advances progress, and once progress reaches the recipe
 * duration it moves items through passer. The chosen id, progress, duration, energy and both slots
 * are written to and read back from the same tag keys, and that tag also feeds the client update.
 * A missing recipe or full output resets progress, while a power shortage only pauses it.
 */
package com.pelvomex.block.entity;

import com.morecubic.port1201.Recettes;
import com.morecubic.port1201.RecipeHolder;
import com.morecubic.port1201.Registres;
import com.pelvomex.Atelier;
import com.pelvomex.block.FraiseuseBlock;
import com.pelvomex.recette.FraisageRecipe;
import com.pelvomex.recette.LaminageInput;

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
import net.minecraft.world.SimpleContainer;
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
 * La fraiseuse : transforme l'entrée selon la recette choisie, en consommant
 * du courant à chaque tick.
 */
public class FraiseuseBlockEntity extends BlockEntity {

    /**
     * Both constants are 0 because the input and output handlers each hold a single slot.
     */
    public static final int CASE_ENTREE = 0;
    public static final int CASE_SORTIE = 0;

    public static final int FE_PAR_TICK = 30;
    public static final int CAPACITE = 16_000;

    /**
     * No isItemValid override here, so any item can be inserted; whether it suits the chosen
     * recipe is checked each tick in recette.
     */
    private final ItemStackHandler entree = new ItemStackHandler(1) {
        @Override protected void onContentsChanged(int quelle) { m_6596_(); }
    };
    /**
     * Refuses every insertion through isItemValid; passer fills it with setStackInSlot or by
     * growing the held stack in place.
     */
    private final ItemStackHandler sortie = new ItemStackHandler(1) {
        @Override public boolean isItemValid(int quelle, ItemStack objet) { return false; }
        @Override protected void onContentsChanged(int quelle) { m_6596_(); }
    };

    private final MachineEnergy courant = new MachineEnergy(CAPACITE, this::m_6596_);
    private int avancement;
    /** Durée de la recette en cours ; sert à recaler l'avancement quand elle change. */
    private int duree;

    /** Instant des dernières étincelles ; non sauvegardé. */
    public long dernieresEtincelles;

    /** La recette choisie ; null tant que rien n'est programmé. */
    @Nullable private ResourceLocation choix;

    /**
     * Four gauges: 0 is progress, 1 is the current duration, 2 is stored energy and 3 is capacity.
     * Writes to 0 and 1 store into the fields, and writes to any other index are dropped.
     */
    private final ContainerData jauges = new ContainerData() {
        @Override public int m_6413_(int quelle) {
            return switch (quelle) {
                case 0 -> avancement;
                case 1 -> duree;
                case 2 -> courant.getEnergyStored();
                default -> CAPACITE;
            };
        }
        @Override public void m_8050_(int quelle, int valeur) {
            switch (quelle) {
                case 0 -> avancement = valeur;
                case 1 -> duree = valeur;
                default -> {}
            }
        }
        @Override public int m_6499_() { return 4; }
    };

    public FraiseuseBlockEntity(BlockPos ou, BlockState etat) {
        super(Atelier.FRAISEUSE_BE.get(), ou, etat);
    }

    public ItemStackHandler entree() { return entree; }
    public ItemStackHandler sortie() { return sortie; }
    public ContainerData jauges() { return jauges; }

    /** Les recettes de fraisage, triées par identifiant. */
    public static List<RecipeHolder<FraisageRecipe>> catalogue(Level monde) {
        List<RecipeHolder<FraisageRecipe>> liste = new ArrayList<>(
            Recettes.getAllRecipesFor(monde.m_7465_(), Atelier.FRAISAGE.get()));
        liste.sort(Comparator.comparing(holder -> holder.id().toString()));
        return liste;
    }

    @Nullable
    public ResourceLocation choix() { return choix; }

    /** Choisit la recette par son rang dans {@link #catalogue} ; l'avancement repart de zéro. */
    public void choisir(int rang) {
        if (f_58857_ == null) return;
        List<RecipeHolder<FraisageRecipe>> liste = catalogue(f_58857_);
        // An out-of-range rank, or an empty catalogue, leaves the current choice and progress
        // untouched.
        if (rang < 0 || rang >= liste.size()) return;
        choix = liste.get(rang).id();
        avancement = 0;
        // With duree at 0, the next tick in fraiser sets progress to 0 and adopts the new recipe's
        // duration without rescaling.
        duree = 0;
        m_6596_();
        if (!f_58857_.m_5776_()) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    public MachineEnergy courant() { return courant; }

    /** La sortie par le bas, l'entrée par les autres côtés, les deux sans côté. */
    @Nullable
    public IItemHandler tuyau(@Nullable Direction cote) {
        if (cote == Direction.DOWN) return sortie;
        if (cote == null) return new CombinedInvWrapper(entree, sortie);
        return entree;
    }

    public static void tourner(Level monde, BlockPos ou, BlockState etat, FraiseuseBlockEntity machine) {
        machine.fraiser(monde, ou, etat);
    }

    private void fraiser(Level monde, BlockPos ou, BlockState etat) {
        RecipeHolder<FraisageRecipe> recette = recette(monde);
        // Pas de recette applicable ou sortie pleine : la machine s'arrête.
        if (recette == null || !laSortieAccepte(recette.value().resultat())) {
            arreter(monde, ou, etat);
            return;
        }
        // The cost is always FE_PAR_TICK, whatever the recipe. On a shortage only the running flag
        // goes off; avancement and duree are kept, so the job resumes where it stopped once energy
        // returns.
        if (!courant.alimenter(FE_PAR_TICK)) {
            marquer(monde, ou, etat, false);
            return;
        }
        int voulue = recette.value().duree();
        // Rescales progress in proportion. For example, 50 of 100 with a new duration of 200
        // becomes 100 of 200, and integer division rounds down.
        if (duree != voulue) {
            // Un changement de durée garde la proportion de l'avancement.
            avancement = duree == 0 ? 0 : avancement * voulue / duree;
            duree = voulue;
        }
        avancement++;
        // Plays the sound on ticks 3, 19, 35 and so on, once every 16 ticks of progress.
        if (avancement % 16 == 3) {
            monde.m_5594_(null, ou, SoundEvents.f_12201_, SoundSource.BLOCKS, 0.22f, 1.4f + monde.f_46441_.m_188501_() * 0.3f);
        }
        // Progress returns to 0 before passer, so the next item starts fresh on the following
        // tick.
        if (avancement >= duree) {
            avancement = 0;
            passer(recette.value());
        }
        marquer(monde, ou, etat, true);
        m_6596_();
    }

    /**
     * Takes combien items from the input, then adds a copy of the recipe result to the output.
     * Setting the shrunk input stack back fires the input's onContentsChanged. Growing the output
     * in place does not fire the output's, and the m_6596_ call after passer in fraiser covers
     * that. Room in the output was already checked by laSortieAccepte earlier in the same tick.
     */
    private void passer(FraisageRecipe recette) {
        ItemStack charge = entree.getStackInSlot(CASE_ENTREE);
        charge.m_41774_(recette.combien());
        entree.setStackInSlot(CASE_ENTREE, charge);

        ItemStack produit = recette.resultat().m_41777_();
        ItemStack deja = sortie.getStackInSlot(CASE_SORTIE);
        if (deja.m_41619_()) {
            sortie.setStackInSlot(CASE_SORTIE, produit);
        } else {
            deja.m_41769_(produit.m_41613_()); // même objet, vérifié par laSortieAccepte
        }
    }

    /** La recette choisie, si l'entrée lui convient. */
    @Nullable
    private RecipeHolder<FraisageRecipe> recette(Level monde) {
        // Gives null when nothing is chosen, when the input is empty, when the chosen id is no
        // longer in the catalogue, or when the recipe's m_5818_ rejects the input wrapped in a
        // LaminageInput.
        if (choix == null) return null;
        ItemStack charge = entree.getStackInSlot(CASE_ENTREE);
        if (charge.m_41619_()) return null;
        for (RecipeHolder<FraisageRecipe> holder : catalogue(monde)) {
            if (!holder.id().equals(choix)) continue;
            return holder.value().m_5818_(new LaminageInput(charge), monde) ? holder : null;
        }
        return null;
    }

    /** Si la sortie peut recevoir le produit. */
    private boolean laSortieAccepte(ItemStack produit) {
        ItemStack deja = sortie.getStackInSlot(CASE_SORTIE);
        if (deja.m_41619_()) return true;
        // Needs matching stacks and room for the whole result. With a limit of 64, 60 held plus a
        // result of 4 fits, but 61 plus 4 does not.
        return ItemStack.m_150942_(deja, produit)
            && deja.m_41613_() + produit.m_41613_() <= deja.m_41741_();
    }

    private void arreter(Level monde, BlockPos ou, BlockState etat) {
        // Marks the entity dirty only when there was progress or a duration to clear, so an idle
        // machine does not flag itself on every tick.
        boolean changement = avancement != 0 || duree != 0;
        avancement = 0;
        duree = 0;
        marquer(monde, ou, etat, false);
        if (changement) m_6596_();
    }

    private void marquer(Level monde, BlockPos ou, BlockState etat, boolean marche) {
        // Writes the block state with flags 3 only when EN_MARCHE actually differs, so repeated
        // ticks in the same mode cost nothing.
        if (etat.m_61143_(FraiseuseBlock.EN_MARCHE) != marche) {
            monde.m_7731_(ou, etat.m_61124_(FraiseuseBlock.EN_MARCHE, marche), 3);
        }
    }

    /** Vide entrée et sortie sur le sol. */
    public void videSurLeSol(Level monde, BlockPos ou) {
        // Both stacks go into a temporary two-slot container so that m_19002_ can drop them at the
        // block position.
        SimpleContainer contenu = new SimpleContainer(2);
        contenu.m_6836_(0, entree.getStackInSlot(CASE_ENTREE));
        contenu.m_6836_(1, sortie.getStackInSlot(CASE_SORTIE));
        net.minecraft.world.Containers.m_19002_(monde, ou, contenu);
    }

    @Override
    public CompoundTag m_5995_() {
        // The update tag carries the full saved data, so clients receive slots, progress, choice,
        // duration and energy; m_58483_ wraps this tag in the update packet.
        Registres.acces();
        CompoundTag etiquette = new CompoundTag();
        m_183515_(etiquette);
        return etiquette;
    }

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
        avancement = etiquette.m_128451_("avancement");
        // A tag with no choix key leaves the machine with no recipe chosen, and fraiser then stops
        // on every tick.
        choix = etiquette.m_128441_("choix")
            ? ResourceLocation.m_135820_(etiquette.m_128461_("choix")) : null;
        duree = etiquette.m_128451_("duree");
        courant.poser(etiquette.m_128451_("courant"));
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        etiquette.m_128365_("entree", entree.serializeNBT());
        etiquette.m_128365_("sortie", sortie.serializeNBT());
        etiquette.m_128405_("avancement", avancement);
        if (choix != null) etiquette.m_128359_("choix", choix.toString());
        etiquette.m_128405_("duree", duree);
        etiquette.m_128405_("courant", courant.getEnergyStored());
    }

    /** Boîte de rendu élargie de 3 blocs autour de la machine. */
    @Override
    public AABB getRenderBoundingBox() {
        // The box is the block's own cube grown by 3 on every side, which makes it 7 blocks
        // across.
        return new AABB(m_58899_()).m_82400_(3.0);
    }
}
