package com.pelvomex.block.entity;

import com.morecubic.port1201.Composants;
import com.morecubic.port1201.Recettes;
import com.morecubic.port1201.RecipeHolder;
import com.morecubic.port1201.Registres;
import com.pelvomex.Atelier;
import com.pelvomex.block.MontePneuBlock;
import com.pelvomex.recette.MontagePneuInput;
import com.pelvomex.recette.MontagePneuRecipe;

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
 * La machine à monter les pneus : une jante et un pneu en entrée, la roue
 * en sortie.
 *
 * <p>Accès par côté : le dessous donne la sortie, les autres côtés les
 * entrées ; {@code null} voit toutes les cases. La recette est
 * <em>choisie</em> par le joueur parmi le catalogue des recettes de montage.</p>
 */
public class MontePneuBlockEntity extends BlockEntity {

    public static final int CAPACITE = 20_000;
    public static final int FE_PAR_TICK = 40;
    public static final int DUREE = 200;

    public static final int CASE_JANTE = 0;
    public static final int CASE_PNEU = 1;

    /**
     * Any change to the inputs is pushed to the client at once, so the rendered parts stay in
     * step.
     */
    private final ItemStackHandler entrees = new ItemStackHandler(2) {
        @Override
        protected void onContentsChanged(int quelle) {
            m_6596_();
            diffuserToujours();
        }
    };

