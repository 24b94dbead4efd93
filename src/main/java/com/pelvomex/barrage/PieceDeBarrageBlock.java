/*
 * Builds a block that spans several cells: the anchor holds facing and running state, and on the
 * server each other cell in cases, turned to the facing, is filled with a shell told which anchor
 * it depends on. Placement is refused unless every turned cell can be replaced. When the anchor
 * becomes a different block, it calls rendreLEau on its machine entity and removes any shells
 * still present. Non-decor kinds get a MachineDeBarrageBlockEntity that ticks only on the server,
 * while decor kinds toggle EN_MARCHE on click.
 */
package com.pelvomex.barrage;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.pelvomex.Atelier;
import com.pelvomex.block.Machine;
import com.pelvomex.block.entity.CoquilleBlockEntity;

import java.util.ArrayList;
import java.util.List;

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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Une pièce multi-case du barrage : l'ancrage porte l'état, les autres
 * cases sont des coquilles qui dépendent de lui.
 * Voir aussi {@link MachineDeBarrageBlockEntity} · {@link Barrage}.
 */
public class PieceDeBarrageBlock extends Block implements EntityBlock, Machine, Utilisable {

    /**
     * Horizontal facing of the whole piece; it drives the cell offsets, the outline shape,
     * rotation and mirroring.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    /** En marche ou non ; les pièces de décor basculent au clic. */
    public static final BooleanProperty EN_MARCHE = BlockStateProperties.f_61443_;

    /**
     * Only DECOR reacts to clicks and has no block entity; all other kinds get a machine entity.
     */
    public enum Genre { DECOR, PRISE, TURBINE, TRANSFORMATEUR, SORTIE }

    /** Les autres cases par rapport à l'ancrage, pièce tournée au nord. */
    private final int[][] cases;
    /**
     * Kind of piece, fixed per block instance.
     */
    private final Genre genre;
    /**
     * Outline for a piece facing north, turned to the real facing when queried.
     */
    private final VoxelShape forme;

    public PieceDeBarrageBlock(BlockBehaviour.Properties proprietes, int[][] cases,
                               Genre genre, VoxelShape forme) {
        super(proprietes);
        this.cases = cases;
        this.genre = genre;
        this.forme = forme;
        // A freshly defined piece faces north and is stopped until placement sets its facing.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH).m_61124_(EN_MARCHE, false));
    }

    public PieceDeBarrageBlock(BlockBehaviour.Properties proprietes, int[][] cases, Genre genre) {
        // With no shape given, the outline is a full cube.
        this(proprietes, cases, genre, Shapes.m_83144_());
    }

    public Genre genre() {
        return genre;
    }

    // ================= empreintes =================

    /** Le pavé plein [x, xMax] × [y, yMax] × [z, zMax], sans l'ancrage. */
    public static int[][] pave(int x, int xMax, int y, int yMax, int z, int zMax) {
        // Offsets are added x first, then y, then z, so pave(-1, 1, 0, 0, 0, 0) yields {-1,0,0}
        // then {1,0,0}.
        List<int[]> liste = new ArrayList<>();
        for (int dx = x; dx <= xMax; dx++) {
            for (int dy = y; dy <= yMax; dy++) {
                for (int dz = z; dz <= zMax; dz++) {
                    // Only the origin is skipped; a box that does not contain the origin keeps all
                    // its cells.
                    if (dx != 0 || dy != 0 || dz != 0) {
                        liste.add(new int[] {dx, dy, dz});
                    }
                }
            }
        }
        return liste.toArray(new int[0][]);
    }


