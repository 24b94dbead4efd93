/*
 * Runs a rolling machine one tick at a time: each tick it looks up a recipe matching the single
 * input stack and the rollers named in the block state, pays for the tick from the energy store or
 * else from the crank reserve, and advances progress until the recipe duration is reached. On
 * completion it moves the input into the output slot and adds one point of wear to the rollers,
 * which break and leave the block state when wear reaches the roller item's limit. The cached
 * recipe is shared state: changes to the input, mounting, removing or breaking rollers all clear
 * it. Progress, duration, crank reserve, wear, energy and both slots are written to and read from
 * the block's saved tag.
 */
package com.pelvomex.block.entity;

import com.morecubic.port1201.Recettes;
import com.morecubic.port1201.RecipeHolder;
import com.morecubic.port1201.Registres;
import com.pelvomex.Atelier;
import com.pelvomex.block.LaminoirBlock;
import com.pelvomex.block.Rouleaux;
import com.pelvomex.recette.LaminageInput;
import com.pelvomex.recette.LaminageRecipe;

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
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.wrapper.CombinedInvWrapper;

/**
 * Le laminoir : passe la matière entre des rouleaux qui s'usent, au courant ou à la manivelle.
 *
 * <p>L'usure des rouleaux est synchronisée avec le client.
 */
public class LaminoirBlockEntity extends BlockEntity {

    /**
     * Both indices are 0 because each handler holds a single slot; they index two different
     * handlers.
     */
    public static final int CASE_ENTREE = 0;
    public static final int CASE_SORTIE = 0;

    /** Ce que consomme le laminoir en marche, par tick. */
    public static final int FE_PAR_TICK = 24;
    public static final int CAPACITE = 20_000;

