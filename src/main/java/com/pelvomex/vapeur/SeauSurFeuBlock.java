/*
 * Implements the bucket standing on a block tagged BlockTags.f_13087_. Its survival check and its
 * neighbour update turn it into Blocks.f_50016_ once that support is gone. A ticker exists only
 * when m_5776_() is false, and it runs SeauSurFeuBlockEntity.chauffer, which maintains the BOUT
 * state. The random tick reads BOUT to produce particles and sound. Right-clicks go through
 * m_6227_ to one of two handlers. The item handler refills the bucket from a water bucket. The
 * empty-hand handler takes the bucket back through objet(), which sets the decroche flag. m_6810_
 * checks that flag so that removing the block does not hand out a second bucket.
 */
package com.pelvomex.vapeur;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Un seau posé sur un feu de camp : son eau bout quand le feu est allumé.
 *
 * <p>Interactions :</p>
 * <ul>
 *   <li>clic droit avec un seau d'eau (en cuivre ou ordinaire) : remplir le seau s'il n'est pas
 *   plein ;</li>
 *   <li>clic droit à main nue : récupérer le seau.</li>
 * </ul>
 */
public class SeauSurFeuBlock extends BaseEntityBlock implements Utilisable {
    /** Vrai quand l'eau du seau bout. */
    public static final BooleanProperty BOUT = BooleanProperty.m_61465_("bout");
    /**
     * The box spans (3,0,3) to (13,11,13), and m_5940_ returns it for every state whether or not
     * the water is boiling.
     */
    private static final VoxelShape FORME = Block.m_49796_(3, 0, 3, 13, 11, 13);

    public SeauSurFeuBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // A freshly placed bucket starts with BOUT false, and only chauffer changes that.
        m_49959_(this.f_49792_.m_61090_().m_61124_(BOUT, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        // BOUT must be declared here before the default state or chauffer can set it.
        batisseur.m_61104_(BOUT);
    }

    @Override
    public RenderShape m_7514_(BlockState etat) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos ou,
            CollisionContext contexte) {
        return FORME;
    }

    @Override
    public boolean m_7898_(BlockState etat, LevelReader monde, BlockPos ou) {
        // The block survives only while the block at ou.m_7495_() carries the same tag the copper
        // bucket checks before placing.
        return monde.m_8055_(ou.m_7495_()).m_204336_(BlockTags.f_13087_);
    }

