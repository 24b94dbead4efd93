/*
 * Geothermal generator block: a BlocMulticase built with pave(0, 1, 0, 1, 0, 1) whose block entity
 * is GeothermiqueBlockEntity. tick forwards each call to tourner, which sets EN_MARCHE. EN_MARCHE
 * then decides whether the chimney particles are drawn. Using the block on the server shows the
 * entity's status message to the player.
 */
package com.pelvomex.geothermie;

import com.pelvomex.block.BlocMulticase;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Le générateur géothermique : sa cheminée fume quand il produit*/
public class GeothermiqueBlock extends BlocMulticase {

	/** Le haut de la cheminée, en blocs depuis l'ancrage*/
	public static final Vec3 CHEMINEE = new Vec3(1.62, 2.05, 1.5);

	/** La borne qui rend l'énergie*/
	public static final Vec3[] BORNE = { new Vec3(0.125, 1.54, 0.5625) };

	public GeothermiqueBlock(BlockBehaviour.Properties proprietes) {
		super(proprietes, pave(0, 1, 0, 1, 0, 1));
	}

	@Override
	public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
		return new GeothermiqueBlockEntity(ou, etat);
	}

	@Override
	protected BlockEntityType<? extends BlockEntity> genre() {
		return Geothermie.GENERATEUR_BE.get();
	}

	@Override
	public void tick(Level monde, BlockPos ou, BlockState etat, BlockEntity machine) {
		((GeothermiqueBlockEntity) machine).tourner(monde, ou, etat);
	}

	@Override
	public InteractionResult ouvrirEn(Level monde, BlockPos ancrage, Player joueur, BlockPos cliquee) {
		// The message is read from the entity at the anchor, not at the clicked cell, and is sent
		// only when m_5776_ is false.
		if (!monde.m_5776_() && monde.m_7702_(ancrage) instanceof GeothermiqueBlockEntity generateur) {
			joueur.m_5661_(generateur.message(), true);
		}
		// Both sides return a result, chosen by m_19078_ from m_5776_.
		return InteractionResult.m_19078_(monde.m_5776_());
	}

	/** Fumée quand il travaille*/
	@Override
	public void m_214162_(BlockState etat, Level monde, BlockPos ou, RandomSource hasard) {
		if (!etat.m_61143_(EN_MARCHE)) {
			return;
		}
		// CHEMINEE is relative to the anchor, and versMonde turns it into world coordinates using
		// the state. Each of the two particles is then offset by up to 0.075 on x and z, since (r
		// − 0.5) × 0.15 with r from m_188500_.
		Vec3 p = versMonde(ou, etat, CHEMINEE.f_82479_, CHEMINEE.f_82480_, CHEMINEE.f_82481_);
		for (int i = 0; i < 2; i++) {
			monde.m_7106_(ParticleTypes.f_123796_,
					p.f_82479_ + (hasard.m_188500_() - 0.5) * 0.15, p.f_82480_,
					p.f_82481_ + (hasard.m_188500_() - 0.5) * 0.15,
					0, 0.12 + hasard.m_188500_() * 0.05, 0);
		}
	}
}
