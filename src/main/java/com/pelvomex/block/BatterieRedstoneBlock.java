package com.pelvomex.block;

import com.morecubic.port1201.Composants;
import com.pelvomex.Atelier;
import com.pelvomex.block.entity.BatterieBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Batterie de redstone — **25 kRF**, orientée vers son poseur.
 *
 * Elle ne se recharge pas ({@link #rechargeable()} est faux).
 *
 * Détruite, elle rend un bloc qui emporte sa charge ; posée, le bloc reprend la
 * charge de l'objet.
 */
public class BatterieRedstoneBlock extends BatterieBlock {

    /** La face tournée vers le poseur. */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /** La forme du bloc, la même quelle que soit l'orientation. */
    private static final VoxelShape FORME = m_49796_(3.5, 0, 2, 12.5, 9, 14);

    public BatterieRedstoneBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // Default state faces north until placement picks a real direction.
        m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        batisseur.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        // La face tournée vers le poseur.
        return this.m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
    }

    @Override
    public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos ou, CollisionContext contexte) {
        return FORME;
    }

    @Override
    public BlockState m_6843_(BlockState etat, Rotation rotation) {
        // Rotating only turns FACING; the shape stays fixed, so it is not rotated.
        return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState etat, Mirror miroir) {
        // Mirroring is expressed as the rotation that maps the current facing.
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
    }

    // ---- son identité : 25 kRF, non rechargeable ----

    @Override
    public int capacite() { return 25_000; }

    @Override
    public boolean rechargeable() { return false; }

    // ---- elle hérite de la charge : la pose garde ce qu'il lui restait ----

    /** La charge restant, sur la batterie qu'on tenait : la recopier sur le bloc posé. */
    @Override
    public void m_6402_(Level monde, BlockPos ou, BlockState etat, LivingEntity poseur, ItemStack objet) {
        // The parent runs first so the block entity exists before the charge is copied onto it.
        super.m_6402_(monde, ou, etat, poseur, objet);
        if (monde.m_7702_(ou) instanceof BatterieBlockEntity batterie) {
            // The charge stored on the item is handed over as it is; when the item has none,
            // prendreLaCharge decides what happens.
            batterie.prendreLaCharge(Composants.get(objet, Atelier.CHARGE.get()));
        }
    }

    /**
     * Détruite, elle rend un bloc qui emporte sa charge ; vidée, elle ne rend rien.
     * Sans son BE, on s'en remet au butin ordinaire.
     */
    @Override
    public List<ItemStack> m_49635_(BlockState etat, LootParams.Builder parametres) {
        // The block entity comes from the loot context; without it the ordinary drop is used.
        BlockEntity machine = parametres.m_287159_(LootContextParams.f_81462_);
        if (machine instanceof BatterieBlockEntity batterie) {
            int reste = batterie.reste();
            // An empty battery drops nothing at all.
            if (reste <= 0) return List.of();
            ItemStack rendue = new ItemStack(this);
            // Pleine, elle ne porte rien de plus qu'un bloc neuf : pas de charge à
            // inscrire (et le stack s'empile avec les blocs de même nature).
            if (reste < capacite()) Composants.set(rendue, Atelier.CHARGE.get(), reste);
            return List.of(rendue);
        }
        return super.m_49635_(etat, parametres);
    }
}
