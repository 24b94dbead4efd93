/*
 * Implements a cable spool block in two sizes, whose block state records the shaft axis, the wood
 * and what the spool carries, but never a count. Clicking with a cable item fills an empty spool
 * if the stack holds at least the spool's capacity. Clicking with an empty hand gives back a full
 * stack of the matching cable and empties the spool. Every click goes through m_6227_, which hands
 * both paths to ItemInteractionResult.utiliser; the two port$ hooks forward to the same two
 * methods.
 */
package com.pelvomex.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.pelvomex.Atelier;
import com.pelvomex.item.CableItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * La bobine : grande (capacité 64) ou petite (16). Un clic avec un câble
 * la remplit quand elle est vide ; un clic sans objet la vide d'un trait
 * dans l'inventaire.
 */
public class BobineBlock extends Block implements Utilisable {

    /**
     * Placement only ever sets X or Z here, and the shape code treats any value other than X as Z.
     */
    public static final EnumProperty<Direction.Axis> AXE = BlockStateProperties.f_61364_;
    /** Le bois dont la bobine est faite. */
    public static final EnumProperty<Bois> BOIS = EnumProperty.m_61587_("bois", Bois.class);
    /**
     * VIDE is the only value that accepts a fill, and the only one on which an empty-handed click
     * does nothing.
     */
    public static final EnumProperty<Contenu> CONTENU = EnumProperty.m_61587_("contenu", Contenu.class);

    /** Une forme par taille et par axe. */
    private static final VoxelShape GRANDE_X = Block.m_49796_(0, 0, 1, 16, 16, 15);
    /**
     * Values are in sixteenths of a block: the large spool runs the full length of its axis, with
     * a one-sixteenth inset on the two other sides.
     */
    private static final VoxelShape GRANDE_Z = Block.m_49796_(1, 0, 0, 15, 16, 16);
    /**
     * The small spool is 9 sixteenths tall and narrower across its shaft than along it.
     */
    private static final VoxelShape PETITE_X = Block.m_49796_(3.75, 0, 3.5, 12.25, 9, 12.5);
    private static final VoxelShape PETITE_Z = Block.m_49796_(3.5, 0, 3.75, 12.5, 9, 12.25);

    /**
     * A filled spool always holds exactly its capacity, because the state stores only the kind of
     * cable, so filling and emptying both move this whole amount.
     */
    public static final int GRANDE = 64;
    public static final int PETITE = 16;

    /**
     * Fixed per block instance, so the large and small spools are separate blocks sharing this
     * class.
     */
    private final boolean grande;

    /** Ce que la bobine porte. */
    public enum Contenu implements StringRepresentable {
        VIDE("vide"),
        CUIVRE("cuivre"),
        GAINE("gaine");

        private final String nom;

        Contenu(String nom) {
            this.nom = nom;
        }

        /**
         * This name is the value written into the block state for CONTENU.
         */
        @Override
        public String m_7912_() {
            return nom;
        }
    }

