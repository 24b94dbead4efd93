/*
 * A pipe block with six boolean side properties that are recomputed on placement and whenever a
 * neighbour changes. seBranche decides each side: another TuyauBlock always connects, and any
 * other block connects only if it exposes a fluid handler on the face turned toward the pipe. The
 * outline is the central core plus one arm for each side set to true. Drawing is left to the block
 * entity renderer, and the server-side ticker hands every tick to TuyauBlockEntity.couler.
 */
package com.pelvomex.plomberie;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.Caps;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * La pierre angulaire du système : un tuyau garde une sortie possible dans chaque direction et, à
 * chaque côté où il y a quelque chose à brancher, il ajoute une branche autour du noyau.
 *
 * <p>Les branches sont des propriétés d'état, pas des blocs séparés : le bloc change d'apparence
 * et de boîtes de collision selon ses voisins, et Minecraft se débrouille du reste.
 */
public class TuyauBlock extends Block implements EntityBlock
{
    public static final BooleanProperty NORD = BooleanProperty.m_61465_("nord");
    public static final BooleanProperty SUD = BooleanProperty.m_61465_("sud");
    public static final BooleanProperty EST = BooleanProperty.m_61465_("est");
    public static final BooleanProperty OUEST = BooleanProperty.m_61465_("ouest");
    public static final BooleanProperty HAUT = BooleanProperty.m_61465_("haut");
    public static final BooleanProperty BAS = BooleanProperty.m_61465_("bas");

    /**
     * brancher, the shape and neighbour updates all go through this map, so every one of the six
     * directions needs an entry or get returns null.
     */
    public static final Map<Direction, BooleanProperty> COTES = new EnumMap<>(Direction.class);

    static
    {
        COTES.put(Direction.NORTH, NORD);
        COTES.put(Direction.SOUTH, SUD);
        COTES.put(Direction.EAST, EST);
        COTES.put(Direction.WEST, OUEST);
        COTES.put(Direction.UP, HAUT);
        COTES.put(Direction.DOWN, BAS);
    }

    /** Le noyau, et une forme par branche. */
    private static final VoxelShape CORPS = Block.m_49796_(5, 5, 5, 11, 11, 11);
    private static final Map<Direction, VoxelShape> BRAS = new EnumMap<>(Direction.class);

    static
    {
        BRAS.put(Direction.NORTH, Block.m_49796_(5, 5, 0, 11, 11, 5));
        BRAS.put(Direction.SOUTH, Block.m_49796_(5, 5, 11, 11, 11, 16));
        BRAS.put(Direction.WEST, Block.m_49796_(0, 5, 5, 5, 11, 11));
        BRAS.put(Direction.EAST, Block.m_49796_(11, 5, 5, 16, 11, 11));
        BRAS.put(Direction.DOWN, Block.m_49796_(5, 0, 5, 11, 5, 11));
        BRAS.put(Direction.UP, Block.m_49796_(5, 11, 5, 11, 16, 11));
    }

    public TuyauBlock(BlockBehaviour.Properties proprietes)
    {
        super(proprietes);
        // Every side starts unconnected, and placement then fills in the real sides through
        // brancher.
        BlockState depart = this.f_49792_.m_61090_();
        for (BooleanProperty cote : COTES.values())
            depart = depart.m_61124_(cote, false);
        m_49959_(depart);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur)
    {
        // The six properties have to be declared here, or the state cannot hold them and setting
        // them would fail.
        batisseur.m_61104_(NORD, SUD, EST, OUEST, HAUT, BAS);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext contexte)
    {
        return brancher(contexte.m_43725_(), contexte.m_8083_(), m_49966_());
    }

    @Override
    public BlockState m_7417_(BlockState etat, Direction cote, BlockState voisin,
                              LevelAccessor monde, BlockPos ou, BlockPos ouVoisin)
    {
        // Only the side that changed is recomputed. The neighbour is asked about the opposite
        // direction, the face turned toward this pipe, so a tank to the east is checked on its
        // WEST face.
        return etat.m_61124_(COTES.get(cote), seBranche(monde, ouVoisin, cote.m_122424_()));
    }

    /**
     * Est-ce qu'il y a quelque chose à brancher là ? Un autre tuyau, ou un bloc qui expose la
     * capacité de fluide du côté du tuyau.
     */
    public static boolean seBranche(LevelReader monde, BlockPos ou, Direction versLeTuyau)
    {
        BlockState etat = monde.m_8055_(ou);
        if (etat.m_60734_() instanceof TuyauBlock)
            return true;
        // Capabilities need a Level. With any other reader, only other pipes count as connections.
        return monde instanceof Level niveau
                && Caps.get(
                        niveau, Capabilities.FluidHandler.BLOCK, ou, etat, niveau.m_7702_(ou), versLeTuyau) != null;
    }

    public static BlockState brancher(LevelReader monde, BlockPos ou, BlockState etat)
    {
        BlockState branche = etat;
        for (Map.Entry<Direction, BooleanProperty> entree : COTES.entrySet())
        {
            Direction cote = entree.getKey();
            // For each direction, the block next to the pipe on that side is tested on its face
            // pointing back at the pipe.
            branche = branche.m_61124_(entree.getValue(), seBranche(monde, ou.m_121945_(cote), cote.m_122424_()));
        }
        return branche;
    }

    @Override
    public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos ou, CollisionContext contexte)
    {
        // The core spans 5 to 11 on each axis, and each arm runs from the core to the block edge.
        // For example, the north arm covers z 0 to 5. Connected arms are merged into the core one
        // by one.
        VoxelShape forme = CORPS;
        for (Map.Entry<Direction, BooleanProperty> entree : COTES.entrySet())
            if (etat.m_61143_(entree.getValue()))
                forme = Shapes.m_83110_(forme, BRAS.get(entree.getKey()));
        return forme;
    }

    /** Tout est fait dans le renderer, branches comprises. */
    @Override
    public RenderShape m_7514_(BlockState etat)
    {
        // No block model is drawn. The whole pipe, branches included, comes from the block entity
        // renderer.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public BlockEntity m_142194_(BlockPos ou, BlockState etat)
    {
        return new TuyauBlockEntity(ou, etat);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level monde, BlockState etat,
                                                                  BlockEntityType<T> genre)
    {
        // The ticker is returned only on the server and only for the pipe block entity type. The
        // client gets null, so couler never runs there.
        if (monde.m_5776_() || genre != Plomberie.TUYAU_BE.get())
            return null;
        // The cast holds because the type check above limits this ticker to TuyauBlockEntity.
        return (niveau, ou, quel, machine) ->
                TuyauBlockEntity.couler(niveau, ou, (TuyauBlockEntity) machine);
    }
}
