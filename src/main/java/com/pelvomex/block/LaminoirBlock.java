/*
 * Defines the rolling machine as an anchor block plus eleven shell blocks whose offsets are turned
 * to match the block's facing. Placement is refused unless every offset cell is replaceable. On
 * the server, placement then fills those cells with shells that point back to the anchor, and
 * removal drops the machine's contents and clears the shells. Clicks either mount or remove the
 * crank and roller sets, turn the crank by hand, or open the menu. All world changes happen only
 * on the server, while both sides return matching interaction results.
 */
package com.pelvomex.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Objets;
import com.morecubic.port1201.Utilisable;
import com.pelvomex.Atelier;
import com.pelvomex.block.entity.CoquilleBlockEntity;
import com.pelvomex.block.entity.LaminoirBlockEntity;
import com.pelvomex.menu.LaminoirMenu;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * Le laminoir : une machine à plusieurs cases, avec ses rouleaux et sa manivelle.
 */
public class LaminoirBlock extends Block implements EntityBlock, Machine, Utilisable {

    /**
     * The footprint and the crank cell are both rotated by this property; the constructor defaults
     * it to NORTH, and placement sets it to the opposite of the player's horizontal direction.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    /**
     * Defaults to false; nothing in this class changes it afterwards.
     */
    public static final BooleanProperty EN_MARCHE = BlockStateProperties.f_61443_;
    /**
     * The mounted roller set, with AUCUN meaning none, which is also the constructor default.
     */
    public static final EnumProperty<Rouleaux> ROULEAUX = EnumProperty.m_61587_("rouleaux", Rouleaux.class);

    /** Vrai si la manivelle est montée sur le laminoir. */
    public static final BooleanProperty MANIVELLE = BooleanProperty.m_61465_("manivelle");

    /**
     * A translatable title shared by every menu this block opens.
     */
    private static final Component TITRE = Component.m_237115_("container.moreindustry_workshop.laminoir");

