/*
 * Runs the sanding machine one tick at a time: the static tourner hook calls poncer, which looks
 * up a matching PoncageRecipe for the input, checks that the output has room and a sandpaper sheet
 * is in use, then draws FE_PAR_TICK through MachineEnergy.alimenter before advancing. When
 * avancement reaches duree, passer moves items from input to output and one use of the current
 * sheet is spent. The fields restant, avancement, duree and recetteEnCache carry state between
 * ticks, and restant, avancement, duree and the stored energy are written to and read back from
 * the tag along with the three item handlers.
 */
package com.pelvomex.block.entity;

import com.morecubic.port1201.Recettes;
import com.morecubic.port1201.RecipeHolder;
import com.morecubic.port1201.Registres;
import com.pelvomex.Atelier;
import com.pelvomex.block.PonceuseBlock;
import com.pelvomex.recette.LaminageInput;
import com.pelvomex.recette.PoncageRecipe;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.wrapper.CombinedInvWrapper;

/**
 * La ponceuse : ponce les pièces de l'entrée avec du papier de verre.
 *
 * <p>Une feuille de papier de verre sert {@link #PIECES_PAR_FEUILLE} pièces.
 * Accès par côté : le papier de verre par le haut, la sortie par le dessous,
 * l'entrée par les autres côtés ; {@code null} voit toutes les cases.</p>
 */
public class PonceuseBlockEntity extends BlockEntity {

    /**
     * The three slot constants are all 0 because each index refers to its own single-slot handler,
     * not to shared slots.
     */
    public static final int CASE_ENTREE = 0;
    public static final int CASE_SORTIE = 0;
    public static final int CASE_BANDE = 0;

    /** Les pièces qu'une feuille de papier de verre permet de poncer. */
    public static final int PIECES_PAR_FEUILLE = 10;

    public static final int FE_PAR_TICK = 20;
    public static final int CAPACITE = 12_000;

