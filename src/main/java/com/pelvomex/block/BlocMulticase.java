package com.pelvomex.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.pelvomex.Atelier;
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
import net.minecraft.world.phys.Vec3;

/**
 * Bloc qui occupe plusieurs cases : l'ancre porte le BlockEntity, les autres
 * cases sont des {@link CoquilleBlock} qui dépendent d'elle.
 *
 * Le bloc fait face à son poseur, et ses cases tournent avec lui.
 */
public abstract class BlocMulticase extends Block implements EntityBlock, Machine, Utilisable {

    /** L'orientation : la face vers laquelle le bloc regarde, tournée vers le poseur à la pose. */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /** Si la machine est en marche. */
    public static final BooleanProperty EN_MARCHE = BlockStateProperties.f_61443_;

    /** Les autres cases, relatives à l'ancre et au nord. */
    private final int[][] cases;

    protected BlocMulticase(BlockBehaviour.Properties proprietes, int[][] cases) {
        super(proprietes);
        // Offsets are stored as given, relative to the anchor facing north, and turned at use.
        this.cases = cases;
        m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(EN_MARCHE, false));
    }

    /**
     * Le pavé d'un bloc : toutes les cases de la boîte [x0..x1]×[y0..y1]×[z0..z1],
     * sauf l'ancre (l'origine). X varie le plus vite, puis Z, puis Y.
     */
    public static int[][] pave(int x0, int x1, int y0, int y1, int z0, int z1) {
        List<int[]> liste = new ArrayList<>();
        for (int dy = y0; dy <= y1; dy++) {
            for (int dz = z0; dz <= z1; dz++) {
                for (int dx = x0; dx <= x1; dx++) {
                    // The origin is skipped because it is the anchor, not a shell;
                    // pave(0,1,0,1,0,0) gives three offsets.
                    if (dx != 0 || dy != 0 || dz != 0) liste.add(new int[]{ dx, dy, dz });
                }
            }
        }
        return liste.toArray(new int[0][]);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        batisseur.m_61104_(FACING, EN_MARCHE);
    }

    /**
     * Une case tournée : le quart de tour horaire (vu d'en haut, nord → est) autour
     * de Y, selon l'orientation.
     */
    
    private static BlockPos tourner(int dx, int dy, int dz, Direction face) {
        // Le quart de tour autour de l'axe Y : vu d'en haut, nord → est → sud → ouest.
        return switch (face) {
            // The rule is (x,z) → (−z,x) per quarter turn; north offset (1,0,0) becomes (0,0,1)
            // facing east.
            case EAST -> new BlockPos(-dz, dy, dx);
            case SOUTH -> new BlockPos(-dx, dy, -dz);
            case WEST -> new BlockPos(dz, dy, -dx);
            default -> new BlockPos(dx, dy, dz);
        };
    }

    /** Les positions absolues des cases annexes, selon l'ancre et l'orientation. */
    
   public BlockPos[] autresCases(BlockPos ancrage, BlockState etat) {
        // States without FACING fall back to north, so offsets are never left unturned.
        Direction face = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
        BlockPos[] liste = new BlockPos[cases.length];
        for (int i = 0; i < cases.length; i++) {
            liste[i] = ancrage.m_121955_(tourner(cases[i][0], cases[i][1], cases[i][2], face));
        }
        return liste;
    }

    /**
     * Un point (x, y, z) du cube, exprimé en coordonnées monde, après la rotation
     * qui oriente le bloc. Délégué au {@link GenerateurBlock}.
     */
    public static Vec3 versMonde(BlockPos ancrage, BlockState etat, double x, double y, double z) {
        return GenerateurBlock.versMonde(ancrage, etat, x, y, z);
    }

    // ---- Placement ----

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        // On oriente l'ancre vers le poseur ; chaque autre case doit pouvoir être remplacée.
        BlockState pose = m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
        for (BlockPos autre : autresCases(contexte.m_8083_(), pose)) {
            // A single occupied cell rejects the whole placement, so shells never overwrite
            // blocks.
            if (!contexte.m_43725_().m_8055_(autre).m_60629_(contexte)) return null; // place prise
        }
        return pose;
    }

    @Override
    public void m_6402_(Level monde, BlockPos ou, BlockState etat, @Nullable LivingEntity poseur, ItemStack objet) {
        super.m_6402_(monde, ou, etat, poseur, objet);
        // Shells are placed only on the server; the client gets them through the block updates.
        if (monde.m_5776_()) return;
        var cases = autresCases(ou, etat);
        for (BlockPos autre : cases) {
            // Shells are set with flag 3, so they trigger block updates and are sent to clients.
            monde.m_7731_(autre, Atelier.COQUILLE.get().m_49966_(), 3);
            // Each shell records its anchor so it can refer back to the block entity.
            if (monde.m_7702_(autre) instanceof CoquilleBlockEntity coquille) coquille.dependDe(ou);
        }
        for (BlockPos pos : cases) {
        }
        // Prévenir les voisins de l'ancre et de chaque coquille.
        reveillerLesVoisins(monde, ou);
        // Neighbours are woken only after every shell exists, so they see the final shape.
        for (BlockPos autre : cases) reveillerLesVoisins(monde, autre);
    }

    /**
     * Redemande à chaque voisin son état face à cette case, et l'applique s'il a
     * changé.
     */
    private static void reveillerLesVoisins(Level monde, BlockPos ou) {
        var ici = monde.m_8055_(ou);
        for (Direction cote : Direction.values()) {
            BlockPos voisin = ou.m_121945_(cote);
            var avant = monde.m_8055_(voisin);
            // The neighbour is asked from its own side, hence the opposite direction.
            var apres = avant.m_60728_(cote.m_122424_(), ici, monde, voisin, ou);
            // Only a changed state is written back, to avoid needless updates.
            if (apres != avant) monde.m_7731_(voisin, apres, 3);
        }
    }

    /**
     * Vrai si laCase est la case (dx, dy, dz) tournée selon l'orientation du bloc,
     * et si cote est la face attendue (tournée avec le bloc pour les faces
     * horizontales). Un cote null accepte toute face.
     */
    public static boolean estLaBride(BlockState etat, BlockPos ancrage, BlockPos laCase,
                                     @Nullable Direction cote, int dx, int dy, int dz, Direction face) {
        Direction orientation = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
        if (!laCase.equals(ancrage.m_121955_(tourner(dx, dy, dz, orientation)))) return false;
        // Vertical faces never turn with the block; a null side accepts any face once the cell
        // matches.
        if (cote == null || face.m_122434_() == Direction.Axis.Y) return cote == null || cote == face;
        Direction tournee = switch (orientation) {
            // Horizontal faces turn like the offsets: one clockwise step for east, two for south,
            // three counter-clockwise for west.
            case EAST -> face.m_122427_();
            case SOUTH -> face.m_122424_();
            case WEST -> face.m_122428_();
            default -> face;
        };
        return cote == tournee;
    }

    // ---- Un bloc Videe vide son réservoir quand il est cassé ----

    /** Le bloc dont la destruction déverse son contenu, là où il était. */
    public interface Videe {
        void viderSurLeSol(Level monde, BlockPos ou);
    }

    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos ou, BlockState remplacant, boolean bouge) {
        // Only a real removal clears shells; a state change within the same block keeps them.
        if (!etat.m_60713_(remplacant.m_60734_())) {
            // On déverse avant de retirer les coquilles.
            if (monde.m_7702_(ou) instanceof Videe videe) videe.viderSurLeSol(monde, ou);
            // L'ancre cassée, on retire ses coquilles.
            for (BlockPos autre : autresCases(ou, etat)) {
                // Only cells still holding a shell are removed, so anything else that took a cell
                // is left in place.
                if (monde.m_8055_(autre).m_60713_(Atelier.COQUILLE.get())) monde.m_7471_(autre, false);
            }
        }
        // The parent runs last so the block entity is still readable while the contents are
        // dumped.
        super.m_6810_(etat, monde, ou, remplacant, bouge);
    }

    // ---- Orientation ----
    public BlockState m_6843_(BlockState etat, Rotation rotation) {
        return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
    }

    public BlockState m_6943_(BlockState etat, Mirror miroir) {
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
    }

    // ---- BlockEntity ----

    protected abstract BlockEntityType<? extends BlockEntity> genre();

    /** Le tour serveur de la machine. */
    public abstract void tick(Level monde, BlockPos ou, BlockState etat, BlockEntity machine);

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level monde, BlockState etat,
                                                                  BlockEntityType<T> genre) {
        // Tick only on the server and only for this block's own entity type.
        if (monde.m_5776_() || genre != genre()) return null;
        return (niveau, ou, quel, machine) -> tick(niveau, ou, quel, machine);
    }

    // ---- Clic droit ----

    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou, Player joueur, BlockHitResult coup) {
        return ouvrirEn(monde, ou, joueur, ou);
    }

    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde, BlockPos ou, Player joueur, InteractionHand main, BlockHitResult coup) {
        return utiliserEn(objet, monde, ou, joueur, main);
    }

    /** Rend un objet au joueur : dans son inventaire, ou à ses pieds s'il n'y a pas de place. */
    public static void rendre(Player joueur, ItemStack objet) {
        // An empty stack is dropped silently; anything that does not fit in the inventory is
        // thrown at the player's feet.
        if (objet.m_41619_() || joueur.m_150109_().m_36054_(objet)) return;
        joueur.m_36176_(objet, false);
    }

    public InteractionResult m_6227_(BlockState etat__, Level monde__, BlockPos pos__, Player joueur__,
                                                           InteractionHand main__, BlockHitResult vise__) {
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem,
                etat__, monde__, pos__, joueur__, main__, vise__);
    }

    @Override
    public ItemInteractionResult port$avecObjet(ItemStack objet__, BlockState etat__, Level monde__, BlockPos pos__,
                                                Player joueur__, InteractionHand main__, BlockHitResult vise__) {
        return useItemOn(objet__, etat__, monde__, pos__, joueur__, main__, vise__);
    }

    @Override
    public InteractionResult port$sansObjet(BlockState etat__, Level monde__, BlockPos pos__, Player joueur__,
                                            BlockHitResult vise__) {
        return useWithoutItem(etat__, monde__, pos__, joueur__, vise__);
    }
}