    public LaminoirBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // The default state is facing north, not running, with no rollers and no crank, so a newly
        // placed machine starts bare.
        m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH)
                .m_61124_(EN_MARCHE, false)
                .m_61124_(ROULEAUX, Rouleaux.AUCUN)
                .m_61124_(MANIVELLE, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        // All four properties must be registered here, or setting any of them on a state of this
        // block fails.
        batisseur.m_61104_(FACING, EN_MARCHE, ROULEAUX, MANIVELLE);
    }

    // ==================================================================================
    // L'empreinte
    // ==================================================================================

    /** Les cases rapportées à {@code NORTH}, en {@code (x, y, z)} par rapport à l'ancrage. */
    private static final int[][] CASES = {
            {-1, 0, -1}, {0, 0, -1}, {1, 0, -1},
            {-1, 0, 0}, {1, 0, 0},
            {-1, 0, 1}, {0, 0, 1}, {1, 0, 1},
            {0, 1, -1}, {0, 1, 0}, {0, 1, 1}
    };

    /** Tourne {@code (x, y, z)} de la position {@code NORTH} jusqu'à {@code facing}. */
    private static BlockPos tourner(int x, int y, int z, Direction facing) {
        // Rotates a quarter turn per step about the vertical axis, and y is never changed; for
        // example, offset (0, 0, 1) becomes (-1, 0, 0) for EAST, (0, 0, -1) for SOUTH and (1, 0,
        // 0) for WEST.
        return switch (facing) {
            case EAST -> new BlockPos(-z, y, x);
            case SOUTH -> new BlockPos(-x, y, -z);
            case WEST -> new BlockPos(z, y, -x);
            default -> new BlockPos(x, y, z);
        };
    }

    /** Les cases que le laminoir occupe autour de {@code ancrage}, sans compter l'ancrage. */
    public static BlockPos[] autresCases(BlockPos ancrage, BlockState etat) {
        // States without FACING fall back to the NORTH layout instead of failing.
        Direction face = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
        // The result has one entry per CASES row, in the same order, so it always holds eleven
        // positions: eight around the anchor at its own height and three above the middle row.
        BlockPos[] positions = new BlockPos[CASES.length];
        for (int i = 0; i < CASES.length; i++) {
            positions[i] = ancrage.m_121955_(tourner(CASES[i][0], CASES[i][1], CASES[i][2], face));
        }
        return positions;
    }

    @Nullable
    public BlockState m_5573_(BlockPlaceContext contexte) {
        // Built from the default state so that the other properties keep their bare values.
        BlockState pose = m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
        for (BlockPos autre : autresCases(contexte.m_8083_(), pose)) {
            // A single non-replaceable cell cancels the whole placement, because returning null
            // stops the block from being placed.
            if (!contexte.m_43725_().m_8055_(autre).m_247087_()) {
                return null;
            }
        }
        return pose;
    }

    @Override
    public void m_6402_(Level monde, BlockPos ou, BlockState etat, LivingEntity poseur, ItemStack objet) {
        super.m_6402_(monde, ou, etat, poseur, objet);
        // Shells and their links exist only on the server; the client learns about them through
        // the block updates.
        if (monde.m_5776_()) {
            return;
        }
        for (BlockPos autre : autresCases(ou, etat)) {
            // The shell has to be set before the block entity is looked up, since that entity only
            // exists once the shell block is in place.
            monde.m_7731_(autre, Atelier.COQUILLE.get().m_49966_(), 3);
            // Each shell is told its anchor so that clicks and breaking on it can be forwarded to
            // the machine.
            if (monde.m_7702_(autre) instanceof CoquilleBlockEntity part) {
                part.dependDe(ou);
            }
        }
    }

    // ==================================================================================
    // Démontage
    // ==================================================================================

    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos ou, BlockState remplacant, boolean bouge) {
        // Runs the teardown only when the block itself changes; mounting the crank or rollers
        // replaces the state with the same block, and without this check those actions would spill
        // the contents and break the shells.
        if (!etat.m_60713_(remplacant.m_60734_())) {
            if (monde.m_7702_(ou) instanceof LaminoirBlockEntity machine) {
                machine.videSurLeSol(monde, ou);
            }
            for (BlockPos autre : autresCases(ou, etat)) {
                // Only cells that still hold a shell are cleared, so other blocks standing there
                // are left alone.
                if (monde.m_8055_(autre).m_60713_(Atelier.COQUILLE.get())) {
                    monde.m_7471_(autre, false);
                }
            }
        }
        // The parent call runs last because it removes the block entity, which is still needed
        // above to drop its contents.
        super.m_6810_(etat, monde, ou, remplacant, bouge);
    }

    // ==================================================================================
    // Rotation
    // ==================================================================================

    @Override
    public BlockState m_6843_(BlockState etat, Rotation rotation) {
        // Only FACING turns; the footprint follows because it is always derived from FACING.
        return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState etat, Mirror miroir) {
        // The mirror is turned into the rotation that maps the current facing, and that rotation
        // is applied to the whole state.
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
    }

    @Override
    public RenderShape m_7514_(BlockState etat) {
        return RenderShape.MODEL;
    }

    // ==================================================================================
    // L'entité et sa gangue
    // ==================================================================================

    @Override
    public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        return new LaminoirBlockEntity(ou, etat);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level monde, BlockState etat, BlockEntityType<T> genre) {
        // Ticking is server-only and limited to the laminoir entity type, so the cast below always
        // holds; everywhere else no ticker is returned.
        if (!monde.m_5776_() && genre == Atelier.LAMINOIR_BE.get()) {
            return (niveau, ou, quel, machine) -> LaminoirBlockEntity.tourner(
                    niveau, ou, quel, (LaminoirBlockEntity) machine);
        }
        return null;
    }

    // ==================================================================================
    // Les clics
    // ==================================================================================

    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou,
                                               Player joueur, BlockHitResult coup) {
        // Sneaking first tries to take something off; only when demonter returns PASS does the
        // click fall through to opening the menu.
        if (joueur.m_6144_()) {
            InteractionResult demontage = demonter(monde, ou, joueur);
            if (demontage != InteractionResult.PASS) {
                return demontage;
            }
        }
        return ouvrir(monde, ou, joueur);
    }

    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde,
                                              BlockPos ou, Player joueur, InteractionHand main, BlockHitResult coup) {
        return utiliserEn(objet, monde, ou, joueur, main);
    }

    /*
     * La manivelle se monte d'abord ; sinon un jeu de rouleaux remplace celui en place.
     */
    @Override
    public ItemInteractionResult utiliserEn(ItemStack objet, Level monde, BlockPos ancrage,
                                            Player joueur, InteractionHand main) {
        BlockState etat = monde.m_8055_(ancrage);
        // The crank takes priority over rollers, but only when none is mounted yet; the state is
        // read fresh from the world rather than taken from a caller.
        if (objet.m_150930_(Atelier.MANIVELLE.get()) && etat.m_60713_(this) && !etat.m_61143_(MANIVELLE)) {
            if (!monde.m_5776_()) {
                monde.m_7731_(ancrage, etat.m_61124_(MANIVELLE, true), 3);
                Objets.consume(objet, 1, joueur);
                monde.m_5594_(null, ancrage, SoundEvents.f_11669_, SoundSource.BLOCKS, 0.4F, 1.1F);
            }
            return ItemInteractionResult.sidedSuccess(monde.m_5776_());
        }

        // Items that are not a roller set return the PASS result, so the ordinary block
        // interaction can handle them.
        Rouleaux tendus = Rouleaux.de(objet);
        if (tendus == Rouleaux.AUCUN) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // Re-read so that a non-machine block at the anchor also returns the PASS result.
        etat = monde.m_8055_(ancrage);
        if (!etat.m_60713_(this)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!monde.m_5776_() && monde.m_7702_(ancrage) instanceof LaminoirBlockEntity machine) {
            // The old set is removed before the new one is mounted, so that it is handed back
            // rather than overwritten.
            ItemStack rendus = machine.retirerLesRouleaux(etat);
            // A copy with a count of one is mounted, and it is taken before Objets.consume is
            // called on the held stack.
            machine.monterLesRouleaux(objet.m_255036_(1), tendus);
            Objets.consume(objet, 1, joueur);
            // Rollers that don't fit in the inventory are dropped at the player.
            if (!rendus.m_41619_() && !joueur.m_150109_().m_36054_(rendus)) {
                joueur.m_36176_(rendus, false);
            }
            monde.m_5594_(null, ancrage, SoundEvents.f_11669_, SoundSource.BLOCKS, 0.4F, 1.4F);
        }
        return ItemInteractionResult.sidedSuccess(monde.m_5776_());
    }

    /** Décroche la manivelle, ou à défaut, les rouleaux. {@code PASS} s'il n'y a rien à prendre. */
    public static InteractionResult demonter(Level monde, BlockPos ancrage, Player joueur) {
        BlockState etat = monde.m_8055_(ancrage);
        // The crank comes off before the rollers; hasProperty guards against the anchor having
        // become another block.
        if (etat.m_61138_(MANIVELLE) && etat.m_61143_(MANIVELLE)) {
            if (!monde.m_5776_()) {
                monde.m_7731_(ancrage, etat.m_61124_(MANIVELLE, false), 3);
                ItemStack rendue = new ItemStack(Atelier.MANIVELLE.get());
                if (!joueur.m_150109_().m_36054_(rendue)) {
                    joueur.m_36176_(rendue, false);
                }
                monde.m_5594_(null, ancrage, SoundEvents.f_12019_, SoundSource.BLOCKS, 0.7F, 0.9F);
            }
            return InteractionResult.m_19078_(monde.m_5776_());
        }
        if (!monde.m_5776_() && monde.m_7702_(ancrage) instanceof LaminoirBlockEntity machine) {
            ItemStack rendus = machine.retirerLesRouleaux(monde.m_8055_(ancrage));
            // Only the server learns whether any rollers were present; the client skips this
            // branch and reports success.
            if (rendus.m_41619_()) {
                return InteractionResult.PASS;
            }
            if (!joueur.m_150109_().m_36054_(rendus)) {
                joueur.m_36176_(rendus, false);
            }
            monde.m_5594_(null, ancrage, SoundEvents.f_12019_, SoundSource.BLOCKS, 0.7F, 0.8F);
        }
        // Client side this is always a success, even when the server ends up returning PASS.
        return InteractionResult.m_19078_(monde.m_5776_());
    }

    @Override
    public InteractionResult ouvrirEn(Level monde, BlockPos ancrage, Player joueur, BlockPos cliquee) {
        BlockState etat = monde.m_8055_(ancrage);
        // La case de la manivelle la tourne à la main ; les autres cases ouvrent l'écran.
        if (etat.m_61138_(MANIVELLE) && etat.m_61143_(MANIVELLE)
                && cliquee.equals(caseDeLaManivelle(ancrage, etat))) {
            // Only a click on that single cell turns the crank; every other cell, including the
            // anchor, opens the menu.
            return tournerALaMain(monde, ancrage, joueur);
        }
        return ouvrir(monde, ancrage, joueur);
    }

    /** La case où le clic compte pour tourner. */
    public static BlockPos caseDeLaManivelle(BlockPos ancrage, BlockState etat) {
        Direction face = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
        // The same offset (0, 0, 1) from the NORTH layout, rotated; for a machine facing WEST at
        // (10, 64, 10), this is (11, 64, 10).
        return ancrage.m_121955_(tourner(0, 0, 1, face));
    }

    /** Un coup de manivelle à la main. */
    public static InteractionResult tournerALaMain(Level monde, BlockPos ancrage, Player joueur) {
        if (monde.m_7702_(ancrage) instanceof LaminoirBlockEntity machine) {
            if (!monde.m_5776_()) {
                // When the turn does nothing, the click is consumed without tiring the player or
                // swinging the arm.
                if (!machine.tourDeManivelle(monde, ancrage)) {
                    return InteractionResult.CONSUME;
                }
                // L'effort fatigue le joueur, et son bras fait le geste.
                joueur.m_36399_(0.35F);
                joueur.m_21011_(InteractionHand.MAIN_HAND, true);
            }
            return InteractionResult.m_19078_(monde.m_5776_());
        }
        // Returned only when no laminoir entity is at the anchor, on either side.
        return InteractionResult.PASS;
    }

    public static InteractionResult ouvrir(Level monde, BlockPos ancrage, Player joueur) {
        // The cast to ServerPlayer relies on this server-side check, since only the server opens
        // menus.
        if (!monde.m_5776_() && monde.m_7702_(ancrage) instanceof LaminoirBlockEntity machine) {
            // Passing the anchor position sends it with the open request so that the client can
            // build a matching menu.
            NetworkHooks.openScreen((ServerPlayer) joueur,
                    new MenuProvider() {
                        @Override
                        public Component m_5446_() {
                            return TITRE;
                        }

                        @Override
                        public AbstractContainerMenu m_7208_(int numero, Inventory poches, Player qui) {
                            // The server-side menu is bound directly to this machine's entity.
                            return new LaminoirMenu(numero, poches, machine);
                        }
                    }, ancrage);
        }
        return InteractionResult.m_19078_(monde.m_5776_());
    }

    // ==================================================================================
    // Le portage de l'API
    // ==================================================================================

    @Override
    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos ancrage,
                                     Player joueur, InteractionHand main, BlockHitResult coup) {
        // The older use entry point hands both handlers to ItemInteractionResult.utiliser, the
        // item handler first and the item-less one second.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem,
                etat, monde, ancrage, joueur, main, coup);
    }

    /**
     * A public route to the protected item handler, with the same arguments and result.
     */
    public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde,
                                                BlockPos ancrage, Player joueur, InteractionHand main,
                                                BlockHitResult coup) {
        return useItemOn(objet, etat, monde, ancrage, joueur, main, coup);
    }

    /**
     * A public route to the protected item-less handler, with no changes.
     */
    public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos ancrage,
                                            Player joueur, BlockHitResult coup) {
        return useWithoutItem(etat, monde, ancrage, joueur, coup);
    }
}