    private final ItemStackHandler entree = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int quelle) {
            // Any input change drops the cached recipe, so the next tick searches the recipe list
            // again.
            recetteEnCache = null;
            m_6596_();
        }
    };

    private final ItemStackHandler sortie = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int quelle, ItemStack objet) {
            return false;
        }

        @Override
        protected void onContentsChanged(int quelle) {
            m_6596_();
        }
    };

    /**
     * Only sandpaper passes isItemValid here, so the top face cannot be used to feed other items.
     */
    private final ItemStackHandler bande = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int quelle, ItemStack objet) {
            return objet.m_150930_(Atelier.PAPIER_DE_VERRE.get());
        }

        @Override
        protected void onContentsChanged(int quelle) {
            m_6596_();
        }
    };

    /** Les pièces encore ponçables avec la feuille entamée. */
    private int restant;

    private final MachineEnergy courant = new MachineEnergy(CAPACITE, this::m_6596_);

    private int avancement;
    /**
     * A value of 0 means no job is under way; poncer then sets duree from the recipe without
     * rescaling.
     */
    private int duree;

    @Nullable
    private RecipeHolder<PoncageRecipe> recetteEnCache;

    // 0 avancement, 1 durée, 2 courant, 3 capacité, 4 pièces restantes
    private final ContainerData jauges = new ContainerData() {
        @Override
        public int m_6413_(int quelle) {
            return switch (quelle) {
                case 0 -> avancement;
                case 1 -> duree;
                case 2 -> courant.getEnergyStored();
                case 3 -> CAPACITE;
                default -> restant;
            };
        }

        // Only indexes 0 and 1 are written back; energy, capacity and remaining uses come from the
        // machine itself.
        @Override
        public void m_8050_(int quelle, int valeur) {
            switch (quelle) {
                case 0 -> avancement = valeur;
                case 1 -> duree = valeur;
                default -> {
                }
            }
        }

        @Override
        public int m_6499_() {
            return 5;
        }
    };

    public PonceuseBlockEntity(BlockPos ou, BlockState etat) {
        super(Atelier.PONCEUSE_BE.get(), ou, etat);
    }

    public ItemStackHandler entree() {
        return entree;
    }

    public ItemStackHandler sortie() {
        return sortie;
    }

    public ItemStackHandler bande() {
        return bande;
    }

    public int restant() {
        return restant;
    }

    public ContainerData jauges() {
        return jauges;
    }

    /**
     * Entame une nouvelle feuille de la case si la précédente est usée.
     * {@code true} si la machine peut poncer maintenant.
     */
    private boolean bandeEnPlace() {
        // A sheet still being used always wins, so the slot is only touched once restant has
        // fallen to 0.
        if (restant > 0) return true;
        if (bande.getStackInSlot(CASE_BANDE).m_41619_()) return false;
        // One sheet is taken from the slot and immediately turned into PIECES_PAR_FEUILLE uses,
        // for example 10 pieces.
        bande.extractItem(CASE_BANDE, 1, false);
        restant = PIECES_PAR_FEUILLE;
        m_6596_();
        return true;
    }

    public MachineEnergy courant() {
        return courant;
    }

    @Nullable
    public IItemHandler tuyau(@Nullable Direction cote) {
        if (cote == Direction.DOWN) return sortie;
        if (cote == Direction.UP) return bande;
        if (cote == null) return new CombinedInvWrapper(entree, bande, sortie);
        return entree;
    }

    public static void tourner(Level monde, BlockPos ou, BlockState etat, PonceuseBlockEntity machine) {
        machine.poncer(monde, ou, etat);
    }

    private void poncer(Level monde, BlockPos ou, BlockState etat) {
        RecipeHolder<PoncageRecipe> recette = recette(monde);
        // The checks short-circuit in this order, so a new sheet is only taken once a recipe
        // exists and the output has room.
        if (recette == null || !laSortieAccepte(recette.value().resultat()) || !bandeEnPlace()) {
            arreter(monde, ou, etat);
            return;
        }
        // Not enough power stops the machine but keeps avancement and duree, so work resumes where
        // it left off once alimenter allows it.
        if (!courant.alimenter(FE_PAR_TICK)) {
            marquer(monde, ou, etat, false);
            return;
        }
        // Si la durée de la recette change, l'avancement est remis à l'échelle.
        int voulue = recette.value().duree();
        if (duree != voulue) {
            // Integer rescaling keeps the same fraction: 50 of 100 ticks becomes 100 of 200 when
            // the recipe duration becomes 200.
            avancement = duree == 0 ? 0 : avancement * voulue / duree;
            duree = voulue;
        }
        avancement++;
        // The sound plays at progress 3, 19, 35 and so on, every 16 ticks.
        if (avancement % 16 == 3) {
            // Le bruit du ponçage.
            monde.m_5594_(null, ou, SoundEvents.f_12331_,
                    SoundSource.BLOCKS, 0.22F,
                    1.4F + monde.f_46441_.m_188501_() * 0.3F);
        }
        if (avancement >= duree) {
            avancement = 0;
            passer(recette.value());
            // When this reaches 0, the next tick's bandeEnPlace takes a fresh sheet from the slot,
            // if one is there.
            restant--;
            if (restant <= 0) {
                // La feuille est usée.
                monde.m_5594_(null, ou, SoundEvents.f_12018_,
                        SoundSource.BLOCKS, 0.5F, 1.3F);
            }
        }
        marquer(monde, ou, etat, true);
        m_6596_();
    }

    private void passer(PoncageRecipe recette) {
        ItemStack charge = entree.getStackInSlot(CASE_ENTREE);
        charge.m_41774_(recette.combien());
        // Setting the slot again goes through the handler, so onContentsChanged runs and clears
        // the recipe cache.
        entree.setStackInSlot(CASE_ENTREE, charge);

        ItemStack produit = recette.resultat().m_41777_();
        ItemStack deja = sortie.getStackInSlot(CASE_SORTIE);
        if (deja.m_41619_()) {
            sortie.setStackInSlot(CASE_SORTIE, produit);
        } else {
            // Growing the existing stack in place bypasses the output handler's callback; the
            // m_6596_ call at the end of poncer follows it.
            deja.m_41769_(produit.m_41613_()); // la place a été vérifiée par laSortieAccepte.
        }
    }

    @Nullable
    private RecipeHolder<PoncageRecipe> recette(Level monde) {
        ItemStack charge = entree.getStackInSlot(CASE_ENTREE);
        if (charge.m_41619_()) return null;
        LaminageInput dedans = new LaminageInput(charge);
        // The cached recipe is reused only while it still matches the current input.
        if (recetteEnCache != null && recetteEnCache.value().m_5818_(dedans, monde)) {
            return recetteEnCache;
        }
        recetteEnCache = null;
        // The first matching recipe in the order returned by getAllRecipesFor is kept; the cache
        // stays null if none matches.
        for (RecipeHolder<PoncageRecipe> holder
                : Recettes.getAllRecipesFor(monde.m_7465_(), Atelier.PONCAGE.get())) {
            if (holder.value().m_5818_(dedans, monde)) {
                recetteEnCache = holder;
                break;
            }
        }
        return recetteEnCache;
    }

    /** La sortie peut-elle recevoir le produit en entier ? */
    private boolean laSortieAccepte(ItemStack produit) {
        ItemStack deja = sortie.getStackInSlot(CASE_SORTIE);
        if (deja.m_41619_()) return true;
        // Both stacks must match under m_150942_ and the sum must fit, for example 60 plus 4
        // within a maximum of 64.
        return ItemStack.m_150942_(deja, produit)
                && deja.m_41613_() + produit.m_41613_() <= deja.m_41741_();
    }

    private void arreter(Level monde, BlockPos ou, BlockState etat) {
        // Resetting duree to 0 as well means the next job starts fresh rather than rescaling old
        // progress.
        boolean changement = avancement != 0 || duree != 0;
        avancement = 0;
        duree = 0;
        marquer(monde, ou, etat, false);
        if (changement) m_6596_();
    }

    private void marquer(Level monde, BlockPos ou, BlockState etat, boolean marche) {
        if (etat.m_61143_(PonceuseBlock.EN_MARCHE) != marche) {
            monde.m_7731_(ou, etat.m_61124_(PonceuseBlock.EN_MARCHE, marche), 3);
        }
    }

    /** Vide l'entrée, la sortie et le papier de verre au sol. */
    public void videSurLeSol(Level monde, BlockPos ou) {
        // The three stacks are gathered into a temporary three-slot container so a single m_19002_
        // call drops them all.
        SimpleContainer contenu = new SimpleContainer(3);
        contenu.m_6836_(0, entree.getStackInSlot(CASE_ENTREE));
        contenu.m_6836_(1, sortie.getStackInSlot(CASE_SORTIE));
        contenu.m_6836_(2, bande.getStackInSlot(CASE_BANDE));
        Containers.m_19002_(monde, ou, contenu);
    }

    @Override
    public void m_142466_(CompoundTag etiquette) {
        Registres.acces();
        super.m_142466_(etiquette);
        entree.deserializeNBT(etiquette.m_128469_("entree"));
        sortie.deserializeNBT(etiquette.m_128469_("sortie"));
        bande.deserializeNBT(etiquette.m_128469_("bande"));
        // Saving restant lets a partly used sheet keep its remaining uses across a reload.
        restant = etiquette.m_128451_("restant");
        avancement = etiquette.m_128451_("avancement");
        duree = etiquette.m_128451_("duree");
        // poser clamps the saved value between 0 and CAPACITE, so an out-of-range tag cannot
        // overfill the store.
        courant.poser(etiquette.m_128451_("courant"));
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        // As in loading, Registres.acces() runs before any handler is written to the tag.
        Registres.acces();
        super.m_183515_(etiquette);
        etiquette.m_128365_("entree", entree.serializeNBT());
        etiquette.m_128365_("sortie", sortie.serializeNBT());
        etiquette.m_128365_("bande", bande.serializeNBT());
        etiquette.m_128405_("restant", restant);
        etiquette.m_128405_("avancement", avancement);
        etiquette.m_128405_("duree", duree);
        etiquette.m_128405_("courant", courant.getEnergyStored());
    }
}
