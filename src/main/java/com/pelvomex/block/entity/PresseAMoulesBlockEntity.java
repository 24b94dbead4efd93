/*
 * Runs a powered press that turns sand and plates into one moulded part per cycle, following the
 * mould recipe the player has chosen. Each tick, tourner calls presser. presser looks up the
 * chosen recipe against the two input slots, draws energy, advances the progress counter and, when
 * the recipe's duration is reached, consumes the inputs and fills the output slot. A change to the
 * sand or plate handler drops the cached recipe, so the next tick matches again against the new
 * stacks. The block state ETAPE follows the press's state, and the save methods also feed the
 * client update tag, which carries the chosen mould to clients.
 */
package com.pelvomex.block.entity;

import com.morecubic.port1201.Recettes;
import com.morecubic.port1201.RecipeHolder;
import com.morecubic.port1201.Registres;
import com.pelvomex.Atelier;
import com.pelvomex.block.PresseAMoulesBlock;
import com.pelvomex.recette.MoulageInput;
import com.pelvomex.recette.MoulageRecipe;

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
 * Entité de la presse à moules. Elle consomme du sable et des plaques selon
 * le moule choisi dans le catalogue des recettes de moulage, et sort une
 * pièce moulée à la fois.
 *
 * <p>L'étape d'animation du bloc est portée par l'état
 * {@link PresseAMoulesBlock#ETAPE} (0 sans courant, 1 à l'arrêt sous tension,
 * 2-4 pressage).</p>
 */
public class PresseAMoulesBlockEntity extends BlockEntity {

    // Slots exposés au tuyau — haut = sable, côtés = plaques, bas = sortie.
    public static final int CASE_SABLE = 0;
    /**
     * Each storage is its own one-slot handler, so all three indices are 0: each means slot 0 of
     * the matching handler, not a position in a shared inventory.
     */
    public static final int CASE_PLAQUES = 0;
    public static final int CASE_SORTIE = 0;

    /** FE tirés par tick de presse active. */
    public static final int FE_PAR_TICK = 24;

    /**
     * Energy capacity in FE; the gauge returns it for index 3 and for any other index it does not
     * know.
     */
    public static final int CAPACITE = 12_000;

    // --- Stockages ----------------------------------------------------

    private final ItemStackHandler sable = new ItemStackHandler(1) {
        // The cached recipe depends on this stack, so any change clears it before the entity is
        // marked changed.
        @Override protected void onContentsChanged(int quelle) {
            recetteEnCache = null;
            m_6596_();
        }
    };

    /**
     * Same rule as the sand handler: plate changes also clear the cached recipe.
     */
    private final ItemStackHandler plaques = new ItemStackHandler(1) {
        @Override protected void onContentsChanged(int quelle) {
            recetteEnCache = null;
            m_6596_();
        }
    };

    /** Sortie : pas d'insertion depuis l'extérieur. */
    private final ItemStackHandler sortie = new ItemStackHandler(1) {
        // Rejecting every item blocks insertion through pipes and the combined wrapper, while
        // setStackInSlot, which passer uses, does not go through this check.
        @Override public boolean isItemValid(int quelle, ItemStack o) { return false; }
        @Override protected void onContentsChanged(int quelle) { m_6596_(); }
    };

    /**
     * The energy store gets this entity's change marker as its callback.
     */
    private final MachineEnergy courant = new MachineEnergy(
            CAPACITE, this::m_6596_);

    // --- État interne --------------------------------------------------

    private int avancement;   // ticks déjà passés dans le cycle de pressage
    /**
     * Zero means no cycle is under way; presser uses it to start progress from 0, and etape uses
     * it to report the idle stage.
     */
    private int duree;        // total de ticks que vaut le cycle courant
    /**
     * Reused only while its id still equals choix and it still matches the current inputs; input
     * changes and failed lookups set it back to null.
     */
    @Nullable private RecipeHolder<MoulageRecipe> recetteEnCache;

