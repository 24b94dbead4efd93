package com.pelvomex.block;

import com.mojang.serialization.MapCodec;
import com.pelvomex.Atelier;
import com.pelvomex.block.entity.CoquilleBlockEntity;
import com.pelvomex.block.entity.ImprimanteBlockEntity;
import com.pelvomex.menu.ImprimanteMenu;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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
import net.minecraft.world.phys.BlockHitResult;

/**
 * L'imprimante, trois cases de large, trois de haut et deux de profondeur. L'ancrage porte la
 * machine ; les dix-sept autres cases sont des {@link CoquilleBlock} qui renvoient vers lui.
 *
 * <h3>Les points cliquables</h3>
 *
 * Chaque clic passe par {@link #ouvrirEn} : la colonne locale {@code -1} ouvre le catalogue, les
 * autres colonnes manient la porte.
 */
public class ImprimanteBlock extends Block implements EntityBlock, Machine {

    public static final MapCodec<ImprimanteBlock> CODEC = simpleCodec(ImprimanteBlock::new);
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /** Vrai tant que la machine fabrique quelque chose. */
    public static final BooleanProperty EN_MARCHE = BlockStateProperties.LIT;
    /** La porte de la machine ; ouverte, elle empêche l'impression. */
    public static final BooleanProperty PORTE = BlockStateProperties.OPEN;

    private static final Component TITRE = Component.translatable("container.moreindustry_workshop.imprimante");

    /** Les dix-sept autres cases, en coordonnées locales pour une machine tournée vers le nord. */
    private static final int[][] CASES = batirLesCases();