    @Override
    public BlockState m_7417_(BlockState etat, Direction cote, BlockState voisin,
            LevelAccessor monde, BlockPos ou, BlockPos ouVoisin) {
        // Only updates from the DOWN side re-run the survival check. When it fails, the
        // replacement reaches m_6810_ with decroche still false, so the bucket is dropped.
        return cote == Direction.DOWN && !m_7898_(etat, monde, ou)
                ? Blocks.f_50016_.m_49966_()
                : super.m_7417_(etat, cote, voisin, monde, ou, ouVoisin);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        return new SeauSurFeuBlockEntity(ou, etat);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level monde,
            BlockState etat, BlockEntityType<T> genre) {
        // Returning null when m_5776_() is true means chauffer, and with it evaporation and BOUT
        // changes, runs only on the other side. m_152132_ also requires genre to match
        // SEAU_SUR_FEU_BE.
        if (monde.m_5776_()) {
            return null;
        }
        return m_152132_(genre, Vapeur.SEAU_SUR_FEU_BE.get(),
                (m, ou, e, seau) -> seau.chauffer(m, ou, e));
    }

    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde,
            BlockPos ou, Player joueur, InteractionHand main, BlockHitResult coup) {
        // The flag records which empty bucket to hand back after pouring.
        boolean cuivre = objet.m_150930_(Vapeur.SEAU_EN_CUIVRE_D_EAU.get());
        // && binds before ||, so this passes when the item is neither water bucket, or when no
        // SeauSurFeuBlockEntity is found at ou.
        if (!cuivre && !objet.m_150930_(Items.f_42447_)
                || !(monde.m_7702_(ou) instanceof SeauSurFeuBlockEntity seau)) {
            // Pas un seau d'eau, ou pas de seau posé : interaction par défaut.
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // Example: after 12 boiling ticks the level drops to 999 mB, plein() becomes false, and
        // the bucket accepts a refill again.
        if (seau.plein()) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!monde.m_5776_()) {
            // The level is set to 1000 mB whatever was in the bucket before.
            seau.poserEau(SeauSurFeuBlockEntity.CONTENANCE);
            if (!joueur.m_150110_().f_35937_) {
                // The whole stack in that hand is replaced by one empty bucket that matches the
                // poured one: SEAU_EN_CUIVRE for copper, Items.f_42446_ otherwise.
                joueur.m_21008_(main,
                        new ItemStack(cuivre
                                ? Vapeur.SEAU_EN_CUIVRE.get() : Items.f_42446_));
            }
            monde.m_5594_(null, ou, SoundEvents.f_11778_, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
        return ItemInteractionResult.sidedSuccess(monde.m_5776_());
    }

    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou,
            Player joueur, BlockHitResult coup) {
        if (!monde.m_5776_() && monde.m_7702_(ou) instanceof SeauSurFeuBlockEntity seau) {
            // Le seau enlevé est « décroché » : la suppression du bloc ne le rejette pas au
            // sol, l'item part dans l'inventaire du joueur (ou est lâché s'il est plein).
            ItemStack rendu = seau.objet();
            // objet() has already set decroche, so this removal reaches m_6810_ without dropping a
            // second item.
            monde.m_7471_(ou, false);
            // When the inventory refuses the stack, it goes to m_36176_ instead, whether it is
            // full or empty.
            if (!joueur.m_150109_().m_36054_(rendu)) {
                joueur.m_36176_(rendu, false);
            }
            monde.m_5594_(null, ou, SoundEvents.f_11794_, SoundSource.BLOCKS, 0.8F, 1.2F);
        }
        return InteractionResult.m_19078_(monde.m_5776_());
    }

    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos ou, BlockState remplacant,
            boolean bouge) {
        // A change that keeps the same block, such as chauffer toggling BOUT, never drops
        // anything. Only a real replacement while decroche is false does.
        if (!etat.m_60713_(remplacant.m_60734_())
                && monde.m_7702_(ou) instanceof SeauSurFeuBlockEntity seau
                && !seau.decroche()) {
            // Bloc retiré sans que le seau ait été décroché (feu de camp cassé...) : le seau
            // est rendu au sol. Le clic droit à main nue décroche d'abord.
            Block.m_49840_(monde, ou, seau.objet());
        }
        super.m_6810_(etat, monde, ou, remplacant, bouge);
    }

    @Override
    public void m_214162_(BlockState etat, Level monde, BlockPos ou, RandomSource hasard) {
        // Nothing is spawned or played unless BOUT is true.
        if (!etat.m_61143_(BOUT)) {
            return;
        }
        // Each pass offsets X and Z by (r - 0.5) * 0.35, which is within ±0.175 of the centre,
        // with an upward speed between 0.07 and 0.11.
        for (int i = 0; i < 2; i++) {
            // Particules montantes, réparties autour du centre du seau.
            monde.m_7106_(ParticleTypes.f_123796_,
                    ou.m_123341_() + 0.5 + (hasard.m_188500_() - 0.5) * 0.35,
                    ou.m_123342_() + 0.5,
                    ou.m_123343_() + 0.5 + (hasard.m_188500_() - 0.5) * 0.35,
                    0.0, 0.07 + hasard.m_188500_() * 0.04, 0.0);
        }
        // One extra particle lands between 0.35 and 0.65 on X and Z, just above mid-height.
        monde.m_7106_(ParticleTypes.f_123772_,
                ou.m_123341_() + 0.35 + hasard.m_188500_() * 0.3,
                ou.m_123342_() + 0.53,
                ou.m_123343_() + 0.35 + hasard.m_188500_() * 0.3,
                0.0, 0.01, 0.0);
        // The sound plays only on calls where m_188503_(20) returns 0.
        if (hasard.m_188503_(20) == 0) {
            monde.m_7785_(ou.m_123341_() + 0.5, ou.m_123342_() + 0.5, ou.m_123343_() + 0.5,
                    SoundEvents.f_11774_, SoundSource.BLOCKS, 0.4F, 1.4F, false);
        }
    }

    // ── Utilisable : clic droit ──

    @Override
    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos ou, Player joueur,
            InteractionHand main, BlockHitResult coup) {
        // Both handlers are passed as method references, so ItemInteractionResult.utiliser decides
        // which one runs.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, etat, monde, ou,
                joueur, main, coup);
    }

    /**
     * This forwards unchanged, so this entry point and m_6227_ share the same filling logic.
     */
    public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde,
            BlockPos ou, Player joueur, InteractionHand main, BlockHitResult coup) {
        return useItemOn(objet, etat, monde, ou, joueur, main, coup);
    }

    /**
     * This forwards unchanged to the empty-hand handler, which keeps the decroche ordering it
     * relies on.
     */
    public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos ou,
            Player joueur, BlockHitResult coup) {
        return useWithoutItem(etat, monde, ou, joueur, coup);
    }
}