    public BobineBlock(boolean grande, BlockBehaviour.Properties proprietes) {
        super(proprietes);
        this.grande = grande;
        // Default state is an empty oak spool lying along X.
        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(AXE, Direction.Axis.X)
                .m_61124_(BOIS, Bois.OAK)
                .m_61124_(CONTENU, Contenu.VIDE));
    }

    /**
     * For example, a large spool gives 64 and a small one gives 16; both filling and emptying use
     * this count.
     */
    public int capacite() {
        return grande ? GRANDE : PETITE;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        // Every property set in the constructor or on placement must be listed here for the state
        // to accept it.
        batisseur.m_61104_(new Property[]{AXE, BOIS, CONTENU});
    }

    @Override
    public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos ou, CollisionContext contexte) {
        boolean surX = etat.m_61143_(AXE) == Direction.Axis.X;
        if (grande) return surX ? GRANDE_X : GRANDE_Z;
        return surX ? PETITE_X : PETITE_Z;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        // The shaft follows the axis of the placer's horizontal facing: a player looking north
        // gets a Z spool.
        return m_49966_().m_61124_(AXE, contexte.m_8125_().m_122434_());
    }

    @Override
    public BlockState m_6843_(BlockState etat, Rotation rotation) {
        // A half turn or no turn leaves the axis as it is; only a quarter turn swaps X and Z.
        if (rotation != Rotation.CLOCKWISE_90 && rotation != Rotation.COUNTERCLOCKWISE_90) return etat;
        return etat.m_61124_(AXE, etat.m_61143_(AXE) == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X);
    }

    /**
     * Empties a full spool into the clicker's inventory; on an empty spool it passes, so nothing
     * else is consumed by the click.
     */
    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou, Player joueur, BlockHitResult coup) {
        Contenu contenu = etat.m_61143_(CONTENU);
        if (contenu == Contenu.VIDE) return InteractionResult.PASS;
        // Only the server side makes the stack, changes the block and plays the sound; the client
        // just reports success.
        if (!monde.m_5776_()) {
            // GAINE gives back CABLE and CUIVRE gives back CABLE_CUIVRE, always capacite() items,
            // e.g. 16 from a small spool.
            ItemStack cables = new ItemStack(contenu == Contenu.GAINE ? Atelier.CABLE.get() : Atelier.CABLE_CUIVRE.get(), capacite());
            // Whatever the inventory does not take is dropped by the player instead of being lost.
            if (!joueur.m_150109_().m_36054_(cables)) joueur.m_36176_(cables, false);
            monde.m_7731_(ou, etat.m_61124_(CONTENU, Contenu.VIDE), Block.f_152402_);
            monde.m_5594_(null, ou, SoundEvents.f_12019_, SoundSource.BLOCKS, 0.6f, 0.7f);
        }
        return InteractionResult.m_19078_(monde.m_5776_());
    }

    /**
     * Fills an empty spool from the held cable stack; any other item, or a spool that is already
     * full, falls back to the empty-handed path.
     */
    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde, BlockPos ou, Player joueur, InteractionHand main, BlockHitResult coup) {
        if (!(objet.m_41720_() instanceof CableItem cable) || etat.m_61143_(CONTENU) != Contenu.VIDE) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // Creative players fill without needing or spending any cables.
        boolean creatif = joueur.m_150110_().f_35937_;
        // For example, a small spool clicked with 10 cables shows the message with 16 and still
        // reports success, so the click ends there and the spool stays empty.
        if (!creatif && objet.m_41613_() < capacite()) {
            if (!monde.m_5776_()) joueur.m_5661_(Component.m_237110_("message.moreindustry_workshop.bobine.pas_assez", new Object[]{capacite()}), true);
            return ItemInteractionResult.sidedSuccess(monde.m_5776_());
        }
        if (!monde.m_5776_()) {
            // Takes exactly the capacity: 40 cables on a small spool leave 24 in hand.
            if (!creatif) objet.m_41774_(capacite());
            // The cable item's gaine() flag decides between the two filled contents.
            monde.m_7731_(ou, etat.m_61124_(CONTENU, cable.gaine() ? Contenu.GAINE : Contenu.CUIVRE), Block.f_152402_);
            monde.m_5594_(null, ou, SoundEvents.f_12642_, SoundSource.BLOCKS, 0.8f, 0.7f);
        }
        return ItemInteractionResult.sidedSuccess(monde.m_5776_());
    }

    @Override
    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos pos, Player joueur,
            InteractionHand main, BlockHitResult vise) {
        // Both interaction paths come into this block through here.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, etat, monde, pos, joueur,
                main, vise);
    }

    @Override
    public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos pos,
            Player joueur, InteractionHand main, BlockHitResult vise) {
        // Port hook for a click with an item; it runs the same logic as useItemOn.
        return useItemOn(objet, etat, monde, pos, joueur, main, vise);
    }

    @Override
    public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos pos, Player joueur,
            BlockHitResult vise) {
        // Port hook for an empty-handed click; it runs the same logic as useWithoutItem.
        return useWithoutItem(etat, monde, pos, joueur, vise);
    }

}