    /**
     * Builds the offsets for a machine facing north: dx from -1 to 1 across, dy from 0 to 2 up, dz
     * 0 or 1 deep. That is 3 × 3 × 2 = 18 cells, less the anchor, hence the array of 17.
     */
    private static int[][] batirLesCases() {
        var cases = new int[17][];
        int n = 0;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = 0; dy <= 2; dy++) {
                for (int dz = 0; dz <= 1; dz++) {
                    if (dx == 0 && dy == 0 && dz == 0) {
                        continue; // l'ancrage : on le place nous-mêmes
                    }
                    cases[n++] = new int[] {dx, dy, dz};
                }
            }
        }
        return cases;
    }

    public ImprimanteBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(EN_MARCHE, false)
                .setValue(PORTE, false));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> batisseur) {
        batisseur.add(FACING, EN_MARCHE, PORTE);
    }

    /** Tourne un écart local, donné pour une machine face au nord, vers {@code face}. */
    private static BlockPos tourner(int dx, int dy, int dz, Direction face) {
        // Quarter turns about the vertical axis; dy never changes. For example the local offset
        // (1, 0, 1) becomes (-1, 0, 1) facing east, (-1, 0, -1) facing south and (1, 0, -1) facing
        // west.
        return switch (face) {
            case EAST -> new BlockPos(-dz, dy, dx);
            case SOUTH -> new BlockPos(-dx, dy, -dz);
            case WEST -> new BlockPos(dz, dy, -dx);
            default -> new BlockPos(dx, dy, dz);
        };
    }

    /**
     * La colonne locale ({@code -1}, {@code 0} ou {@code 1}) d'une case relative à l'ancrage. C'est
     * l'inverse de {@link #tourner} sur l'axe x.
     */
    private static int caseLocaleX(BlockPos ecart, Direction face) {
        // Must stay the exact inverse of tourner on x, or clicks land in the wrong column. Facing
        // east, tourner puts local dx into world z, so world z gives dx back.
        return switch (face) {
            case EAST -> ecart.getZ();
            case SOUTH -> -ecart.getX();
            case WEST -> -ecart.getZ();
            default -> ecart.getX();
        };
    }

    /** Les dix-sept autres cases d'une machine posée sur {@code ancrage}, dans le monde. */
    public static BlockPos[] autresCases(BlockPos ancrage, BlockState etat) {
        // Falls back to north when the state has no FACING, so a foreign state still yields 17
        // positions instead of throwing.
        var face = etat.hasProperty(FACING) ? etat.getValue(FACING) : Direction.NORTH;
        var cases = new BlockPos[CASES.length];
        for (int i = 0; i < CASES.length; i++) {
            cases[i] = ancrage.offset(tourner(CASES[i][0], CASES[i][1], CASES[i][2], face));
        }
        return cases;
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext contexte) {
        // The machine faces the player, so it is turned opposite to the direction the player is
        // looking.
        var pose = defaultBlockState().setValue(FACING, contexte.getHorizontalDirection().getOpposite());
        // Toutes les cases doivent être libres, sinon pas de pose.
        for (var autre : autresCases(contexte.getClickedPos(), pose)) {
            // One occupied cell out of seventeen is enough to refuse placement; returning null
            // cancels the whole placement.
            if (!contexte.getLevel().getBlockState(autre).canBeReplaced()) {
                return null;
            }
        }
        return pose;
    }

    @Override
    public void setPlacedBy(Level monde, BlockPos ou, BlockState etat, LivingEntity poseur, ItemStack objet) {
        // Shells are only placed on the server; the client sees them through the block updates.
        super.setPlacedBy(monde, ou, etat, poseur, objet);
        if (monde.isClientSide()) {
            return;
        }
        // Chaque coquille renvoie à la machine.
        for (var autre : autresCases(ou, etat)) {
            // Any block in the way is overwritten, which relies on getStateForPlacement having
            // already checked that every cell can be replaced.
            monde.setBlock(autre, Atelier.COQUILLE.get().defaultBlockState(), Block.UPDATE_ALL);
            // The back-link is set only when a CoquilleBlockEntity is found at that cell.
            if (monde.getBlockEntity(autre) instanceof CoquilleBlockEntity coquille) {
                coquille.dependDe(ou);
            }
        }
    }

    @Override
    protected void onRemove(
            BlockState etat,
            Level monde,
            BlockPos ou,
            BlockState remplacant,
            boolean bouge) {
        // Only a real block change counts: a state change of the same block, such as the door or
        // EN_MARCHE, must keep both the contents and the shells.
        if (!etat.is(remplacant.getBlock())) {
            // The contents are dropped before the shells are removed, while the block entity is
            // still reachable.
            if (monde.getBlockEntity(ou) instanceof ImprimanteBlockEntity machine) {
                machine.videSurLeSol(monde, ou);
            }
            // Les coquilles partent avec la machine.
            for (var autre : autresCases(ou, etat)) {
                // Only shells are removed, so a different block that has taken one of the cells is
                // left alone.
                if (monde.getBlockState(autre).is(Atelier.COQUILLE.get())) {
                    monde.removeBlock(autre, false);
                }
            }
        }
        super.onRemove(etat, monde, ou, remplacant, bouge);
    }

    @Override
    protected BlockState rotate(BlockState etat, Rotation rotation) {
        return etat.setValue(FACING, rotation.rotate(etat.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState etat, Mirror miroir) {
        // Mirroring is done through a rotation, which is enough because only FACING depends on
        // orientation.
        return etat.rotate(miroir.getRotation(etat.getValue(FACING)));
    }

    @Override
    protected RenderShape getRenderShape(BlockState etat) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos ou, BlockState etat) {
        return new ImprimanteBlockEntity(ou, etat);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level monde,
            BlockState etat,
            BlockEntityType<T> genre) {
        // The ticker runs only on the server; the client gets its state through the update
        // packets.
        if (!monde.isClientSide() && genre == Atelier.IMPRIMANTE_BE.get()) {
            return (niveau, ou, quel, machine) -> ImprimanteBlockEntity.tourner(niveau, ou, quel, (ImprimanteBlockEntity) machine);
        }
        return null;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou, Player joueur, BlockHitResult coup) {
        return ouvrirEn(monde, ou, joueur, ou);
    }

    /**
     * Répond à un clic portant sur {@code cliquee}, une case de l'édifice : la colonne locale
     * {@code -1} ouvre le catalogue, les autres manient la porte.
     */
    @Override
    public InteractionResult ouvrirEn(Level monde, BlockPos ancrage, Player joueur, BlockPos cliquee) {
        var etat = monde.getBlockState(ancrage);
        if (!(etat.getBlock() instanceof ImprimanteBlock)) {
            return InteractionResult.PASS;
        }
        var face = etat.getValue(FACING);
        // The click is turned back into local coordinates, so a given column keeps its role
        // whatever the facing. The anchor is column 0, so a direct click on it works the door.
        int colonne = caseLocaleX(cliquee.subtract(ancrage), face);
        if (colonne == -1) {
            return catalogue(monde, ancrage, joueur);
        }
        return porte(monde, ancrage, etat, joueur);
    }

    /** Le menu des gabarits. */
    private InteractionResult catalogue(Level monde, BlockPos ancrage, Player joueur) {
        // The menu is opened only on the server, and only if the block entity is an
        // ImprimanteBlockEntity; the client still gets a success so its hand swings.
        if (!monde.isClientSide() && monde.getBlockEntity(ancrage) instanceof ImprimanteBlockEntity machine) {
            joueur.openMenu(new MenuProvider() {
                @Override
                public Component getDisplayName() {
                    return TITRE;
                }

                @Override
                public AbstractContainerMenu createMenu(int numero, Inventory poches, Player qui) {
                    return new ImprimanteMenu(numero, poches, machine);
                }
            }, ancrage);
        }
        return InteractionResult.sidedSuccess(monde.isClientSide());
    }

    /**
     * Ouvre ou ferme la porte. Si la porte est ouverte sur une pièce finie, la fermer rend la pièce
     * au joueur.
     */
    private InteractionResult porte(Level monde, BlockPos ancrage, BlockState etat, Player joueur) {
        if (monde.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // The door simply toggles unless it is open and a finished piece is waiting. Closing it in
        // that case hands over the piece first.
        if (!(monde.getBlockEntity(ancrage) instanceof ImprimanteBlockEntity machine)
                || (machine.surLePlateau().isEmpty() || !etat.getValue(PORTE))) {
            boolean ouverte = !etat.getValue(PORTE);
            monde.setBlock(ancrage, etat.setValue(PORTE, ouverte), Block.UPDATE_ALL);
            monde.playSound(null, ancrage,
                    ouverte ? SoundEvents.IRON_DOOR_OPEN : SoundEvents.IRON_DOOR_CLOSE,
                    SoundSource.BLOCKS, 0.6f, 1.3f);
            return InteractionResult.CONSUME;
        }
        var piece = machine.prendreLaPiece();
        // If the inventory is full, the piece is dropped at the player's feet so it is not lost.
        if (!joueur.getInventory().add(piece)) {
            joueur.drop(piece, false);
        }
        // Always closes the door, since this path is only reached with the door open.
        monde.setBlock(ancrage, etat.setValue(PORTE, false), Block.UPDATE_ALL);
        monde.playSound(null, ancrage, SoundEvents.IRON_DOOR_CLOSE, SoundSource.BLOCKS, 0.6f, 1.3f);
        return InteractionResult.CONSUME;
    }
}
