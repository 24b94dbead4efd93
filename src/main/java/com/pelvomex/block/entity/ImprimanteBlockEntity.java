/*
 * Keeps the printer's working state (an iron-powder slot, an energy buffer, the chosen recipe id,
 * progress and the finished piece) and advances it one server tick at a time. ImprimanteBlock
 * registers a server-only ticker that calls tourner, which runs imprimer. Each tick checks the
 * recipe and its conditions, draws the recipe's energy, advances progress and, on completion,
 * consumes powder and puts the output on the plate. A full plate stops further printing until
 * prendreLaPiece empties it from the block's door handling. Clients receive the whole saved state
 * through sendBlockUpdated, with plain progress throttled to one-percent steps.
 */
package com.pelvomex.block.entity;

import com.pelvomex.Atelier;
import com.pelvomex.block.ImprimanteBlock;
import com.pelvomex.recette.ImpressionInput;
import com.pelvomex.recette.ImpressionRecipe;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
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
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Le cerveau de l'imprimante : poudre, courant, un réglage et un avancement.
 *
 * <p>Elle avance en ticks serveur.
 */
public class ImprimanteBlockEntity extends BlockEntity {

    public static final int CASE_POUDRE = 0;
    public static final int CAPACITE = 40_000;

    /**
     * Single slot that accepts only iron powder; onContentsChanged marks the entity dirty, so
     * inserts from pipes or the menu get saved.
     */
    private final ItemStackHandler poudre = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int quelle, ItemStack objet) {
            return objet.is(Atelier.POUDRE_DE_FER.get());
        }

        @Override
        protected void onContentsChanged(int quelle) {
            setChanged();
        }
    };

    /**
     * Holds up to CAPACITE, with this::setChanged handed in as its change callback.
     */
    private final MachineEnergy courant = new MachineEnergy(CAPACITE, this::setChanged);

    /** L'identifiant de la recette choisie, ou {@code null} avant le premier réglage. */
    @Nullable
    private ResourceLocation choix;
    /** La pièce imprimée qui attend d'être prise. */
    private ItemStack surLePlateau = ItemStack.EMPTY;
    /**
     * avancement counts ticks of the current print, and duree is the length it is measured
     * against; choisir resets duree to 0.
     */
    private int avancement;
    private int duree;
    /** Le dernier pour-cent envoyé aux clients. */
    private int pourcentageDiffuse = -1;
    /** Vrai tant que le courant suffit à l'impression en cours. */
    private boolean alimentee;

    public long dernieresEtincelles = -1;

    /**
     * Menu sync slots: 0 is progress, 1 is duration, 2 is stored energy, and any other index reads
     * CAPACITE. set writes only indices 0 and 1, so writes to the energy or capacity slots are
     * dropped.
     */
    private final ContainerData jauges = new ContainerData() {
        @Override
        public int get(int quelle) {
            return switch (quelle) {
                case 0 -> avancement;
                case 1 -> duree;
                case 2 -> courant.getEnergyStored();
                default -> CAPACITE;
            };
        }

        @Override
        public void set(int quelle, int valeur) {
            switch (quelle) {
                case 0 -> avancement = valeur;
                case 1 -> duree = valeur;
                default -> {
                }
            }
        }

        @Override
        public int getCount() {
            // Four slots, matching indices 0 to 3 read by get.
            return 4;
        }
    };

    public ImprimanteBlockEntity(BlockPos ou, BlockState etat) {
        super(Atelier.IMPRIMANTE_BE.get(), ou, etat);
    }

    public ItemStackHandler poudre() {
        return poudre;
    }

    public ContainerData jauges() {
        return jauges;
    }

    public MachineEnergy courant() {
        return courant;
    }

    public ItemStack surLePlateau() {
        return surLePlateau;
    }

    @Nullable
    public ResourceLocation choix() {
        return choix;
    }

    /** La part du travail faite, de zéro à un. */
    public float avancement() {
        // The zero check avoids dividing by zero before any print; 50 ticks of 200 gives 0.25.
        return duree == 0 ? 0 : (float) avancement / duree;
    }

    /** Toutes les recettes d'impression, triées par identifiant. */
    public static List<RecipeHolder<ImpressionRecipe>> catalogue(Level monde) {
        // Copied into a new list so it can be sorted here.
        var liste = new ArrayList<>(monde.getRecipeManager().getAllRecipesFor(Atelier.IMPRESSION.get()));
        // Un ordre stable, puisque choisir() désigne une recette par son rang.
        liste.sort(Comparator.comparing(h -> h.id().toString()));
        return liste;
    }

    /** Le gabarit du réglage, si le jeu de données le connaît encore. */
    @Nullable
    public RecipeHolder<ImpressionRecipe> recette() {
        if (choix == null || level == null) {
            return null;
        }
        // Linear search over a freshly built catalogue on every call, including every working
        // tick. If the id is gone from the loaded recipes, null is returned and imprimer stops the
        // machine.
        for (var holder : catalogue(level)) {
            if (holder.id().equals(choix)) {
                return holder;
            }
        }
        return null;
    }

    /**
     * rang indexes the sorted catalogue, and out-of-range values are ignored. Progress and
     * duration are reset, so switching recipes discards work in progress; diffuserToujours pushes
     * the new choice to clients at once.
     */
    public void choisir(int rang) {
        if (level == null) {
            return;
        }
        var liste = catalogue(level);
        if (rang < 0 || rang >= liste.size()) {
            return;
        }
        choix = liste.get(rang).id();
        avancement = 0;
        duree = 0;
        setChanged();
        diffuserToujours();
    }

    /** Le casier à poudre, quel que soit le côté. */
    @Nullable
    public IItemHandler tuyau(@Nullable Direction cote) {
        // The side is ignored: every face, and null, gets the same powder handler.
        return poudre;
    }

    public static void tourner(Level monde, BlockPos ou, BlockState etat, ImprimanteBlockEntity machine) {
        machine.imprimer(monde, ou, etat);
    }

    private void imprimer(Level monde, BlockPos ou, BlockState etat) {
        var holder = recette();
        if (holder == null || !peutImprimer(etat, holder.value())) {
            arreter(monde, ou, etat);
            return;
        }
        var recette = holder.value();
        // Energy is drawn before progress moves. If alimenter fails, arreterFaute keeps
        // avancement, so the print resumes where it left off once power returns.
        if (!courant.alimenter(recette.fe())) {
            arreterFaute(monde, ou, etat);
            return;
        }
        if (!alimentee) {
            alimentee = true;
            diffuserToujours();
        }
        // Si la durée de la recette a changé, l'avancement est remis à la même échelle.
        int voulue = recette.duree();
        if (duree != voulue) {
            // Rescales progress to the new length: 60 of 100 becomes 60 * 200 / 100 = 120 of 200.
            // When duree is 0, the print starts from zero.
            avancement = duree == 0 ? 0 : avancement * voulue / duree;
            duree = voulue;
        }
        avancement++;
        // The crackle plays once every 30 ticks, at 7, 37, 67 and so on.
        if (avancement % 30 == 7) {
            monde.playSound(null, ou, SoundEvents.BLASTFURNACE_FIRE_CRACKLE, SoundSource.BLOCKS,
                    0.35f, 1.4f + monde.random.nextFloat() * 0.2f);
        }
        // On completion, the powder is reduced by the recipe's amount, and setStackInSlot routes
        // the change through onContentsChanged. Once the piece is on the plate, the next tick
        // fails peutImprimer and arreter clears the lit state.
        if (avancement >= duree) {
            avancement = 0;
            var charge = poudre.getStackInSlot(CASE_POUDRE);
            charge.shrink(recette.poudre());
            poudre.setStackInSlot(CASE_POUDRE, charge);
            surLePlateau = recette.assemble(ImpressionInput.RIEN, monde.registryAccess());
            monde.playSound(null, ou, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 0.4f, 1.8f);
        }
        // Called on every working tick; marquer writes the block only when EN_MARCHE actually
        // changes.
        marquer(monde, ou, etat, true);
        setChanged();
        diffuser();
    }

    /** Arrêt par manque de courant : l'avancement est gardé. */
    private void arreterFaute(Level monde, BlockPos ou, BlockState etat) {
        marquer(monde, ou, etat, false);
        if (alimentee) {
            alimentee = false;
            diffuserToujours();
        }
    }

    /** Porte fermée, plateau vide et assez de poudre pour la recette. */
    private boolean peutImprimer(BlockState etat, ImpressionRecipe recette) {
        // An open door blocks printing before the plate or powder are checked.
        if (etat.getValue(com.pelvomex.block.ImprimanteBlock.PORTE)) {
            return false;
        }
        if (!surLePlateau.isEmpty()) {
            return false;
        }
        return poudre.getStackInSlot(CASE_POUDRE).getCount() >= recette.poudre();
    }

    /** Rend la pièce imprimée et vide le plateau. */
    public ItemStack prendreLaPiece() {
        // Hands over the stack itself and leaves EMPTY behind, so the piece cannot be taken or
        // dropped twice.
        var piece = surLePlateau;
        surLePlateau = ItemStack.EMPTY;
        setChanged();
        diffuserToujours();
        return piece;
    }

    private void arreter(Level monde, BlockPos ou, BlockState etat) {
        // The flag is computed before the reset, so idle ticks after the first one neither mark
        // the entity dirty nor send updates.
        boolean changement = avancement != 0 || alimentee;
        avancement = 0;
        alimentee = false;
        marquer(monde, ou, etat, false);
        if (changement) {
            setChanged();
            diffuserToujours();
        }
    }

    /**
     * Pourquoi elle ne fabrique rien, pour l'écran. {@code null} quand rien ne la bloque, ou quand
     * une pièce attend sur le plateau.
     */
    @Nullable
    public String blocage() {
        // The checks run in order, and the first match wins: with the door open and no powder, the
        // result is "porte".
        if (choix == null) {
            return "choix";
        }
        if (!surLePlateau.isEmpty()) {
            return null;
        }
        // hasProperty guards against a state without PORTE, on which getValue would throw.
        if (getBlockState().hasProperty(com.pelvomex.block.ImprimanteBlock.PORTE)
                && getBlockState().getValue(com.pelvomex.block.ImprimanteBlock.PORTE)) {
            return "porte";
        }
        var holder = recette();
        // The powder check is skipped when the chosen id no longer resolves to a recipe.
        if (holder != null && poudre.getStackInSlot(CASE_POUDRE).getCount() < holder.value().poudre()) {
            return "poudre";
        }
        return alimentee ? null : "courant";
    }

    private void marquer(Level monde, BlockPos ou, BlockState etat, boolean marche) {
        // Skipping unchanged values avoids a setBlock and neighbour update on every tick.
        if (etat.getValue(ImprimanteBlock.EN_MARCHE) != marche) {
            monde.setBlock(ou, etat.setValue(ImprimanteBlock.EN_MARCHE, marche), Block.UPDATE_ALL);
        }
    }

    /** Diffuse un changement d'état sans attendre le prochain pour-cent. */
    private void diffuserToujours() {
        if (level == null || level.isClientSide()) {
            return;
        }
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    /** Diffuse l'avancement seulement quand il a bougé d'un pour-cent, et non à chaque tick. */
    private void diffuser() {
        if (level == null || level.isClientSide()) {
            return;
        }
        // With duree 200, tick 37 gives 18 and tick 38 gives 19, so an update is sent only on the
        // second.
        int pourcentage = duree == 0 ? 0 : avancement * 100 / duree;
        if (pourcentage == pourcentageDiffuse) {
            return;
        }
        pourcentageDiffuse = pourcentage;
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    /** Jette au sol la poudre et la pièce du plateau. */
    public void videSurLeSol(Level monde, BlockPos ou) {
        // The powder and the plate piece are copied into a two-slot container so
        // Containers.dropContents can scatter both.
        var contenu = new SimpleContainer(2);
        contenu.setItem(0, poudre.getStackInSlot(CASE_POUDRE));
        contenu.setItem(1, surLePlateau);
        Containers.dropContents(monde, ou, contenu);
    }

    /** Les clients reçoivent tout l'état sauvegardé. */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registres) {
        // Reuses saveAdditional, so clients see the choice, plate, progress, energy and power flag
        // exactly as saved.
        var etiquette = new CompoundTag();
        saveAdditional(etiquette, registres);
        return etiquette;
    }

    @Override
    @Nullable
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // create builds its payload from getUpdateTag, so each sendBlockUpdated carries the full
        // state.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    protected void loadAdditional(CompoundTag etiquette, HolderLookup.Provider registres) {
        super.loadAdditional(etiquette, registres);
        // Missing keys read as 0, false or an empty compound. choix stays null when absent, and
        // tryParse can also yield null for a malformed id.
        poudre.deserializeNBT(registres, etiquette.getCompound("poudre"));
        avancement = etiquette.getInt("avancement");
        duree = etiquette.getInt("duree");
        courant.poser(etiquette.getInt("courant"));
        alimentee = etiquette.getBoolean("alimentee");
        choix = etiquette.contains("choix") ? ResourceLocation.tryParse(etiquette.getString("choix")) : null;
        surLePlateau = etiquette.contains("plateau")
                ? ItemStack.parseOptional(registres, etiquette.getCompound("plateau"))
                : ItemStack.EMPTY;
    }

    @Override
    protected void saveAdditional(CompoundTag etiquette, HolderLookup.Provider registres) {
        super.saveAdditional(etiquette, registres);
        // "plateau" is written only for a non-empty piece, matching the contains check in
        // loadAdditional.
        etiquette.put("poudre", poudre.serializeNBT(registres));
        etiquette.putInt("avancement", avancement);
        etiquette.putInt("duree", duree);
        etiquette.putInt("courant", courant.getEnergyStored());
        etiquette.putBoolean("alimentee", alimentee);
        if (choix != null) {
            etiquette.putString("choix", choix.toString());
        }
        if (!surLePlateau.isEmpty()) {
            etiquette.put("plateau", surLePlateau.save(registres, new CompoundTag()));
        }
    }
}
