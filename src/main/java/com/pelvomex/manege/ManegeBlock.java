/*
 * Ground block of a cow-driven mill that owns a LIT state, a fixed shape and a ManegeBlockEntity
 * whose server-only ticker turns the cows' movement into energy. Placing it on the server also
 * places a coquille above and passes the plate's position to that coquille's block entity. When
 * the plate is replaced by another block, it breaks that coquille, but only if the coquille points
 * back to this position. Clicks try to tie the player's leashed animals to the plate; with an
 * empty hand, if none are tied, the player is sent the status that message builds.
 */
package com.pelvomex.manege;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.pelvomex.Atelier;
import com.pelvomex.block.Machine;
import com.pelvomex.block.entity.CoquilleBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.LeadItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Le manège au sol, avec sa coquille posée au-dessus. Les vaches attachées
 * à sa longe le font tourner et produire de l'énergie.
 */
public class ManegeBlock extends Block implements EntityBlock, Machine, Utilisable {
    /** Vrai tant que des vaches ont tourné récemment. */
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

    /**
     * Three boxes stacked by height: a nearly full-width plate from 0 to 2.2, a narrower collar
     * from 2.2 to 4, and a thin post from 4 to 16, returned unchanged whether the block is lit or
     * not.
     */
    private static final VoxelShape FORME = Shapes.m_83124_(
            Block.m_49796_(0.5, 0, 0.5, 15.5, 2.2, 15.5),
            Block.m_49796_(4, 2.2, 4, 12, 4, 12),
            Block.m_49796_(5.5, 4, 5.5, 10.5, 16, 10.5));