    // ================= géométrie tournante =================

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        // Every state carries both properties, which is why the shape and rotation code reads
        // FACING without checking for it.
        batisseur.m_61104_(FACING, EN_MARCHE);
    }

    /** Le décalage de la pièce tournée au nord ↦ décalage monde, selon le sens de la pièce. */
    private static BlockPos tourner(int dx, int dy, int dz, Direction face) {
        // Turns a north-based offset about the vertical axis, with dy unchanged; facing EAST, (0,
        // 0, -1) becomes (1, 0, 0) and (1, 0, -2) becomes (2, 0, 1).
        return switch (face) {
            case EAST -> new BlockPos(-dz, dy, dx);
            case SOUTH -> new BlockPos(-dx, dy, -dz);
            case WEST -> new BlockPos(dz, dy, -dx);
            default -> new BlockPos(dx, dy, dz);
        };
    }

    /** Les positions des autres cases de la pièce, autour de l'ancrage. */
    public BlockPos[] autresCases(BlockPos ancrage, BlockState etat) {
        // A state without FACING is treated as facing north.
        Direction face = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
        BlockPos[] resultat = new BlockPos[cases.length];
        for (int i = 0; i < cases.length; i++) {
            resultat[i] = ancrage.m_121955_(tourner(
                    cases[i][0], cases[i][1], cases[i][2], face));
        }
        // Results follow the order of cases, one position per entry.
        return resultat;
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        // The piece faces the reverse of the context's direction.
        BlockState pose = m_49966_()
                .m_61124_(FACING, contexte.m_8125_().m_122424_());
        // Toute la place doit être libre, sinon la pièce ne se déploie pas.
        for (BlockPos autre : autresCases(contexte.m_8083_(), pose)) {
            // A single cell that cannot be replaced under this context cancels the whole
            // placement.
            if (!contexte.m_43725_().m_8055_(autre).m_60629_(contexte)) {
                return null;
            }
        }
        return pose;
    }

    @Override
    public void m_6402_(Level monde, BlockPos ou, BlockState etat,
                        LivingEntity poseur, ItemStack objet) {
        super.m_6402_(monde, ou, etat, poseur, objet);
        // Shells are placed only on the server; the client gets them through the block updates.
        if (monde.m_5776_()) {
            return;
        }
        for (BlockPos autre : autresCases(ou, etat)) {
            // Flag 3 notifies neighbours and sends the change to clients.
            monde.m_7731_(autre, Atelier.COQUILLE.get().m_49966_(), 3);
            // A shell is linked to this anchor only if a CoquilleBlockEntity is found at its cell.
            if (monde.m_7702_(autre) instanceof CoquilleBlockEntity coquille) {
                coquille.dependDe(ou);
            }
        }
    }

    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos ou,
                        BlockState remplacant, boolean bouge) {
        // Cleanup runs only when the block type changes; a state change of the same block, such as
        // the EN_MARCHE toggle, keeps the shells and the water.
        if (!etat.m_60713_(remplacant.m_60734_())) {
            if (monde.m_7702_(ou) instanceof MachineDeBarrageBlockEntity machine) {
                machine.rendreLEau();
            }
            for (BlockPos autre : autresCases(ou, etat)) {
                // Cells that no longer hold a shell are left untouched.
                if (monde.m_8055_(autre).m_60713_(Atelier.COQUILLE.get())) {
                    monde.m_7471_(autre, false);
                }
            }
        }
        // The parent logic runs after the cleanup, while the machine entity can still be looked
        // up.
        super.m_6810_(etat, monde, ou, remplacant, bouge);
    }


    // ================= apparence, commandes =================

    @Override
    public VoxelShape m_5940_(BlockState etat, BlockGetter monde,
                              BlockPos ou, CollisionContext contexte) {
        return Formes.tourner(forme, etat.m_61143_(FACING));
    }

    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou,
                                               Player joueur, BlockHitResult coup) {
        // Clicking the anchor passes its own position as both the anchor and the clicked cell.
        return ouvrirEn(monde, ou, joueur, ou);
    }

    @Override
    public InteractionResult ouvrirEn(Level monde, BlockPos ancrage, Player joueur, BlockPos cliquee) {
        BlockState etat = monde.m_8055_(ancrage);
        // If the anchor position no longer holds this block, the click is ignored.
        if (!etat.m_60713_(this)) {
            return InteractionResult.PASS;
        }
        return switch (genre) {
            case DECOR -> {
                if (!monde.m_5776_()) {
                    // Cycling the boolean flips EN_MARCHE, server side only.
                    monde.m_7731_(ancrage, etat.m_61122_(EN_MARCHE), 3);
                }
                // The result depends on the side the call runs on.
                yield InteractionResult.m_19078_(monde.m_5776_());
            }
            // Seules les pièces de décor basculent au clic.
            default -> InteractionResult.PASS;
        };
    }

    @Override
    public BlockState m_6843_(BlockState etat, Rotation rotation) {
        return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState etat, Mirror miroir) {
        // Mirroring is applied as the rotation the mirror yields for the current facing.
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
    }

    // ================= le cerveau =================

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        // Without an entity, decor pieces skip rendreLEau when they are removed.
        return genre == Genre.DECOR ? null : new MachineDeBarrageBlockEntity(ou, etat);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level monde, BlockState etat, BlockEntityType<T> type) {
        // Clients, and entity types other than Barrage.MACHINE_BE, get no ticker, which is what
        // makes the cast below hold.
        if (monde.m_5776_() || type != Barrage.MACHINE_BE.get()) {
            return null;
        }
        return (niveau, ou, quel, machine) ->
                MachineDeBarrageBlockEntity.tourner(niveau, ou, quel, (MachineDeBarrageBlockEntity) machine);
    }

    // ================= réactions =================

    @Override
    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos ou, Player joueur,
                                     InteractionHand main, BlockHitResult vise) {
        // ItemInteractionResult.utiliser is given both handlers and chooses between the with-item
        // and no-item paths.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, etat, monde, ou, joueur, main, vise);
    }

    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde, BlockPos ou,
                                              Player joueur, InteractionHand main, BlockHitResult vise) {
        // No item is handled here; the item case always defers to the default block interaction.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos ou,
                                                Player joueur, InteractionHand main, BlockHitResult vise) {
        // Forwards to the same item handler used by the click path.
        return useItemOn(objet, etat, monde, ou, joueur, main, vise);
    }

    @Override
    public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos ou,
                                            Player joueur, BlockHitResult vise) {
        // Forwards to the same no-item handler, so both entry points behave alike.
        return useWithoutItem(etat, monde, ou, joueur, vise);
    }
}