    /**
     * Any change to the input clears the cached recipe, so the next tick matches again against the
     * new stack.
     */
    private final ItemStackHandler entree = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int quelle) {
            // La recette en cache dépend de cette matière.
            recetteEnCache = null;
            m_6596_();
        }
    };
    /**
     * isItemValid refuses everything, so outside inserts are rejected and only passer fills this
     * slot through setStackInSlot.
     */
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
     * The energy store receives m_6596_ as its callback, the same call the slots make when their
     * contents change.
     */
    private final MachineEnergy courant = new MachineEnergy(CAPACITE, this::m_6596_);

    /** Où en est la passe en cours, en ticks. 0 à l'arrêt. */
    private int avancement;
    /** La durée de la recette en cours : sert à remettre l'avancement au prorata si elle change. */
    private int duree;

    /** La réserve de ticks mise par la manivelle, consommée quand le courant manque. */
    private int manuel;

    /** Ce qu'un tour de manivelle met dans la réserve, et le plafond qu'elle ne dépasse pas. */
    public static final int TICKS_PAR_TOUR = 10;
    /**
     * Because tourDeManivelle refuses a turn once the reserve is above MANUEL_MAXIMUM -
     * TICKS_PAR_TOUR, the reserve can go 0, 10, 20 but never beyond; at 15 a turn is refused.
     */
    public static final int MANUEL_MAXIMUM = 20;

    /**
     * Null means no lookup has been done since the last invalidation; it is never saved, so after
     * loading it is rebuilt on the first tick.
     */
    @Nullable
    private RecipeHolder<LaminageRecipe> recetteEnCache;

    /** L'usure des rouleaux montés. */
    private int usure;

    /**
     * Gauges for the menu: indices 0 to 4 are fixed, and any other index returns the ordinal of
     * the mounted rollers.
     */
    private final ContainerData jauges = new ContainerData() {
        @Override
        public int m_6413_(int quelle) {
            return switch (quelle) {
                case 0 -> avancement;
                case 1 -> duree;
                case 2 -> courant.getEnergyStored();
                case 3 -> CAPACITE;
                case 4 -> usure;
                default -> rouleaux().ordinal();
            };
        }

        // Only progress and duration can be written back; writes to other indices are ignored.
        @Override
        public void m_8050_(int quelle, int valeur) {
            switch (quelle) {
                case 0 -> avancement = valeur;
                case 1 -> duree = valeur;
            }
        }

        @Override
        public int m_6499_() {
            return 6;
        }
    };

    public LaminoirBlockEntity(BlockPos ou, BlockState etat) {
        super(Atelier.LAMINOIR_BE.get(), ou, etat);
    }

    public ItemStackHandler entree() {
        return entree;
    }

    public ItemStackHandler sortie() {
        return sortie;
    }

    public ContainerData jauges() {
        return jauges;
    }

    public MachineEnergy courant() {
        return courant;
    }

    /**
     * The bottom face exposes only the output, a null side exposes input and output together, and
     * every other face exposes only the input.
     */
    @Nullable
    public IItemHandler tuyau(@Nullable Direction cote) {
        if (cote == Direction.DOWN) return sortie;
        if (cote == null)
            return new CombinedInvWrapper(
                    new IItemHandlerModifiable[]{ entree, sortie });
        return entree;
    }

    public int usure() {
        return usure;
    }

    public Rouleaux rouleaux() {
        BlockState etat = m_58900_();
        // Falls back to AUCUN when the current state has no ROULEAUX property.
        return etat.m_61138_(LaminoirBlock.ROULEAUX) ? etat.m_61143_(LaminoirBlock.ROULEAUX) : Rouleaux.AUCUN;
    }

    /** Monte les rouleaux ; l'usure vient de l'objet posé. */
    public void monterLesRouleaux(ItemStack objet, Rouleaux quels) {
        if (f_58857_ == null) return;
        // Wear is taken from the mounted item itself, so partly worn rollers keep their wear once
        // in the machine.
        usure = objet.m_41773_();
        // The recipe depends on the rollers, so the cache must be dropped before the next lookup.
        recetteEnCache = null;
        f_58857_.m_7731_(f_58858_, m_58900_().m_61124_(LaminoirBlock.ROULEAUX, quels), 3);
        m_6596_();
    }

    /** Rend les rouleaux montés. L'usure voyage avec eux. */
    public ItemStack retirerLesRouleaux(BlockState etat) {
        Rouleaux montes = rouleaux();
        if (montes == Rouleaux.AUCUN || f_58857_ == null) return ItemStack.f_41583_;
        // A roller kind with no item has nothing to hand back, so nothing is removed.
        if (montes.objet() == null) return ItemStack.f_41583_;

        ItemStack rendus = new ItemStack(montes.objet());
        // Writes the accumulated wear onto the returned item so it carries over to the next
        // mounting.
        rendus.m_41721_(usure);

        usure = 0;
        recetteEnCache = null;
        f_58857_.m_7731_(f_58858_, etat.m_61124_(LaminoirBlock.ROULEAUX, Rouleaux.AUCUN), 3);
        m_6596_();
        return rendus;
    }

    /** Chaque passe use les rouleaux ; au bout, ils cassent. */
    private void userLesRouleaux(Level monde, BlockPos ou) {
        Rouleaux montes = rouleaux();
        if (montes.objet() == null) return;
        usure++;

        // The rollers break once wear reaches the item's limit: with a limit of 100 and wear at
        // 99, this pass raises it to 100 and they break.
        if (usure < new ItemStack(montes.objet()).m_41776_()) return;

        usure = 0;
        recetteEnCache = null;
        // Reads the state from the world so the break is applied to the block as it currently
        // stands; no roller item is returned.
        monde.m_7731_(ou, monde.m_8055_(ou).m_61124_(LaminoirBlock.ROULEAUX, Rouleaux.AUCUN), 3);
        monde.m_5594_(null, ou, SoundEvents.f_12018_, SoundSource.BLOCKS, 0.7f, 0.9f);
    }

    /** Un tick. */
    public static void tourner(Level monde, BlockPos ou, BlockState etat, LaminoirBlockEntity machine) {
        machine.laminer(monde, ou, etat);
    }

    private void laminer(Level monde, BlockPos ou, BlockState etat) {
        RecipeHolder<LaminageRecipe> recette = recette(monde);

        // With no recipe or a full output, arreter resets progress and duration to zero.
        if (recette == null || !laSortieAccepte(recette.value().resultat())) {
            arreter(monde, ou, etat);
            return;
        }

        // Sans courant, la machine puise dans la réserve de la manivelle.
        if (!courant.alimenter(FE_PAR_TICK)) {
            // Out of both energy and crank reserve, the machine is shown as stopped but progress
            // is kept, unlike arreter.
            if (manuel <= 0) {
                marquer(monde, ou, etat, false);
                return;
            }
            manuel--;
        }

        // Si la durée de la recette change, l'avancement est remis au prorata.
        int voulue = recette.value().duree();
        if (duree != voulue) {
            // Keeps the same fraction: at 50 of 100 with a new duration of 200, progress becomes
            // 100; a duration of 0 means a fresh start, so progress restarts at 0.
            avancement = duree == 0 ? 0 : avancement * voulue / duree;
            duree = voulue;
        }

        avancement++;

        // Un claquement tous les 40 ticks.
        if (avancement % 40 == 12) {
            // Fires at progress 12, 52, 92 and so on.
            monde.m_5594_(null, ou, SoundEvents.f_11668_, SoundSource.BLOCKS, 0.18f, 1.6f + monde.f_46441_.m_188501_() * 0.15f);
        }

        if (avancement >= duree) {
            avancement = 0;
            passer(recette.value());
            userLesRouleaux(monde, ou);
        }

        // Re-reads the state because userLesRouleaux may have just removed the rollers; passing
        // the older etat would put them back.
        marquer(monde, ou, monde.m_8055_(ou), true);
        m_6596_();
    }

    /**
     * Un tour de manivelle : ajoute `TICKS_PAR_TOUR` à la réserve, bornée à
     * `MANUEL_MAXIMUM`. Renvoie vrai si le tour a été pris.
     */
    public boolean tourDeManivelle(Level monde, BlockPos ou) {
        RecipeHolder<LaminageRecipe> recette = recette(monde);
        // A turn is refused when there is nothing to roll, so the reserve is not filled for no
        // use.
        if (recette == null || !laSortieAccepte(recette.value().resultat())) return false;
        if (manuel > MANUEL_MAXIMUM - TICKS_PAR_TOUR) return false;

        manuel = Math.min(MANUEL_MAXIMUM, manuel + TICKS_PAR_TOUR);
        monde.m_5594_(null, ou, SoundEvents.f_11745_, SoundSource.BLOCKS, 0.5f, 0.8f + monde.f_46441_.m_188501_() * 0.2f);
        m_6596_();
        return true;
    }

    /** La réserve de la manivelle, en ticks. */
    public int manuel() {
        return manuel;
    }

    private void passer(LaminageRecipe recette) {
        ItemStack charge = entree.getStackInSlot(CASE_ENTREE);
        // Shrinks the input by the recipe's count, then writes it back with setStackInSlot so the
        // change callback runs and clears the cache.
        charge.m_41774_(recette.combien());
        entree.setStackInSlot(CASE_ENTREE, charge);

        ItemStack produit = recette.resultat().m_41777_();
        ItemStack deja = sortie.getStackInSlot(CASE_SORTIE);
        // Growing the existing stack relies on laSortieAccepte having confirmed this tick that the
        // product matches and fits.
        if (deja.m_41619_()) sortie.setStackInSlot(CASE_SORTIE, produit);
        else deja.m_41769_(produit.m_41613_());
    }

    @Nullable
    private RecipeHolder<LaminageRecipe> recette(Level monde) {
        ItemStack charge = entree.getStackInSlot(CASE_ENTREE);
        Rouleaux montes = rouleaux();
        if (charge.m_41619_() || montes == Rouleaux.AUCUN) return null;

        LaminageInput dedans = new LaminageInput(charge);

        // The cache is reused only while it still matches the input and was made for the rollers
        // now mounted.
        if (recetteEnCache != null && recetteEnCache.value().m_5818_(dedans, monde)
                && Rouleaux.parRecette(recetteEnCache.value().rouleaux()) == montes) {
            return recetteEnCache;
        }
        recetteEnCache = null;

        // Takes the first recipe of this type, in the order returned by the recipe lookup, whose
        // rollers match and whose input matches.
        for (RecipeHolder<LaminageRecipe> holder : Recettes.getAllRecipesFor(monde.m_7465_(), Atelier.LAMINAGE.get())) {
            if (Rouleaux.parRecette(holder.value().rouleaux()) != montes) continue;
            if (holder.value().m_5818_(dedans, monde)) {
                recetteEnCache = holder;
                break;
            }
        }
        return recetteEnCache;
    }

    private boolean laSortieAccepte(ItemStack produit) {
        ItemStack deja = sortie.getStackInSlot(CASE_SORTIE);
        if (deja.m_41619_()) return true;
        // Accepts when the slot is empty, or when m_150942_ holds for both stacks and their
        // combined count stays within the existing stack's m_41741_ limit.
        return ItemStack.m_150942_(deja, produit) && deja.m_41613_() + produit.m_41613_() <= deja.m_41741_();
    }

    private void arreter(Level monde, BlockPos ou, BlockState etat) {
        // The machine is marked changed only when something was reset, so an idle machine does not
        // mark itself changed on every tick.
        boolean changement = avancement != 0 || duree != 0;
        avancement = 0;
        duree = 0;
        marquer(monde, ou, etat, false);
        if (changement) m_6596_();
    }

    private void marquer(Level monde, BlockPos ou, BlockState etat, boolean marche) {
        // The block state is written only when EN_MARCHE actually differs, avoiding a block update
        // on every tick.
        if (etat.m_61143_(LaminoirBlock.EN_MARCHE) != marche) {
            monde.m_7731_(ou, etat.m_61124_(LaminoirBlock.EN_MARCHE, marche), 3);
        }
    }

    public void videSurLeSol(Level monde, BlockPos ou) {
        // Copies both slots into a temporary two-slot container so they can be dropped together.
        SimpleContainer contenu = new SimpleContainer(2);
        contenu.m_6836_(0, entree.getStackInSlot(CASE_ENTREE));
        contenu.m_6836_(1, sortie.getStackInSlot(CASE_SORTIE));
        Containers.m_19002_(monde, ou, contenu);
    }

    @Override
    public void m_142466_(CompoundTag etiquette) {
        Registres.acces();
        super.m_142466_(etiquette);
        entree.deserializeNBT(etiquette.m_128469_("entree"));
        sortie.deserializeNBT(etiquette.m_128469_("sortie"));
        avancement = etiquette.m_128451_("avancement");
        manuel = etiquette.m_128451_("manuel");
        usure = etiquette.m_128451_("usure");
        duree = etiquette.m_128451_("duree");
        // Energy is restored through poser, the MachineEnergy method used to set the stored
        // amount.
        courant.poser(etiquette.m_128451_("courant"));
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        etiquette.m_128365_("entree", entree.serializeNBT());
        etiquette.m_128365_("sortie", sortie.serializeNBT());
        etiquette.m_128405_("avancement", avancement);
        etiquette.m_128405_("manuel", manuel);
        etiquette.m_128405_("usure", usure);
        etiquette.m_128405_("duree", duree);
        // Saves under the same keys that the load method reads.
        etiquette.m_128405_("courant", courant.getEnergyStored());
    }

    @Override
    public AABB getRenderBoundingBox() {
        // Widens the render box by 3 blocks on every side of the block.
        return new AABB(m_58899_()).m_82400_(3.0);
    }
}
