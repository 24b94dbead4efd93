package com.pelvomex.menu;

import com.morecubic.port1201.CraftingInput;
import com.morecubic.port1201.Recettes;
import com.morecubic.port1201.RecipeHolder;
import com.pelvomex.Atelier;
import com.pelvomex.block.entity.EtabliBlockEntity;
import com.pelvomex.garage.Demontage;
import com.pelvomex.recette.AssemblageRecipe;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/** L'écran de l'établi : une grille cinq par cinq, un slot pour l'outil, une
 *  case résultat — et un seul message, {@link #DEMONTER}, pour démonter ce
 *  qui est posé sur la grille. */
public class EtabliMenu extends AbstractContainerMenu {

    public static final int COTE = 5;
    /** L'index de la case de l'outil dans ce menu. */
    public static final int CASE_OUTIL = COTE * COTE + 1;
    private static final int PREMIERE_POCHE = CASE_OUTIL + 1;
    private static final int APRES_LES_POCHES = PREMIERE_POCHE + 36;

    public static final int GRILLE_X = 8, GRILLE_Y = 18;
    /** Détaché de la grille comme dans la table de craft, avec la place de
     *  l'outil juste au-dessus de la sortie. */
    public static final int RESULTAT_X = 134, RESULTAT_Y = 53;
    public static final int OUTIL_X = 134, OUTIL_Y = 18;
    public static final int POCHES_Y = 122, BARRE_Y = 180;

