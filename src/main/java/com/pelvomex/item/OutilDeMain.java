package com.pelvomex.item;

import com.morecubic.port1201.Composants;
import com.morecubic.port1201.Objets;
import com.pelvomex.Atelier;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Outil tenu en main droite : chaque clic droit frappe la matière tenue en main gauche. Après
 * {@link #coupsParPiece()} coups, la pièce faite va dans l'inventaire, ou tombe à terre s'il
 * est plein. L'outil s'use d'un point à chaque coup.
 */
public abstract class OutilDeMain extends Item {

	public record Ouvrage(ItemStack fait, int combien) {}

	protected OutilDeMain(Properties proprietes) {
		super(proprietes);
	}

	/** Coups qu'il faut donner avant de voir paraître une pièce. */
	public abstract int coupsParPiece();

	/** Délai entre deux coups, en ticks. */
	protected int entreDeuxCoups() {
		return 8;
	}

	/** Ce que cet outil peut produire de la matière qu'on lui présente, ou rien. */
	@Nullable
	public abstract Ouvrage ouvrage(ItemStack matiere);

	protected abstract SoundEvent bruitDuCoup(boolean finie);

	protected abstract ParticleOptions etincelle(boolean finie);

	protected abstract String aide();

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level monde, Player joueur, InteractionHand main) {
		ItemStack outil = joueur.m_21120_(main);
		// Only the main hand strikes; the off hand holds the matter.
		if (main != InteractionHand.MAIN_HAND) return InteractionResultHolder.m_19098_(outil);
		ItemStack matiere = joueur.m_21206_();
		Ouvrage ouvrage = ouvrage(matiere);
		// Nothing happens when the matter makes nothing or is short of the count one piece needs.
		if (ouvrage == null || matiere.m_41613_() < ouvrage.combien())
			return InteractionResultHolder.m_19098_(outil);

		joueur.m_21011_(InteractionHand.MAIN_HAND, true);
		// The cooldown applies on both sides, so the client cannot strike faster than the server.
		joueur.m_36335_().m_41524_(this, entreDeuxCoups());
		if (monde.m_5776_()) return InteractionResultHolder.m_19092_(outil, true);

		// With COUPS at 5, the fifth strike finishes: counts 1 to 4 show progress, the fifth
		// resets to 0.
		int coups = Composants.getOrDefault(outil, Atelier.COUPS.get(), 0) + 1;
		boolean finie = coups >= coupsParPiece();
		frapper(monde, joueur, finie);
		// Le compteur de coups est gardé dans l'outil et revient à zéro à chaque pièce finie.
		Composants.set(outil, Atelier.COUPS.get(), finie ? 0 : coups);
		// L'outil s'use à chaque coup, pièce finie ou non.
		Objets.hurtAndBreak(outil, 1, joueur, EquipmentSlot.MAINHAND);
		if (finie) {
			// Matter is taken only on the finishing strike, not on each blow.
			matiere.m_41774_(ouvrage.combien());
			// A copy is given, so the shared Ouvrage stack is never handed out itself.
			ItemStack faite = ouvrage.fait().m_41777_();
			// A full inventory drops the piece at the player's feet.
			if (!joueur.m_150109_().m_36054_(faite)) joueur.m_36176_(faite, false);
		} else {
			joueur.m_5661_(Component.m_237110_("message.moreindustry_workshop.outil.coups", coups, coupsParPiece()), true);
		}
		return InteractionResultHolder.m_19096_(outil);
	}

	private void frapper(Level monde, Player joueur, boolean finie) {
		// Le son est joué à la position du joueur.
		monde.m_5594_(null, joueur.m_20183_(), bruitDuCoup(finie), SoundSource.PLAYERS,
				finie ? 0.7F : 0.45F, finie ? 1.1F : 1.4F + monde.f_46441_.m_188501_() * 0.25F);
		// Particles are sent only from a server level; the client path left earlier anyway.
		if (!(monde instanceof ServerLevel jeu)) return;
		// The point sits 0.9 blocks ahead of the eyes and 0.45 lower, near the hands.
		Vec3 devant = joueur.m_146892_().m_82549_(joueur.m_20154_().m_82490_(0.9)).m_82492_(0, 0.45, 0);
		jeu.m_8767_(etincelle(finie), devant.f_82479_, devant.f_82480_, devant.f_82481_,
				finie ? 14 : 6, 0.12, 0.12, 0.12, 0.12);
	}

	@Override
	public void m_7373_(ItemStack pile, @org.jetbrains.annotations.Nullable Level contexte, List<Component> lignes,
			TooltipFlag drapeau) {
		lignes.add(Component.m_237115_(aide()).m_130940_(ChatFormatting.GRAY));
		int coups = Composants.getOrDefault(pile, Atelier.COUPS.get(), 0);
		if (coups > 0) lignes.add(Component.m_237110_("message.moreindustry_workshop.outil.coups",
				coups, coupsParPiece()).m_130940_(ChatFormatting.DARK_GRAY));
	}

	@Override
	public boolean hasCraftingRemainingItem(ItemStack pile) {
		return true;
	}

	/** L'outil usé d'un point reste dans la grille ; s'il casse, il ne reste rien. */
	@Override
	public ItemStack getCraftingRemainingItem(ItemStack pile) {
		ItemStack reste = pile.m_41777_();
		// The remainder is one tool even when the grid stack held several.
		reste.m_41764_(1);
		int use = reste.m_41773_() + 1;
		// Reaching max damage returns the empty stack, so a worn-out tool leaves nothing.
		if (use >= reste.m_41776_()) return ItemStack.f_41583_;
		reste.m_41721_(use);
		return reste;
	}

	/** Le type de particule vu comme ses options. */
	protected static ParticleOptions particule(ParticleType<?> type) {
		return (ParticleOptions) type;
	}
}
