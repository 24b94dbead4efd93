/*
 * Geyser vent block, a plate two pixels high, whose ERUPTION property carries the eruption state
 * from server to client. The ticker picks a lambda by side. On the m_5776_ side it calls jaillir,
 * which reads ERUPTION to choose the particles. On the other side it hands the tick to
 * EventBlockEntity.respirer. That method flips ERUPTION and calls projeter and sonner here.
 */
package com.pelvomex.geothermie;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** L'évent de geyser : il respire, crache ses bulles, puis se calme*/
public class EventBlock extends BaseEntityBlock {

	/** Vrai pendant qu'il crache ; c'est lui qui dit aux clients d'éclater*/
	public static final BooleanProperty ERUPTION = BooleanProperty.m_61465_("eruption");

	/** Une plaque à fleur de sol, haute de deux pixels*/
	private static final VoxelShape FORME = Block.m_49796_(0, 0, 0, 16, 2, 16);

	public EventBlock(BlockBehaviour.Properties proprietes) {
		super(proprietes);
		// The default state starts at rest. ERUPTION is also declared in m_7926_ below, or the
		// state would have no such property to set.
		m_49959_(f_49792_.m_61090_().m_61124_(ERUPTION, false));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
		batisseur.m_61104_(ERUPTION);
	}

	@Override
	public RenderShape m_7514_(BlockState etat) {
		return RenderShape.MODEL;
	}

	@Override
	public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos ou, CollisionContext contexte) {
		return FORME;
	}

	@Nullable
	@Override
	public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
		return new EventBlockEntity(ou, etat);
	}

	/** Côté client, les jets de particules ; côté serveur, le rythme des éruptions*/
	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level monde, BlockState etat,
			BlockEntityType<T> genre) {
		// The server lambda calls respirer on entite, so it is typed as EventBlockEntity, matching
		// the Geothermie.EVENT_BE passed next to genre.
		return m_152132_(genre, Geothermie.EVENT_BE.get(), monde.m_5776_()
				? (niveau, pos, etatBloc, entite) -> jaillir(niveau, pos, etatBloc)
				: (niveau, pos, etatBloc, entite) -> entite.respirer(niveau, pos, etatBloc));
	}

	/** L'état du serveur, affiché sous forme de bulles et d'éclaboussures*/
	static void jaillir(Level monde, BlockPos ou, BlockState etat) {
		RandomSource hasard = monde.m_213780_();
		// At rest, about one call in four emits a single slow particle whose x and z lie between
		// 0.3 and 0.7 of the block.
		if (!etat.m_61143_(ERUPTION)) {
			if (hasard.m_188503_(4) == 0) {
				monde.m_7106_(ParticleTypes.f_123796_, ou.m_123341_() + 0.3 + hasard.m_188500_() * 0.4,
						ou.m_123342_() + 0.2, ou.m_123343_() + 0.3 + hasard.m_188500_() * 0.4, 0, 0.04, 0);
			}
			return;
		}
		// Six rounds during an eruption. Each sends one fast particle up from the middle (vertical
		// speed 0.6 to 1.1). It also sends one through m_6485_ at heights from 0.3 up to 0.3 + 5 ×
		// 0.6 = 3.3.
		for (int i = 0; i < 6; i++) {
			double vy = 0.6 + hasard.m_188500_() * 0.5;
			monde.m_7106_(ParticleTypes.f_123769_, ou.m_123341_() + 0.4 + hasard.m_188500_() * 0.2,
					ou.m_123342_() + 0.2, ou.m_123343_() + 0.4 + hasard.m_188500_() * 0.2,
					(hasard.m_188500_() - 0.5) * 0.2, vy, (hasard.m_188500_() - 0.5) * 0.2);
			monde.m_6485_(ParticleTypes.f_123796_, true,
					ou.m_123341_() + 0.5, ou.m_123342_() + 0.3 + i * 0.6, ou.m_123343_() + 0.5,
					(hasard.m_188500_() - 0.5) * 0.08, 0.25 + hasard.m_188500_() * 0.2,
					(hasard.m_188500_() - 0.5) * 0.08);
		}
		// Four still particles are scattered 2.5 to 4.5 blocks up, over x and z from -0.2 to 1.2.
		for (int i = 0; i < 4; i++) {
			monde.m_7106_(ParticleTypes.f_123804_,
					ou.m_123341_() + hasard.m_188500_() * 1.4 - 0.2,
					ou.m_123342_() + 2.5 + hasard.m_188500_() * 2.0,
					ou.m_123343_() + hasard.m_188500_() * 1.4 - 0.2, 0, 0, 0);
		}
	}

	/** Pousse tout ce qui se trouve au-dessus vers le haut, joueurs compris*/
	static void projeter(Level monde, BlockPos ou) {
		// Every entity found in the box from the vent's block and (0, 2, 0) gets its middle
		// velocity component set to 1.1. Its other two components are kept. f_19864_ is set and
		// m_183634_ is called.
		for (Entity qui : monde.m_45933_(null, new AABB(ou).m_82363_(0, 2, 0))) {
			qui.m_20334_(qui.m_20184_().f_82479_, 1.1, qui.m_20184_().f_82481_);
			qui.f_19864_ = true;
			qui.m_183634_();
		}
	}

	/**
	 * respirer calls this only on the tick an eruption starts. It plays two sounds with volumes 2
	 * and 1 and pitches 0.6 and 0.5.
	 */
	static void sonner(Level monde, BlockPos ou) {
		monde.m_5594_(null, ou, SoundEvents.f_11775_, SoundSource.BLOCKS, 2, 0.6f);
		monde.m_5594_(null, ou, SoundEvents.f_11937_, SoundSource.BLOCKS, 1, 0.5f);
	}
}