    public ManegeBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // Starts unlit; ManegeBlockEntity.tourner rewrites LIT only when the value it computes
        // differs from the state's current one.
        m_49959_(f_49792_.m_61090_().m_61124_(LIT, Boolean.FALSE));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> etats) {
        // LIT has to be declared here for the default state above and the ticker's state changes
        // to carry it.
        etats.m_61104_(LIT);
    }

    @Override
    public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos ou, CollisionContext ctx) {
        return FORME;
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        // Il faut sa coquille au-dessus : on ne le pose que si la place est
        // libre, sous le plafond du monde.
        BlockPos dessus = contexte.m_8083_().m_7494_();
        // dessus must sit strictly below the level's height bound and be replaceable; if its y
        // equals that bound, null refuses the placement, so a plate is never left without room for
        // its coquille.
        if (dessus.m_123342_() < contexte.m_43725_().m_151558_()
                && contexte.m_43725_().m_8055_(dessus).m_60629_(contexte)) {
            return m_49966_();
        }
        return null;
    }

    @Override
    public void m_6402_(Level monde, BlockPos ou, BlockState etat, @Nullable net.minecraft.world.entity.LivingEntity poseur,
                      ItemStack objet) {
        super.m_6402_(monde, ou, etat, poseur, objet);
        // The coquille is placed on the server side only, m_5776_ being the client check every
        // method here uses to return early.
        if (!monde.m_5776_()) {
            poserLeHaut(monde, ou);
        }
    }

    /** Le plateau est solidaire de sa coquille : on les pose, on les brise ensemble. */
    public static void poserLeHaut(Level monde, BlockPos ou) {
        // Nothing here checks that the spot above is free, which is why m_5573_ checks it before
        // the plate is allowed down.
        monde.m_7731_(ou.m_7494_(), Atelier.COQUILLE.get().m_49966_(), 3);
        // dependDe receives the plate's position; m_6810_ later breaks the coquille only when its
        // ancrage() equals that same position.
        if (monde.m_7702_(ou.m_7494_()) instanceof CoquilleBlockEntity coquille) {
            coquille.dependDe(ou);
        }
    }

    /**
     * Beyond the type change, the coquille above must report this exact position as its ancrage,
     * so a coquille tied to a different plate is left standing.
     */
    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos ou, BlockState remplacant, boolean bouge) {
        // On ne casse la coquille que lorsqu'un manège disparaît, pas quand
        // seul son état change (le voyant qui s'allume).
        if (!etat.m_60713_(remplacant.m_60734_())
                && monde.m_8055_(ou.m_7494_()).m_60713_(Atelier.COQUILLE.get())
                && monde.m_7702_(ou.m_7494_()) instanceof CoquilleBlockEntity coquille && ou.equals(coquille.ancrage())) {
            monde.m_7471_(ou.m_7494_(), false);
        }
        // super runs in every case, after the coquille has been handled.
        super.m_6810_(etat, monde, ou, remplacant, bouge);
    }

    @Override
    public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        // Each plate gets its own block entity, which holds the energy buffer, the per-cow angles
        // and the smoothed rate shown to players.
        return new ManegeBlockEntity(ou, etat);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level monde, BlockState etat, BlockEntityType<T> genre) {
        // No ticker on the client or for any other block entity type, so measuring and producing
        // energy happen only on the server; the type test on genre is what makes the cast safe to
        // perform.
        return monde.m_5776_() || genre != Manege.MANEGE_BE.get() ? null
                : (niveau, ou, quel, manege) -> ManegeBlockEntity.tourner(niveau, ou, quel, (ManegeBlockEntity) manege);
    }

    /** Un objet en main : on tente d'attacher les bêtes tenues en longe. */
    protected ItemInteractionResult useItemOn(ItemStack tenu, BlockState etat, Level monde, BlockPos ou,
                                              Player joueur, InteractionHand main, BlockHitResult coup) {
        // The clicked position is also the leash anchor, and mesurer later counts exactly the
        // animals whose knot sits on this position.
        return utiliserEn(tenu, monde, ou, joueur, main);
    }

    /** Main vide : longe, sinon l'état du manège. */
    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou,
                                               Player joueur, BlockHitResult coup) {
        // ou is passed twice, as anchor and as clicked position; ouvrirEn only reads the anchor.
        return ouvrirEn(monde, ou, joueur, ou);
    }

    /**
     * The held item and hand play no part: any item gets the same leash attempt at ancrage.
     */
    @Override
    public ItemInteractionResult utiliserEn(ItemStack objet, Level monde, BlockPos ancrage, Player joueur,
                                            InteractionHand main) {
        if (monde.m_5776_()) {
            return ItemInteractionResult.SUCCESS;
        }
        // Attache au manège les bêtes que le joueur tient en longe.
        return LeadItem.m_42829_(joueur, monde, ancrage).m_19077_() ? ItemInteractionResult.CONSUME
                : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    public net.minecraft.world.InteractionResult ouvrirEn(Level monde, BlockPos ancrage, Player joueur, BlockPos cliquee) {
        if (monde.m_5776_()) {
            return net.minecraft.world.InteractionResult.SUCCESS;
        }
        // Leash first: when animals were tied on this click, the status message is not shown.
        if (net.minecraft.world.item.LeadItem.m_42829_(joueur, monde, ancrage).m_19077_()) {
            return net.minecraft.world.InteractionResult.CONSUME;
        }
        // Sinon on affiche ce que produit le manège.
        if (monde.m_7702_(ancrage) instanceof ManegeBlockEntity manege) {
            // The status comes from values the server ticker keeps: the cow count from the last
            // mesurer and the smoothed FE per tick.
            joueur.m_5661_(manege.etat(), true);
        }
        // CONSUME even when no ManegeBlockEntity is found at ancrage.
        return net.minecraft.world.InteractionResult.CONSUME;
    }

    /** Le message d'un manège : nombre de vaches attelées et production. */
    static net.minecraft.network.chat.Component message(int vaches, int parTick) {
        // No cows uses a separate key without arguments; otherwise the key gets the count and the
        // rate, for example 2 cows each stepping 0.175 blocks per tick give 0.35 × 360 = 126 FE
        // per tick once the average settles.
        if (vaches == 0) {
            return net.minecraft.network.chat.Component.m_237115_("message.moreindustry_workshop.manege.aucune");
        }
        return net.minecraft.network.chat.Component.m_237110_(
                "message.moreindustry_workshop.manege.produit", vaches, parTick);
    }

    @Override
    public net.minecraft.world.InteractionResult m_6227_(BlockState etat, Level monde, BlockPos ou, Player joueur, InteractionHand main, BlockHitResult coup) {
        // Both handlers are handed to ItemInteractionResult.utiliser, which decides which one
        // runs.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, etat, monde, ou, joueur, main, coup);
    }

    /**
     * Public pass-throughs to the two protected handlers, with the same arguments.
     */
    public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos ou, Player joueur, InteractionHand main, BlockHitResult coup) {
        return useItemOn(objet, etat, monde, ou, joueur, main, coup);
    }

    public net.minecraft.world.InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos ou, Player joueur, BlockHitResult coup) {
        return useWithoutItem(etat, monde, ou, joueur, coup);
    }
}
