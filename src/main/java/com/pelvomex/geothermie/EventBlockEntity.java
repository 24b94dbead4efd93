package com.pelvomex.geothermie;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Son petit cerveau : il alterne repos et éruption*/
public class EventBlockEntity extends BlockEntity {

	/** Combien de temps un geyser tient debout, en ticks (2,5 s)*/
	private static final int ERUPTION = 50;

	/** Ce qu'il reste à attendre avant le prochain changement*/
	private int avant = -1;

	public EventBlockEntity(BlockPos ou, BlockState etat) {
		super(Geothermie.EVENT_BE.get(), ou, etat);
	}

	void respirer(Level monde, BlockPos ou, BlockState etat) {
		// A negative value means "not yet started", so the first wait follows the current state:
		// 50 ticks when erupting, or a random 200 to 399 ticks at rest.
		if (avant < 0) {
			avant = attente(monde, etat.m_61143_(EventBlock.ERUPTION));
		}
		boolean crache = etat.m_61143_(EventBlock.ERUPTION);
		// On each switch the next wait is chosen: 50 ticks when erupting, or 200 to 399 at rest.
		if (--avant <= 0) {
			crache = !crache;
			avant = attente(monde, crache);
			// Flag 3 updates neighbours and sends the state to clients, which is what starts their
			// jets.
			monde.m_7731_(ou, etat.m_61124_(EventBlock.ERUPTION, crache), 3);
			if (crache) {
				EventBlock.sonner(monde, ou);
			}
		}
		// Entities are pushed on every tick of the eruption, not only on the first one.
		if (crache) {
			EventBlock.projeter(monde, ou);
		}
	}

	/** L'attente d'un état : 50 ticks d'éruption, ou 200 à 399 de repos*/
	private static int attente(Level monde, boolean crache) {
		return crache ? ERUPTION : 200 + monde.f_46441_.m_188503_(200);
	}
}
