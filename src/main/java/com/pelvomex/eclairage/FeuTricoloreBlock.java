/*
 * Builds a traffic light four blocks tall out of one block type, each part holding its floor in
 * ETAGE, from 0 at the bottom to 3 at the top. Placement checks that there is room for all four
 * parts, and setPlacedBy then fills the three upper floors. m_7417_ turns a part into air once the
 * part it expects above or below is gone, so breaking one part takes down the whole pole. Only
 * floor 0 gets a FeuBlockEntity and a server ticker, and caseDuCourant leads every other floor
 * back to it when the light is used or located. Collision outlines are precomputed for each facing
 * and floor from north-facing boxes.
 */
package com.pelvomex.eclairage;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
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
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A traffic light, four stacked blocks high. Only the bottom part carries the
 * block entity; using any part cycles its mode.
 */
public class FeuTricoloreBlock extends BaseEntityBlock implements Utilisable {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    /**
     * The colour currently shown; montrer sets it, and it starts as ETEINT.
     */
    public static final EnumProperty<Feu> FEU = EnumProperty.m_61587_("feu", Feu.class);

    /** Block count of the pole. */
    public static final int HAUTEUR = 4;
    /** Height of this part above the bottom one. */
    public static final IntegerProperty ETAGE = IntegerProperty.m_61631_("etage", 0, HAUTEUR - 1);
    public static final int ETAGE_PIETON = 1;
    /** The top part. */
    public static final int ETAGE_TETE = 3;

    /** The mast, shared by several outlines. */
    private static final VoxelShape MAT = m_49796_(6.5, 0, 6.5, 9.5, 16, 9.5);

    /** The outline of each part facing north; the other directions are turned from it. */
    private static final VoxelShape[] NORD = {
            Shapes.m_83124_(m_49796_(5, 0, 5, 11, 2, 11),
                    MAT, m_49796_(6.5, 9, 5, 9.5, 14, 6.5)),
            Shapes.m_83110_(MAT, m_49796_(4.5, 3, 3.5, 11.5, 12, 6.5)),
            MAT,
            m_49796_(3, 0, 3, 13, 16, 11)
    };

    /**
     * Outlines for each horizontal facing, each one an array indexed by floor; filled once in the
     * static block below and read by m_5940_.
     */
    private static final Map<Direction, VoxelShape[]> FORMES = new EnumMap<>(Direction.class);

    static {
        // Only the four horizontal directions get an entry, which covers every facing this block
        // sets, since placement, rotation and mirroring only produce horizontal ones.
        for (Direction face : Direction.Plane.HORIZONTAL) {
            VoxelShape[] formes = new VoxelShape[HAUTEUR];
            for (int i = 0; i < HAUTEUR; i++) {
                formes[i] = tourner(NORD[i], face);
            }
            FORMES.put(face, formes);
        }
    }

    /**
     * The defaults describe an unlit bottom part facing north; placement overrides the facing, and
     * setPlacedBy sets the floor of the upper parts.
     */
    public FeuTricoloreBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(FEU, Feu.ETEINT)
                .m_61124_(ETAGE, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        batisseur.m_61104_(FACING, FEU, ETAGE);
    }

