package com.pelvomex.geothermie;

import com.morecubic.port1201.Registres;
import com.pelvomex.block.BlocMulticase;
import com.pelvomex.block.Branchements;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;

/**
 * Le générateur géothermique : il sonde l'eau chaude sous ses colonnes et produit du
 * courant selon le nombre de sources trouvées.
 */
public class GeothermiqueBlockEntity extends BlockEntity implements Branchements {

	/** Le rendement plancher : une eau chaude maigre fait quand même tourner la roue*/
	public static final int MINIMUM = 20;

	/** Le rendement plafond*/
	public static final int MAXIMUM = 160;

	/** Le tampon d'énergie*/
	public static final int CAPACITE = 64_000;

	/** Le stock d'énergie, ouvert à l'extraction seulement*/
	private final Sortie sortie = new Sortie();

	/** La dernière trouvaille de la sonde*/
	private Sonde.Trouvaille trouvaille = Sonde.Trouvaille.RIEN;

	/** Compte à rebours avant la prochaine sonde, relancé à 200 ticks*/
	private int avantDeSonder;

	/** La roue d'inertie, pour le rendu*/
	public float angle;

	public float vitesse;

	public double dernierInstant = -1;

	public GeothermiqueBlockEntity(BlockPos ou, BlockState etat) {
		super(Geothermie.GENERATEUR_BE.get(), ou, etat);
	}

	@Override
	public IEnergyStorage courant(@Nullable Direction cote) {
		return sortie;
	}

	@Override
	public Vec3[] bornes() {
		return GeothermiqueBlock.BORNE;
	}

	/**
	 * Le rendement du moment : rien sans source, sinon {@link #MINIMUM} plus une demi-unité
	 * par source, plafonné à {@link #MAXIMUM}.
	 */
	public int production() {
		// Example: 90 sources give 20 + 45 = 65. Reaching the 160 cap takes at least 280 sources.
		return trouvaille.sources() <= 0 ? 0 : Math.min(MAXIMUM, MINIMUM + trouvaille.sources() / 2);
	}

	public int profondeur() {
		return trouvaille.y();
	}

	public int stock() {
		return sortie.getEnergyStored();
	}

	/** Le message d'état montré au joueur*/
	public Component message() {
		if (trouvaille.sources() <= 0) {
			return Component.m_237115_("message.moreindustry_workshop.geothermique.rien");
		}
		return Component.m_237110_("message.moreindustry_workshop.geothermique.marche",
				trouvaille.y(), trouvaille.sources(), production(),
				sortie.getEnergyStored());
	}

	public void tourner(Level monde, BlockPos ou, BlockState etat) {
		// avantDeSonder starts at 0, so the first tick always probes. After that, probing happens
		// once every 200 ticks.
		if (--avantDeSonder <= 0) {
			avantDeSonder = 200;
			List<BlockPos> colonnes = new ArrayList<>();
			colonnes.add(ou);
			// Only the machine's other cells on the anchor's own level are probed, so each column
			// is counted once.
			if (etat.m_60734_() instanceof BlocMulticase machine) {
				for (BlockPos ici : machine.autresCases(ou, etat)) {
					if (ici.m_123342_() == ou.m_123342_()) {
						colonnes.add(ici);
					}
				}
			}
			var avant = trouvaille;
			trouvaille = Sonde.sonder(monde, colonnes, Geothermie.EAU_CHAUDE_TAG);
			// Save and resync only when the finding changes, so clients can show the depth and
			// source count.
			if (!avant.equals(trouvaille)) {
				m_6596_();
				monde.m_7260_(ou, etat, etat, 3);
			}
		}
		int fe = production();
		// Production stops once the buffer is full. Clients see that through EN_MARCHE.
		boolean marche = fe > 0 && sortie.getEnergyStored() < CAPACITE;
		if (marche) {
			sortie.produire(fe);
		}
		if (etat.m_61143_(BlocMulticase.EN_MARCHE) != marche) {
			monde.m_7731_(ou, etat.m_61124_(BlocMulticase.EN_MARCHE, marche), 3);
		}
	}

	private final class Sortie extends EnergyStorage {

		Sortie() {
			// The receive limit is 0, so other machines can only extract energy, never insert it.
			// Extraction per call is capped at the full capacity.
			super(CAPACITE, 0, CAPACITE);
		}

		void produire(int combien) {
			// Clamped at capacity. Example: 63,990 stored plus 65 gives 64,000.
			energy = Math.min(capacity, energy + combien);
			m_6596_();
		}

		void poser(int valeur) {
			// Saved values are clamped into the range 0 to capacity.
			energy = Math.max(0, Math.min(valeur, capacity));
		}

		@Override
		public int extractEnergy(int demande, boolean simulation) {
			int rendu = super.extractEnergy(demande, simulation);
			// Simulated or empty extractions leave the block unchanged.
			if (rendu > 0 && !simulation) {
				m_6596_();
			}
			return rendu;
		}
	}

	// --- synchronisation et sauvegarde ---

	@Override
	public CompoundTag m_5995_() {
		Registres.acces();
		CompoundTag etiquette = new CompoundTag();
		m_183515_(etiquette);
		return etiquette;
	}

	@Override
	@Nullable
	public Packet<ClientGamePacketListener> m_58483_() {
		return ClientboundBlockEntityDataPacket.m_195640_(this);
	}

	@Override
	public void m_142466_(CompoundTag etiquette) {
		Registres.acces();
		super.m_142466_(etiquette);
		sortie.poser(etiquette.m_128451_("courant"));
		// An old save without "sources" falls back to RIEN rather than a depth of 0 with 0
		// sources.
		trouvaille = etiquette.m_128441_("sources")
				? new Sonde.Trouvaille(etiquette.m_128451_("profondeur"), etiquette.m_128451_("sources"))
				: Sonde.Trouvaille.RIEN;
	}

	@Override
	protected void m_183515_(CompoundTag etiquette) {
		Registres.acces();
		super.m_183515_(etiquette);
		etiquette.m_128405_("courant", sortie.getEnergyStored());
		etiquette.m_128405_("profondeur", trouvaille.y());
		etiquette.m_128405_("sources", trouvaille.sources());
	}

	/** Une boîte de rendu élargie de deux blocs autour de l'ancrage.*/
	@Override
	public AABB getRenderBoundingBox() {
		return new AABB(m_58899_()).m_82400_(2.0D);
	}
}