    /** Id de la recette choisie comme moule. {@code null} = aucune (machine inerte). */
    @Nullable private ResourceLocation choix;

    /** Ouverture du couvercle. */
    public float ouverture;

    // --- Container data (jauges vers l'écran) --------------------------

    private final ContainerData jauges = new ContainerData() {
        // Index 0 is progress, 1 is the cycle length, 2 is stored energy, and 3 (or anything else)
        // is the capacity.
        @Override public int m_6413_(int quelle) {
            return switch (quelle) {
                case 0 -> avancement;
                case 1 -> duree;
                case 2 -> courant.getEnergyStored();
                default -> CAPACITE;
            };
        }
        // Only progress and duration can be written back; energy and capacity writes are ignored.
        @Override public void m_8050_(int quelle, int valeur) {
            switch (quelle) {
                case 0 -> avancement = valeur;
                case 1 -> duree = valeur;
                default -> { }
            }
        }
        // Four values, matching indices 0 to 3 above.
        @Override public int m_6499_() { return 4; }
    };

    public PresseAMoulesBlockEntity(BlockPos ou, BlockState etat) {
        super(Atelier.PRESSE_A_MOULES_BE.get(), ou, etat);
    }

    // --- API publique -------------------------------------------------

    public ItemStackHandler sable() { return sable; }
    public ItemStackHandler plaques() { return plaques; }
    public ItemStackHandler sortie() { return sortie; }
    public ContainerData jauges() { return jauges; }
    public MachineEnergy courant() { return courant; }

    /** Catalogue des recettes de moulage, trié par id. */
    public static List<RecipeHolder<MoulageRecipe>> catalogue(Level monde) {
        // Builds a mutable copy of all mould recipes and sorts it by id string, so the rank given
        // to choisir refers to this order; the list is rebuilt on every call.
        List<RecipeHolder<MoulageRecipe>> liste = new ArrayList<>(
                Recettes.getAllRecipesFor(monde.m_7465_(), Atelier.MOULAGE.get()));
        liste.sort(Comparator.comparing(holder -> holder.id().toString()));
        return liste;
    }

    @Nullable
    public ResourceLocation choix() { return choix; }