    private final ItemStackHandler sortie = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int quelle, ItemStack objet) {
            // Nothing can be inserted into the output, from a pipe or otherwise; only `monter`
            // fills it, through `setStackInSlot`.
            return false;
        }

        @Override
        protected void onContentsChanged(int quelle) {
            m_6596_();
            diffuserToujours();
        }
    };

    /**
     * Energy changes only mark the block; they are not pushed to the client here.
     */
    private final MachineEnergy courant = new MachineEnergy(CAPACITE, this::m_6596_);

    private int avancement;
    /** Vrai tant que le courant suffit au travail. */
    private boolean alimentee;
    /** Le dernier pourcentage d'avancement envoyé au client. */
    private int pourcentageDiffuse = -1;
    /** L'angle du plateau, pour le rendu. */
    public float angleDuPlateau;
    /** La recette choisie (sauvegardée avec le bloc). */
    @Nullable
    private ResourceLocation choix;

    /**
     * Indexes: 0 progress, 1 duration of the chosen recipe, 2 stored energy, 3 and above the
     * capacity.
     */
    private final ContainerData jauges = new ContainerData() {
        @Override
        public int m_6413_(int quelle) {
            return switch (quelle) {
                case 0 -> avancement;
                case 1 -> duree();
                case 2 -> courant.getEnergyStored();
                default -> CAPACITE;
            };
        }

        @Override
        public void m_8050_(int quelle, int valeur) {
        }

        @Override
        public int m_6499_() {
            return 4;
        }
    };

    public MontePneuBlockEntity(BlockPos ou, BlockState etat) {
        super(Atelier.MONTE_PNEU_BE.get(), ou, etat);
    }

    public ItemStackHandler entrees() {
        return entrees;
    }

    public ItemStackHandler sortie() {
        return sortie;
    }

    public MachineEnergy courant() {
        return courant;
    }

    public ContainerData jauges() {
        return jauges;
    }

    public float avancement() {
        // `duree()` is never zero with no recipe (it falls back to DUREE). A recipe whose duration
        // is 0 would give a division by zero.
        return (float) avancement / duree();
    }

    // --- le choix de la recette ---------------------------------------------

    /** Les recettes de montage, triées par identifiant. */
    public static List<RecipeHolder<MontagePneuRecipe>> catalogue(Level monde) {
        List<RecipeHolder<MontagePneuRecipe>> liste = new ArrayList<>(
                Recettes.getAllRecipesFor(monde.m_7465_(), Atelier.MONTAGE_PNEU.get()));
        // A stable order by identifier, so a rank chosen by the player points to the same recipe
        // on every side and every call.
        liste.sort(Comparator.comparing(holder -> holder.id().toString()));
        return liste;
    }

    @Nullable
    public ResourceLocation choix() {
        return choix;
    }

    /** La recette choisie (ou null). */
    @Nullable
    public RecipeHolder<MontagePneuRecipe> recette() {
        if (choix == null || f_58857_ == null) return null;
        // Looked up again on each call, so a recipe that disappears from the catalogue simply
        // behaves as "no choice".
        for (RecipeHolder<MontagePneuRecipe> holder : catalogue(f_58857_)) {
            if (holder.id().equals(choix)) return holder;
        }
        return null;
    }

    /** Choisit la recette de ce rang du catalogue ; l'avancement repart à zéro. */
    public void choisir(int rang) {
        if (f_58857_ == null) return;
        List<RecipeHolder<MontagePneuRecipe>> liste = catalogue(f_58857_);
        // Ranks out of bounds are ignored without changing the current choice.
        if (rang < 0 || rang >= liste.size()) return;
        choix = liste.get(rang).id();
        // Progress is reset because it was measured against the previous recipe's duration.
        avancement = 0;
        m_6596_();
        diffuserToujours();
    }

    /** La durée de la recette choisie ({@link #DUREE} sans recette). */
    public int duree() {
        RecipeHolder<MontagePneuRecipe> holder = recette();
        return holder == null ? DUREE : holder.value().duree();
    }

    /** Le résultat de la recette choisie (vide sans recette). */
    public ItemStack resultat() {
        RecipeHolder<MontagePneuRecipe> holder = recette();
        return holder == null ? ItemStack.f_41583_ : holder.value().resultat();
    }

    private MontagePneuInput pose() {
        return new MontagePneuInput(entrees.getStackInSlot(CASE_JANTE), entrees.getStackInSlot(CASE_PNEU));
    }

    // --- accès des tuyaux et travail ----------------------------------------

    public IItemHandler tuyau(@Nullable Direction cote) {
        if (cote == Direction.DOWN) return sortie;
        if (cote == null) return new CombinedInvWrapper(entrees, sortie);
        return entrees;
    }

    public static void tourner(Level monde, BlockPos ou, BlockState etat, MontePneuBlockEntity machine) {
        machine.monter(monde, ou, etat);
    }

    private void monter(Level monde, BlockPos ou, BlockState etat) {
        RecipeHolder<MontagePneuRecipe> holder = recette();
        // Checked before the energy, so a machine that is idle for lack of parts or space never
        // consumes power.
        if (blocageSansCourant(holder) != null) {
            // Pas de recette choisie, pièces manquantes ou sortie occupée :
            // les pièces restent dans leurs cases, le compteur retombe.
            arreter(monde, ou, etat, avancement != 0);
            avancement = 0;
            return;
        }
        MontagePneuRecipe recette = holder.value();
        // Per-tick consumption with a restart threshold. After an outage, work only resumes once
        // 40 ticks' worth is stored.
        if (!courant.alimenter(recette.fe())) {
            // Courant insuffisant : arrêt sans perdre l'avancement.
            marquer(monde, ou, etat, false);
            if (alimentee) { alimentee = false; diffuserToujours(); }
            return;
        }
        if (!alimentee) {
            // Le courant revient : on prévient le client.
            alimentee = true;
            diffuserToujours();
        }

        avancement++;
        // Sound on ticks 5, 35, 65 and so on: once every 30 ticks, shifted away from tick 0.
        if (avancement % 30 == 5) {
            // Le bruit régulier du travail.
            monde.m_5594_(null, ou, SoundEvents.f_12311_, SoundSource.BLOCKS, 0.25F,
                    0.6F + monde.f_46441_.m_188501_() * 0.2F);
        }
        // Uses the chosen recipe's duration. The output slot was checked empty in
        // `blocageSansCourant`, so `setStackInSlot` does not overwrite a wheel.
        if (avancement >= recette.duree()) {
            avancement = 0;
            entrees.extractItem(CASE_JANTE, 1, false);
            entrees.extractItem(CASE_PNEU, 1, false);
            // La roue sort avec un motif de déséquilibre aléatoire.
            sortie.setStackInSlot(0,
                    desequilibrer(recette.resultat().m_41777_(), monde));
            monde.m_5594_(null, ou, SoundEvents.f_12011_, SoundSource.BLOCKS, 0.5F, 1.4F);
        }
        marquer(monde, ou, etat, true);
        m_6596_();
        // Sends only when the whole percentage changes, about 100 packets per cycle at most
        // instead of one per tick.
        diffuser();
    }

    private boolean laSortieAccepte(MontagePneuRecipe recette) {
        // The recipe is not consulted: the output slot has to be completely empty.
        return sortie.getStackInSlot(0).m_41619_();
    }

    /** Pose sur la roue un motif aléatoire de 2 ou 3 bits parmi 8. */
    private ItemStack desequilibrer(ItemStack roue, Level monde) {
        // Gives 2 or 3. The loop draws again whenever a bit is already set, so the pattern ends up
        // with exactly that many distinct bits out of 8.
        int combien = 2 + monde.f_46441_.m_188503_(2);
        int motif = 0;
        while (Integer.bitCount(motif) < combien) {
            motif |= 1 << monde.f_46441_.m_188503_(8);
        }
        Composants.set(roue, Atelier.DESEQUILIBRE.get(), motif);
        return roue;
    }

    /** La raison de l'arrêt hors question de courant, ou null. */
    @Nullable
    private String blocageSansCourant(@Nullable RecipeHolder<MontagePneuRecipe> holder) {
        if (holder == null) return "choix";
        MontagePneuRecipe recette = holder.value();
        MontagePneuInput pose = pose();
        if (!recette.jante().test(pose.jante())) return "jante";
        if (!recette.pneu().test(pose.pneu())) return "pneu";
        if (!laSortieAccepte(recette)) return "sortie";
        return null;
    }

    /** Pourquoi la machine ne tourne pas, ou null si elle tourne. */
    @Nullable
    public String blocage() {
        String blocage = blocageSansCourant(recette());
        if (blocage != null) return blocage;
        // Anything else that blocks outranks the power. "courant" is only reported when everything
        // else is ready.
        return alimentee ? null : "courant";
    }

    private void arreter(Level monde, BlockPos ou, BlockState etat, boolean changement) {
        marquer(monde, ou, etat, false);
        if (changement || alimentee) {
            alimentee = false;
            m_6596_();
            diffuserToujours();
        }
    }

    private void marquer(Level monde, BlockPos ou, BlockState etat, boolean marche) {
        if (etat.m_61143_(MontePneuBlock.EN_MARCHE) != marche) {
            monde.m_7731_(ou, etat.m_61124_(MontePneuBlock.EN_MARCHE, marche), 3);
        }
    }

    private void diffuserToujours() {
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    private void diffuser() {
        if (f_58857_ == null || f_58857_.m_5776_()) return;
        // For example, 100 ticks out of 200 gives 50. `Math.max` guards against a duration of 0.
        int pourcentage = avancement * 100 / Math.max(1, duree());
        if (pourcentage != pourcentageDiffuse) {
            pourcentageDiffuse = pourcentage;
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    /** Vide les pièces et le produit au sol. */
    public void videSurLeSol(Level monde, BlockPos ou) {
        Containers.m_18992_(monde, ou.m_123341_(), ou.m_123342_(), ou.m_123343_(),
                entrees.getStackInSlot(CASE_JANTE));
        Containers.m_18992_(monde, ou.m_123341_(), ou.m_123342_(), ou.m_123343_(),
                entrees.getStackInSlot(CASE_PNEU));
        Containers.m_18992_(monde, ou.m_123341_(), ou.m_123342_(), ou.m_123343_(),
                sortie.getStackInSlot(0));
    }

    // --- synchronisation client et sauvegarde --------------------------------

    @Override
    public CompoundTag m_5995_() {
        // Called before every NBT read and write, as in the other read and write paths.
        Registres.acces();
        CompoundTag etiquette = new CompoundTag();
        // The update tag carries the full save, inventories included, so the client can render the
        // parts.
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
        entrees.deserializeNBT(etiquette.m_128469_("entrees"));
        sortie.deserializeNBT(etiquette.m_128469_("sortie"));
        courant.poser(etiquette.m_128451_("courant"));
        avancement = etiquette.m_128451_("avancement");
        alimentee = etiquette.m_128471_("alimentee");
        choix = etiquette.m_128441_("choix") ? ResourceLocation.m_135820_(etiquette.m_128461_("choix")) : null;
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        etiquette.m_128365_("entrees", entrees.serializeNBT());
        etiquette.m_128365_("sortie", sortie.serializeNBT());
        etiquette.m_128405_("courant", courant.getEnergyStored());
        etiquette.m_128405_("avancement", avancement);
        etiquette.m_128379_("alimentee", alimentee);
        if (choix != null) etiquette.m_128359_("choix", choix.toString());
    }

    @Override
    public AABB getRenderBoundingBox() {
        // Le rendu déborde du bloc : on élargit le cadre de rendu.
        return new AABB(m_58899_()).m_82377_(1, 3, 1);
    }
}