    /** Les outils que l'établi accepte dans sa case. Une balise, et non une
     *  liste écrite ici : un paquet de données peut la compléter. */
    public static final TagKey<Item> OUTILS =
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("moreindustry_workshop", "outils_etabli"));

    private final CraftingContainer grille = new TransientCraftingContainer(this, COTE, COTE);
    /** Ni au joueur ni au bloc : la case de l'outil vit avec l'écran, et
     *  l'outil revient au joueur à la fermeture. */
    private final SimpleContainer outil = new SimpleContainer(1) {
        @Override
        public void m_6596_() {
            super.m_6596_();
            // Changing the tool recomputes the result, since an assembly recipe depends on the
            // tool.
            EtabliMenu.this.m_6199_(this);
        }
    };
    private final ResultContainer resultat = new ResultContainer();
    private final ContainerLevelAccess acces;
    private final Player joueur;
    @Nullable private final EtabliBlockEntity etabli;

    /** Côté client : l'accès est retrouvé par la position lue dans le tampon,
     *  sans établi. */
    public EtabliMenu(int numero, Inventory poches, FriendlyByteBuf tampon) {
        this(numero, poches, acces(poches, tampon.m_130135_()), null);
    }

    public EtabliMenu(int numero, Inventory poches, ContainerLevelAccess acces,
                      @Nullable EtabliBlockEntity etabli) {
        super(Atelier.ETABLI_MENU.get(), numero);
        this.acces = acces;
        this.joueur = poches.f_35978_;
        this.etabli = etabli;

        m_38897_(new CaseResultat(poches.f_35978_, RESULTAT_X, RESULTAT_Y));
        for (int r = 0; r < COTE; r++)
            for (int c = 0; c < COTE; c++)
                m_38897_(new Slot(grille, c + r * COTE, GRILLE_X + c * 18, GRILLE_Y + r * 18));

        m_38897_(new Slot(outil, 0, OUTIL_X, OUTIL_Y) {
            @Override
            public boolean m_5857_(ItemStack objet) {
                return objet.m_204117_(EtabliMenu.OUTILS);
            }

            /** Un outil ne se pose qu'à l'unité. */
            @Override
            public int m_6641_() {
                return 1;
            }
        });

        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                m_38897_(new Slot(poches, c + r * 9 + 9, 8 + c * 18, POCHES_Y + r * 18));
        for (int c = 0; c < 9; c++)
            m_38897_(new Slot(poches, c, 8 + c * 18, BARRE_Y));
    }

    /** Le seul bouton de l'écran. */
    public static final int DEMONTER = 0;

    /** L'outil posé dans sa case. */
    public ItemStack outilPose() { return outil.m_8020_(0); }

    /** Ce que {@link #DEMONTER} démonterait. */
    public ItemStack aDemonter() { return Demontage.seul(grille); }

    @Override
    public boolean m_6366_(Player qui, int bouton) {
        // Only the server dismantles; on the client the button returns false and waits for the
        // server.
        if (bouton != DEMONTER || qui.m_9236_().m_5776_()) return false;
        return Demontage.demonter(qui.m_9236_(), grille, COTE);
    }

    private static ContainerLevelAccess acces(Inventory poches, BlockPos ou) {
        return ContainerLevelAccess.m_39289_(poches.f_35978_.m_9236_(), ou);
    }

    /** Pose la sortie de la grille, comme la table de craft : d'abord les
     *  recettes d'assemblage, qui tiennent compte de l'outil, puis le reste. */
    private void recalculer(Level monde) {
        // Only a server player computes the result; the client receives it through the packet sent
        // below.
        if (!(joueur instanceof ServerPlayer serveur)) return;
        CraftingInput entree = CraftingInput.asCraftInput(grille);
        AssemblageRecipe assemblage = assemblage(monde, entree);
        if (assemblage != null) {
            ItemStack fait = assemblage.m_5874_(entree, monde.m_9598_());
            resultat.m_6836_(0, fait);
            m_150404_(0, fait);
            // The packet is sent on top of the slot update so that the client sees the result
            // right away.
            serveur.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(f_38840_, m_182425_(), 0, fait));
            return;
        }
        Optional<RecipeHolder<CraftingRecipe>> trouvee = Recettes.getRecipeFor(
                monde.m_7465_(), RecipeType.f_44107_, entree, monde);
        ItemStack rendu = ItemStack.f_41583_;
        if (trouvee.isPresent()) {
            RecipeHolder<CraftingRecipe> holder = trouvee.get();
            // This check respects the recipe rules the player is allowed to use; otherwise the
            // output stays empty.
            if (resultat.m_40135_(monde, serveur, holder.value())) {
                ItemStack essai = holder.value().m_5874_(entree, monde.m_9598_());
                // A result whose item is disabled in this world is not shown.
                if (essai.m_246617_(monde.m_246046_())) rendu = essai;
            }
        }
        resultat.m_6836_(0, rendu);
        m_150404_(0, rendu);
        serveur.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(f_38840_, m_182425_(), 0, rendu));
    }

    @Nullable
    private AssemblageRecipe assemblage(Level monde, CraftingInput entree) {
        for (RecipeHolder<AssemblageRecipe> holder : Recettes.getAllRecipesFor(
                monde.m_7465_(), Atelier.ASSEMBLAGE.get())) {
            // The first recipe that matches the grid and accepts the tool wins, so their order
            // decides ties.
            if (holder.value().m_5818_(entree, monde) && holder.value().accepteLOutil(outilPose()))
                return holder.value();
        }
        return null;
    }

    /** Une recette d'assemblage use l'outil posé de son usure ; l'outil casse
     *  s'il n'y résiste pas. */
    private void userLOutil(Level monde) {
        ItemStack pose = outilPose();
        // An empty tool or one that cannot take damage is never worn down.
        if (pose.m_41619_() || !pose.m_41763_()) return;
        CraftingInput entree = CraftingInput.asCraftInput(grille);
        AssemblageRecipe recette = assemblage(monde, entree);
        if (recette == null) return;
        // Une recette sans usure ne touche pas l'outil : la grille se consomme
        // tout de même.
        if (recette.usureReelle() <= 0) return;
        // L'outil qui atteint son usure maximale casse : il disparaît de sa
        // case, avec le bruit de la casse.
        if (pose.m_41773_() + recette.usureReelle() >= pose.m_41776_()) {
            outil.m_6836_(0, ItemStack.f_41583_);
            monde.m_5594_(null, joueur.m_20183_(), SoundEvents.f_12018_,
                    SoundSource.BLOCKS, 0.7f, 0.9f);
            return;
        }
        pose.m_41721_(pose.m_41773_() + recette.usureReelle());
    }

    @Override
    public void m_6199_(Container conteneur) {
        acces.m_39292_((monde, ou) -> recalculer(monde));
    }

    @Override
    public void m_6877_(Player qui) {
        super.m_6877_(qui);
        // The bench is notified before the grid and the tool go back to the player.
        if (etabli != null) etabli.refermer();
        acces.m_39292_((monde, ou) -> {
            // The grid and the tool belong to the screen only; without this they would be lost on
            // closing.
            m_150411_(qui, grille);
            m_150411_(qui, outil);
        });
    }

    @Override
    public boolean m_6875_(Player qui) {
        return m_38889_(acces, qui, Atelier.ETABLI.get());
    }

    @Override
    public ItemStack m_7648_(Player qui, int quelle) {
        Slot case_ = f_38839_.get(quelle);
        if (!case_.m_6657_()) return ItemStack.f_41583_;
        ItemStack presente = case_.m_7993_();
        ItemStack copie = presente.m_41777_();

        if (quelle == 0) {
            // The crafted item receives its creation hook before leaving the result slot.
            acces.m_39292_((monde, ou) -> presente.m_41720_().m_7836_(presente, monde, qui));
            if (!m_38903_(presente, PREMIERE_POCHE, APRES_LES_POCHES, true)) return ItemStack.f_41583_;
            // Slot 0 lets the item know how many were taken, based on the count before and after.
            case_.m_40234_(presente, copie);
        } else if (quelle >= PREMIERE_POCHE) {
            // Depuis les poches : d'abord la grille et la case de l'outil,
            // sinon ailleurs dans les poches.
            if (!m_38903_(presente, 1, PREMIERE_POCHE, false)
                    && !(quelle < PREMIERE_POCHE + 27
                            ? m_38903_(presente, PREMIERE_POCHE + 27, APRES_LES_POCHES, false)
                            : m_38903_(presente, PREMIERE_POCHE, PREMIERE_POCHE + 27, false)))
                return ItemStack.f_41583_;
        } else if (!m_38903_(presente, PREMIERE_POCHE, APRES_LES_POCHES, false)) {
            return ItemStack.f_41583_;
        }

        if (presente.m_41619_()) case_.m_269060_(ItemStack.f_41583_);
        else case_.m_6654_();
        // If nothing moved, the empty return stops the shift-click from looping.
        if (presente.m_41613_() == copie.m_41613_()) return ItemStack.f_41583_;
        case_.m_142406_(qui, presente);
        return copie;
    }

    @Override
    public boolean m_5882_(ItemStack pile, Slot quelle) {
        // Double-click gathering never takes from the result, which would craft without consent.
        return quelle.f_40218_ != resultat && super.m_5882_(pile, quelle);
    }

    /** Prendre le résultat d'un assemblage use l'outil et consomme une pièce
     *  par case ; sinon la case agit comme celle de la table de craft. */
    private class CaseResultat extends ResultSlot {
        CaseResultat(Player qui, int x, int y) {
            super(qui, EtabliMenu.this.grille, EtabliMenu.this.resultat, 0, x, y);
        }

        @Override
        public void m_142406_(Player qui, ItemStack pris) {
            // Sans recette d'assemblage, la prise suit le chemin ordinaire de
            // la table de craft.
            boolean[] assemble = {false};
            EtabliMenu.this.acces.m_39292_((monde, ou) -> {
                // The recipe is looked up before anything is consumed: once the grid is emptied it
                // would no longer be found.
                if (EtabliMenu.this.assemblage(monde, CraftingInput.asCraftInput(EtabliMenu.this.grille)) == null) return;
                EtabliMenu.this.userLOutil(monde);
                EtabliMenu.this.consommerLaGrille(qui);
                assemble[0] = true;
            });
            // The array lets the lambda report whether assembly happened, since a local variable
            // cannot be changed inside it.
            if (!assemble[0]) super.m_142406_(qui, pris);
        }
    }

    /** Chaque pièce de la grille perd un exemplaire ; ce qui en reste reprend
     *  la case si elle s'est vidée, sinon revient au joueur. */
    private void consommerLaGrille(Player qui) {
        for (int i = 0; i < grille.m_6643_(); i++) {
            ItemStack pose = grille.m_8020_(i);
            if (pose.m_41619_()) continue;
            // The leftover is read before the item is removed, because afterwards the slot may be
            // empty.
            ItemStack reste = pose.getCraftingRemainingItem();
            grille.m_7407_(i, 1);
            if (!reste.m_41619_()) {
                // The leftover fills the slot it emptied; if the slot still holds something, it
                // goes to the inventory, or is dropped at the player's feet if there is no room.
                if (grille.m_8020_(i).m_41619_()) grille.m_6836_(i, reste);
                else if (!qui.m_150109_().m_36054_(reste)) qui.m_36176_(reste, false);
            }
        }
    }
}