    /** Choisit le moule à l'index donné dans le catalogue. No-op si index invalide. */
    public void choisir(int rang) {
        // Without a level there is no catalogue to pick from, so nothing changes.
        if (f_58857_ == null) return;
        List<RecipeHolder<MoulageRecipe>> liste = catalogue(f_58857_);
        // An out-of-range rank leaves the current mould and progress untouched.
        if (rang < 0 || rang >= liste.size()) return;
        choix = liste.get(rang).id();
        // On remet l'avancement à zéro quand on change de moule.
        avancement = 0;
        duree = 0;
        m_6596_();
        // Only the server sends a block update with flags 3, so that clients receive the new choix
        // through the update tag.
        if (!f_58857_.m_5776_()) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    // --- Tuyaux -------------------------------------------------------

    /** {@code DOWN} = sortie. {@code UP} = entrée sable. {@code null} = combiné. */
    @Nullable
    public IItemHandler tuyau(@Nullable Direction cote) {
        // The bottom face gets only the output, and the top face gets only the sand input.
        if (cote == Direction.DOWN) return sortie;
        if (cote == Direction.UP) return sable;
        if (cote == null) {
            // A new wrapper is built on each call, with combined slots 0, 1 and 2 being sand,
            // plates and output; the output still refuses insertion.
            return new CombinedInvWrapper(sable, plaques, sortie);
        }
        // Any horizontal side reaches the plate input.
        return plaques; // côtés latéraux : l'entrée métal
    }

    // --- Tourne -------------------------------------------------------

    public static void tourner(Level monde, BlockPos ou, BlockState etat,
            PresseAMoulesBlockEntity machine) {
        // Static ticker entry that forwards to the instance method.
        machine.presser(monde, ou, etat);
    }

    private void presser(Level monde, BlockPos ou, BlockState etat) {
        RecipeHolder<MoulageRecipe> recette = recette(monde);
        // Read before any energy is drawn; it only decides between stage 1 and stage 0 when the
        // press stops.
        boolean sousTension = courant.aAssez(FE_PAR_TICK);

        // With no matching recipe, or no room for a full result in the output, the press stops and
        // progress returns to 0.
        if (recette == null || !laSortieAccepte(recette.value().resultat())) {
            arreter(monde, ou, etat, sousTension);
            return;
        }

        // When energy runs short, progress is kept and only the stage drops to 0, so pressing
        // resumes where it left off once power returns.
        if (!courant.alimenter(FE_PAR_TICK)) {
            marquer(monde, ou, etat, 0);
            return;
        }

        int voulue = recette.value().duree();
        if (duree != voulue) {
            // Progress is rescaled to a new duration: with 30 of 60 ticks done and a new duration
            // of 90, it becomes 30 * 90 / 60 = 45, still half done. With duree 0 the cycle starts
            // from 0, which also avoids dividing by zero.
            avancement = (duree == 0) ? 0 : (avancement * voulue) / duree;
            duree = voulue;
        }

        avancement++;

        // Premier tick : son de démarrage
        if (avancement == 1) {
            monde.m_5594_(null, ou, SoundEvents.f_12011_, SoundSource.BLOCKS, 0.4f, 1.5f);
        }

        if (avancement >= duree) {
            // Cycle terminé : la pièce passe en sortie
            avancement = 0;
            // Inputs are removed and the result is added in one step, only after laSortieAccepte
            // has confirmed there is room.
            passer(recette.value());
            monde.m_5594_(null, ou, SoundEvents.f_11668_, SoundSource.BLOCKS, 0.28f, 1.8f);
        }

        // Computed after a possible reset, so the tick that finishes a cycle shows stage 2.
        int etape = etape();
        marquer(monde, ou, etat, etape);
        // Needed here because passer grows an existing output stack in place, which does not
        // notify the output handler.
        m_6596_();
    }

    private int etape() {
        // With no cycle length, the press reports the powered idle stage 1.
        if (duree <= 0) return 1;
        // Splits the cycle into thirds: with duree 90, ticks 0 to 29 give 2, 30 to 59 give 3 and
        // 60 to 89 give 4; the min keeps the result at 4 or below.
        int tiers = Math.min(2, (avancement * 3) / duree);
        return 2 + tiers; // 2, 3 ou 4
    }

    private void passer(MoulageRecipe recette) {
        ItemStack dusable = sable.getStackInSlot(0);
        // Shrinking and writing the stack back fires onContentsChanged, which clears the cached
        // recipe.
        dusable.m_41774_(recette.combienSable());
        sable.setStackInSlot(0, dusable);

        ItemStack detole = plaques.getStackInSlot(0);
        detole.m_41774_(recette.combienPlaques());
        plaques.setStackInSlot(0, detole);

        // The result is copied so that the recipe's own stack is never placed in or merged into
        // the output.
        ItemStack produit = recette.resultat().m_41777_();
        ItemStack deja = sortie.getStackInSlot(0);
        if (deja.m_41619_()) {
            sortie.setStackInSlot(0, produit);
        } else {
            // An existing stack is grown by the result count; laSortieAccepte has already checked
            // that it is the same item and that it has room.
            deja.m_41769_(produit.m_41613_());
        }
    }

    @Nullable
    private RecipeHolder<MoulageRecipe> recette(Level monde) {
        // No mould chosen, or an empty input slot, means there is no recipe and the press stops.
        if (choix == null) return null;
        ItemStack dusable = sable.getStackInSlot(0);
        ItemStack detole = plaques.getStackInSlot(0);
        if (dusable.m_41619_() || detole.m_41619_()) return null;

        MoulageInput dedans = new MoulageInput(dusable, detole);
        // Fast path: the cached holder is used only while it is still the chosen id and still
        // matches these inputs.
        if (recetteEnCache != null && recetteEnCache.id().equals(choix)
                && recetteEnCache.value().m_5818_(dedans, monde)) {
            return recetteEnCache;
        }
        recetteEnCache = null;
        for (RecipeHolder<MoulageRecipe> holder : catalogue(monde)) {
            if (holder.id().equals(choix)) {
                // The chosen id is found in the catalogue but only cached when it matches. If the
                // id is absent from the catalogue, the loop ends and null is returned.
                recetteEnCache = holder.value().m_5818_(dedans, monde) ? holder : null;
                return recetteEnCache;
            }
        }
        return null;
    }

    private boolean laSortieAccepte(ItemStack produit) {
        ItemStack deja = sortie.getStackInSlot(0);
        // An empty output accepts any result.
        if (deja.m_41619_()) return true;
        // The stacks must be the same item with the same tags, and the sum must fit the stack
        // limit: 60 + 8 in a stack of 64 refuses the result.
        return ItemStack.m_150942_(deja, produit)
                && deja.m_41613_() + produit.m_41613_() <= deja.m_41741_();
    }

    private void arreter(Level monde, BlockPos ou, BlockState etat, boolean sousTension) {
        // The entity is marked changed only when progress or duration actually reset, so an idle
        // press does not mark itself every tick.
        boolean changement = avancement != 0 || duree != 0;
        avancement = 0;
        duree = 0;
        // The powered idle stage 1 is shown when there is enough energy, otherwise stage 0.
        marquer(monde, ou, etat, sousTension ? 1 : 0);
        if (changement) m_6596_();
    }

    private void marquer(Level monde, BlockPos ou, BlockState etat, int etape) {
        // The block state is written with flags 3 only when the stage differs, which avoids a
        // block update every tick.
        if (etat.m_61143_(PresseAMoulesBlock.ETAPE) != etape) {
            monde.m_7731_(ou, etat.m_61124_(PresseAMoulesBlock.ETAPE, etape), 3);
        }
    }

    /** Répand le contenu des trois cases au sol. */
    public void videSurLeSol(Level monde, BlockPos ou) {
        // The three slots go into a temporary container in the order sand, plates, output, and
        // that container is dropped at the position.
        SimpleContainer contenu = new SimpleContainer(3);
        contenu.m_6836_(0, sable.getStackInSlot(0));
        contenu.m_6836_(1, plaques.getStackInSlot(0));
        contenu.m_6836_(2, sortie.getStackInSlot(0));
        Containers.m_19002_(monde, ou, contenu);
    }

    // --- NBT ----------------------------------------------------------

    @Override
    public CompoundTag m_5995_() {
        Registres.acces();
        CompoundTag etiquette = new CompoundTag();
        m_183515_(etiquette);
        return etiquette;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The packet is built from this entity's update tag.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void m_142466_(CompoundTag etiquette) {
        Registres.acces();
        super.m_142466_(etiquette);
        sable.deserializeNBT(etiquette.m_128469_("sable"));
        plaques.deserializeNBT(etiquette.m_128469_("plaques"));
        sortie.deserializeNBT(etiquette.m_128469_("sortie"));
        avancement = etiquette.m_128451_("avancement");
        duree = etiquette.m_128451_("duree");
        courant.poser(etiquette.m_128451_("courant"));
        choix = etiquette.m_128441_("choix")
                ? ResourceLocation.m_135820_(etiquette.m_128461_("choix"))
                : null;
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        etiquette.m_128365_("sable", sable.serializeNBT());
        etiquette.m_128365_("plaques", plaques.serializeNBT());
        etiquette.m_128365_("sortie", sortie.serializeNBT());
        etiquette.m_128405_("avancement", avancement);
        etiquette.m_128405_("duree", duree);
        etiquette.m_128405_("courant", courant.getEnergyStored());
        if (choix != null) etiquette.m_128359_("choix", choix.toString());
    }
}