    /**
     * Returning null refuses the placement. Floor 0 goes at the clicked position, so the top part
     * lands three blocks higher and must stay under the level's upper bound: with that bound at
     * 320, a bottom at y 316 gives 316 + 4 = 320, which is not above it, so parts fill y 316 to
     * 319 and are accepted, while y 317 is refused.
     */
    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        BlockPos ou = contexte.m_8083_();
        Level monde = contexte.m_43725_();
        if (ou.m_123342_() + HAUTEUR > monde.m_151558_()) {
            return null;
        }
        // Each of the three cells above must be replaceable in this placement context, or nothing
        // is placed.
        for (int i = 1; i < HAUTEUR; i++) {
            if (!monde.m_8055_(ou.m_6630_(i)).m_60629_(contexte)) {
                return null;
            }
        }
        // The light faces opposite to the placer's horizontal look, that is, towards the placer.
        return m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
    }

    /**
     * Runs once the bottom is in place and writes floors 1 to 3 from the bottom's state, so facing
     * and colour match along the pole; flag 3 notifies neighbours and sends the change to clients.
     */
    @Override
    public void m_6402_(Level monde, BlockPos ou, BlockState etat, @Nullable LivingEntity poseur, ItemStack objet) {
        for (int i = 1; i < HAUTEUR; i++) {
            monde.m_7731_(ou.m_6630_(i), etat.m_61124_(ETAGE, i), 3);
        }
    }

    /**
     * Keeps each part tied to its vertical neighbours: for floor f, the block above must be floor
     * f + 1 and the block below must be floor f - 1.
     */
    @Override
    public BlockState m_7417_(BlockState etat, Direction cote, BlockState voisin,
                              LevelAccessor monde, BlockPos ou, BlockPos voisinOu) {
        int etage = etat.m_61143_(ETAGE);
        int attendu = cote == Direction.UP
                ? etage + 1
                : cote == Direction.DOWN
                ? etage - 1
                : -1;
        // Sideways changes give -1, and so do the bottom looking down and the top looking up (4 is
        // out of range); none of these concern the pole, so the parent decides.
        if (attendu < 0 || attendu >= HAUTEUR) {
            return super.m_7417_(etat, cote, voisin, monde, ou, voisinOu);
        }
        // If the neighbour is the expected part, this part takes on the neighbour's facing and
        // colour but keeps its own floor; otherwise it becomes air. Example: floor 2 finds that
        // its upper cell is no longer floor 3, so it turns to air, and floor 1 below then fails
        // the same test, and so on down to the bottom.
        return voisin.m_60713_(this)
                && voisin.m_61143_(ETAGE) == attendu
                ? voisin.m_61124_(ETAGE, etage)
                : Blocks.f_50016_.m_49966_();
    }

    /**
     * In creative mode, and on the server only, breaking an upper part removes the bottom part
     * directly; the rest of the pole then falls through the checks in m_7417_.
     */
    @Override
    public void m_5707_(Level monde, BlockPos ou, BlockState etat, Player joueur) {
        if (!monde.m_5776_() && joueur.m_7500_() && etat.m_61143_(ETAGE) > 0) {
            BlockPos bas = caseDuCourant(ou, etat);
            BlockState etatBas = monde.m_8055_(bas);
            if (etatBas.m_60713_(this)) {
                // Flag 35 adds to flag 3 the flag that keeps the removed block from dropping
                // anything.
                monde.m_7731_(bas, Blocks.f_50016_.m_49966_(), 35);
                // Level event 2001 plays the breaking effects at the bottom, fed with the numeric
                // id of its former state.
                monde.m_5898_(joueur, 2001, bas, Block.m_49956_(etatBas));
            }
        }
        super.m_5707_(monde, ou, etat, joueur);
    }

    @Override
    public BlockState m_6843_(BlockState etat, Rotation rotation) {
        return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState etat, Mirror miroir) {
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
    }

    /**
     * The bottom part, which carries the block entity.
     *
     * @param ou   the position of any part
     * @param etat its state
     * @return the position of the bottom part
     */
    public BlockPos caseDuCourant(BlockPos ou, BlockState etat) {
        // Moves down by the floor number: a part at y 67 on floor 2 maps to y 65, and the bottom
        // maps to itself.
        return ou.m_6625_(etat.m_61143_(ETAGE));
    }

    /**
     * A point above the centre of the bottom part.
     *
     * @param ou   the position of any part
     * @param etat its state
     * @return the point
     */
    public Vec3 borne(BlockPos ou, BlockState etat) {
        BlockPos bas = caseDuCourant(ou, etat);
        // The point sits at the horizontal centre of the bottom cell, 0.35 above its floor,
        // whichever part was asked about.
        return new Vec3(bas.m_123341_() + 0.5, bas.m_123342_() + 0.35, bas.m_123343_() + 0.5);
    }

    /**
     * Sets the colour shown at this position, without updating the neighbours.
     *
     * @param monde  the level
     * @param ou     the position
     * @param etat   its state
     * @param feu    the colour to show
     */
    void montrer(Level monde, BlockPos ou, BlockState etat, Feu feu) {
        // Flag 2 sends the new state to clients; only the given position is written here.
        monde.m_7731_(ou, etat.m_61124_(FEU, feu), 2);
    }

    @Override
    public RenderShape m_7514_(BlockState etat) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos ou, CollisionContext contexte) {
        // Looks up the precomputed outline by facing, then by floor; ETAGE stays within 0 to 3,
        // matching the array length.
        return FORMES.get(etat.m_61143_(FACING))[etat.m_61143_(ETAGE)];
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        // Only floor 0 gets a block entity; the upper parts return null and reach it through
        // caseDuCourant.
        return etat.m_61143_(ETAGE) == 0 ? new FeuBlockEntity(ou, etat) : null;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level monde, BlockState etat,
                                                                  BlockEntityType<T> type) {
        // No ticking on the client, nor on upper parts, which have no block entity.
        if (monde.m_5776_() || etat.m_61143_(ETAGE) != 0) {
            return null;
        }
        // The helper returns a ticker only when the requested type is FEU_BE; each tick, that
        // ticker hands the level, position and state to FeuBlockEntity.tourner.
        return m_152132_(type, Eclairage.FEU_BE.get(),
                (m, ou, e, feu) -> feu.tourner(m, ou, e));
    }

    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou, Player joueur, BlockHitResult vise) {
        // Finds the block entity at the bottom, so using any floor cycles the same mode; the
        // player sees the result as an action bar message.
        if (!monde.m_5776_() && monde.m_7702_(caseDuCourant(ou, etat)) instanceof FeuBlockEntity feu) {
            feu.modeSuivant();
            joueur.m_5661_(feu.message(), true);
        }
        // The client reports success and the server reports a consumed action; both end the
        // interaction.
        return InteractionResult.m_19078_(monde.m_5776_());
    }

    /** Turns a north-facing shape to face the given direction. */
    private static VoxelShape tourner(VoxelShape nord, Direction face) {
        // A one-slot array, because the lambda cannot reassign a local; it starts empty and gains
        // one turned box for each box of the north shape.
        VoxelShape[] tournee = {Shapes.m_83040_()};
        nord.m_83286_((x0, y0, z0, x1, y1, z1) -> {
            VoxelShape cette = switch (face) {
                // Coordinates here run from 0 to 1 across the block. Turning east maps x to 1 - z
                // and z to x: the north housing spanning x 4.5 to 11.5 and z 3.5 to 6.5 sixteenths
                // becomes x 9.5 to 12.5 and z 4.5 to 11.5.
                case EAST -> Shapes.m_83048_(1 - z1, y0, x0, 1 - z0, y1, x1);
                case SOUTH -> Shapes.m_83048_(1 - x1, y0, 1 - z1, 1 - x0, y1, 1 - z0);
                case WEST -> Shapes.m_83048_(z0, y0, 1 - x1, z1, y1, 1 - x0);
                // Any other face, north included, keeps the box unchanged.
                default -> Shapes.m_83048_(x0, y0, z0, x1, y1, z1);
            };
            tournee[0] = Shapes.m_83110_(tournee[0], cette);
        });
        return tournee[0];
    }

    @Override
    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos ou, Player joueur,
                                     InteractionHand main, BlockHitResult vise) {
        // Hands both handlers to ItemInteractionResult.utiliser, along with the interaction data.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, etat, monde, ou, joueur,
                main, vise);
    }

    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde, BlockPos ou,
                                              Player joueur, InteractionHand main, BlockHitResult vise) {
        // An item in hand changes nothing: this always asks to pass on to the default block
        // interaction.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos ou,
                                                Player joueur, InteractionHand main, BlockHitResult vise) {
        // This method and the next forward their arguments unchanged to the protected handlers, so
        // callers outside the class hierarchy can reach them.
        return useItemOn(objet, etat, monde, ou, joueur, main, vise);
    }

    public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos ou, Player joueur,
                                            BlockHitResult vise) {
        return useWithoutItem(etat, monde, ou, joueur, vise);
    }
}
