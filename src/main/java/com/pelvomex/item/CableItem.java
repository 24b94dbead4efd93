package com.pelvomex.item;

import com.morecubic.port1201.Caps;
import com.morecubic.port1201.Composants;
import com.pelvomex.Atelier;
import com.pelvomex.block.BobineBlock;
import com.pelvomex.block.BoiteDerivationBlock;
import com.pelvomex.electricite.Bout;
import com.pelvomex.electricite.Lien;
import com.pelvomex.electricite.PointDeConnexion;
import com.pelvomex.electricite.Reseau;
import com.pelvomex.electricite.TientLeCable;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Câble : un premier clic accroche un bout, un second relie les deux points (16 blocs au plus).
 * Un clic hors du réseau pose une boîte de dérivation ; accroupi, on retire les liens du bloc visé.
 */
public class CableItem extends Item {

	private final boolean gaine;

	public CableItem(Item.Properties proprietes, boolean gaine) {
		super(proprietes);
		this.gaine = gaine;
	}

	public boolean gaine() {
		return gaine;
	}

	/** Distance maximale entre le clic et une machine voisine (comparée au carré). */
	private static final double TOUTE_PRES = 0.75;

	/**
	 * Clic avec le câble sur un bloc : accroche ou relie un bout, retire les liens en étant
	 * accroupi, ou pose une boîte de dérivation si rien du réseau n'est visé.
	 */
	@Override
	public InteractionResult onItemUseFirst(ItemStack cable, UseOnContext contexte) {
		Level monde = contexte.m_43725_();
		BlockPos ou = contexte.m_8083_();
		Player joueur = contexte.m_43723_();
		BlockState vise = monde.m_8055_(ou);
		boolean boite = vise.m_60734_() instanceof BoiteDerivationBlock;

		// Les bobines traitent elles-mêmes le clic avec le câble.
		if (vise.m_60734_() instanceof BobineBlock) return InteractionResult.PASS;
		// Ni porteur de câble ni stockage du réseau : on cherche une machine voisine du clic,
		// à défaut on pose une boîte de dérivation.
		if (!(vise.m_60734_() instanceof TientLeCable) && Reseau.stockage(monde, ou) == null) {
			// Crouching away from the network does nothing here; the later removal branch is never
			// reached for such a block.
			if (joueur != null && joueur.m_36341_()) return InteractionResult.PASS;
			BlockPos voisine = machineToutePres(monde, contexte.m_43720_());
			if (voisine == null) return poserUneBoite(cable, contexte);
			// The chosen neighbour replaces the clicked block, so the rest of the method anchors
			// to the machine instead.
			ou = voisine;
			vise = monde.m_8055_(ou);
		}

		// The client reports success without touching state; the server branch below does all
		// changes.
		if (monde.m_5776_()) return InteractionResult.SUCCESS; // le clic serveur fait tout
		ServerLevel niveau = (ServerLevel) monde;

		if (joueur != null && joueur.m_36341_()) {
			// Accroupi : on lâche le bout tenu, on retire les liens autour du bloc et on rend les
			// câbles (hors créatif), gainés et nus à part ; une boîte visée est retirée aussi.
			Composants.remove(cable, Atelier.BOUT_DE_CABLE.get());
			List<Lien> retires = Reseau.de(niveau).retirerAutourDe(niveau, ou);
			if (!retires.isEmpty()) {
				if (!joueur.m_150110_().f_35937_) {
					// Refunds match each removed link's kind: three sheathed and two bare links
					// give 3 CABLE and 2 CABLE_CUIVRE.
					int gaines = (int) retires.stream().filter(Lien::gaine).count();
					int nus = retires.size() - gaines;
					if (gaines > 0) net.minecraft.world.level.block.Block.m_49840_(monde, ou,
							new ItemStack(Atelier.CABLE.get(), gaines));
					if (nus > 0) net.minecraft.world.level.block.Block.m_49840_(monde, ou,
							new ItemStack(Atelier.CABLE_CUIVRE.get(), nus));
				}
				monde.m_5594_(null, ou, SoundEvents.f_12033_, SoundSource.BLOCKS, 0.8F, 0.8F);
			}
			// The box goes only after its links are gone, so no link is left pointing at an empty
			// position.
			if (boite) monde.m_7471_(ou, false);
			dire(joueur, !retires.isEmpty()
					? Component.m_237110_("message.moreindustry_workshop.cable.retires", retires.size())
					: Component.m_237115_("message.moreindustry_workshop.cable.aucun"));
			return InteractionResult.SUCCESS;
		}

		// Le bout s'ancre à la face de la boîte, au point de connexion de la machine s'il y en a
		// un, sinon au point cliqué.
		Vec3 borne = boite ? null : Caps.get(monde, PointDeConnexion.CAPACITE, ou, null);
		Bout ici = boite ? BoiteDerivationBlock.bout(ou, vise.m_61143_(BoiteDerivationBlock.FACING))
				: borne != null ? Bout.de(ou, borne)
				: Bout.de(ou, contexte.m_43720_());

		return accrocher(cable, niveau, joueur, ou, ici);
	}

	/**
	 * Le bloc voisin du clic le plus proche de lui, à moins de {@code TOUTE_PRES}, qui offre un
	 * point de connexion et un stockage du réseau.
	 */
	@Nullable
	private static BlockPos machineToutePres(Level monde, Vec3 clic) {
		BlockPos centre = BlockPos.m_274446_(clic);
		BlockPos meilleure = null;
		// The limit is compared squared: 0.75 × 0.75 = 0.5625, matched against a squared distance.
		double ecart = TOUTE_PRES * TOUTE_PRES;
		// Scans the 3×3×3 cube around the click block, 27 positions.
		for (BlockPos p : BlockPos.m_121940_(centre.m_7918_(-1, -1, -1), centre.m_7918_(1, 1, 1))) {
			if (Caps.get(monde, PointDeConnexion.CAPACITE, p, null) == null) continue;
			if (Reseau.stockage(monde, p) == null) continue;
			double d = new AABB(p).m_272282_(clic);
			if (d < ecart) {
				ecart = d;
				// The position is copied because the iterator reuses one mutable position.
				meilleure = p.m_7949_();
			}
		}
		return meilleure;
	}

	/** Clic hors du réseau : on y pose une boîte de dérivation et on l'accroche. */
	private InteractionResult poserUneBoite(ItemStack cable, UseOnContext contexte) {
		Level monde = contexte.m_43725_();
		// Sur les blocs de ces deux tags, la boîte se pose toujours par-dessus.
		Direction face = contexte.m_43719_();
		BlockState vise = monde.m_8055_(contexte.m_8083_());
		// For blocks in these two tags the face is forced to UP whatever side was clicked.
		if (vise.m_204336_(net.minecraft.tags.BlockTags.f_13039_) || vise.m_204336_(net.minecraft.tags.BlockTags.f_13032_))
			face = Direction.UP;
		BlockPos ou = contexte.m_8083_().m_121945_(face);
		BlockState etat = Atelier.BOITE_DERIVATION.get().m_49966_()
				.m_61124_(BoiteDerivationBlock.FACING, face);
		// La place doit être remplaçable et la boîte doit pouvoir y tenir.
		if (!monde.m_8055_(ou).m_247087_() || !etat.m_60710_(monde, ou)) return InteractionResult.PASS;
		Bout ici = BoiteDerivationBlock.bout(ou, face);
		Bout premier = Composants.get(cable, Atelier.BOUT_DE_CABLE.get());
		// Distance is checked before placing, so a box too far from the held end is never built.
		if (premier != null && premier.point().m_82554_(ici.point()) > 16.0) {
			if (!monde.m_5776_()) dire(contexte.m_43723_(),
					Component.m_237110_("message.moreindustry_workshop.cable.trop_loin", 16));
			return InteractionResult.FAIL;
		}
		// Only the server places the block and hooks the cable; the client stops at SUCCESS.
		if (monde.m_5776_()) return InteractionResult.SUCCESS;
		monde.m_7731_(ou, etat, 3);
		monde.m_5594_(null, ou, SoundEvents.f_11745_, SoundSource.BLOCKS, 0.8F, 1.2F);
		return accrocher(cable, (ServerLevel) monde, contexte.m_43723_(), ou, ici);
	}

	/**
	 * Pose ou relie un bout : le premier s'accroche, le second relie (un câble par lien, créatif exempté).
	 */
	private InteractionResult accrocher(ItemStack cable, ServerLevel niveau, Player joueur,
			BlockPos ou, Bout ici) {
		Bout premier = Composants.get(cable, Atelier.BOUT_DE_CABLE.get());
		// A second click on the same block re-anchors the end instead of making a zero-length
		// link.
		if (premier != null && !premier.ou().equals(ou)) {
			Lien lien = new Lien(premier, ici, gaine);
			// Au-delà de 16 blocs, le lien est refusé.
			if (lien.longueur() > 16.0) {
				dire(joueur, Component.m_237110_("message.moreindustry_workshop.cable.trop_loin",
						16));
				return InteractionResult.FAIL;
			}
			// When the network rejects the link, the held end is cleared so the next click starts
			// over.
			if (!Reseau.de(niveau).ajouter(niveau, lien)) {
				Composants.remove(cable, Atelier.BOUT_DE_CABLE.get());
				dire(joueur, Component.m_237115_("message.moreindustry_workshop.cable.deja"));
				return InteractionResult.FAIL;
			}
			// The new point becomes the held end, so clicks can chain links one after another.
			Composants.set(cable, Atelier.BOUT_DE_CABLE.get(), ici);
			// A null player counts as non-creative and still uses up one cable.
			if (joueur == null || !joueur.m_150110_().f_35937_) cable.m_41774_(1);
			niveau.m_5594_(null, ou, SoundEvents.f_12087_, SoundSource.BLOCKS, 0.8F, 0.6F);
			dire(joueur, Component.m_237110_("message.moreindustry_workshop.cable.relie",
					Math.round(lien.longueur())));
			return InteractionResult.SUCCESS;
		}
		Composants.set(cable, Atelier.BOUT_DE_CABLE.get(), ici);
		niveau.m_5594_(null, ou, SoundEvents.f_12087_, SoundSource.BLOCKS, 0.8F, 0.8F);
		dire(joueur, Component.m_237115_("message.moreindustry_workshop.cable.accroche"));
		return InteractionResult.SUCCESS;
	}

	/** Clic droit accroupi : lâcher le bout tenu, s'il y en a un. */
	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level monde, Player joueur, InteractionHand main) {
		ItemStack cable = joueur.m_21120_(main);
		if (joueur.m_36341_() && Composants.has(cable, Atelier.BOUT_DE_CABLE.get())) {
			if (!monde.m_5776_()) {
				Composants.remove(cable, Atelier.BOUT_DE_CABLE.get());
				monde.m_5594_(null, joueur.m_20183_(), SoundEvents.f_12033_, SoundSource.PLAYERS, 0.6F, 1.0F);
				dire(joueur, Component.m_237115_("message.moreindustry_workshop.cable.lache"));
			}
			// Success is reported on both sides; only the server removes the end and plays the
			// sound.
			return InteractionResultHolder.m_19092_(cable, monde.m_5776_());
		}
		return InteractionResultHolder.m_19098_(cable);
	}

	/** Le câble en main lâche son bout si le porteur s'éloigne trop du point d'accroche. */
	@Override
	public void m_6883_(ItemStack cable, Level monde, Entity porteur, int place, boolean enMain) {
		if (monde.m_5776_() || !enMain) return;
		Bout bout = Composants.get(cable, Atelier.BOUT_DE_CABLE.get());
		// 18 blocks leaves a 2-block margin over the 16-block link limit before the end drops.
		if (bout != null && porteur.m_20182_().m_82554_(bout.point()) > 18.0) {
			Composants.remove(cable, Atelier.BOUT_DE_CABLE.get());
			monde.m_5594_(null, porteur.m_20183_(), SoundEvents.f_12033_, SoundSource.PLAYERS, 0.8F, 1.0F);
		}
	}

	private static void dire(Player joueur, Component message) {
		if (joueur != null) joueur.m_5661_(message, true);
	}

	@Override
	public void m_7373_(ItemStack cable, @org.jetbrains.annotations.Nullable Level contexte, List<Component> lignes,
			TooltipFlag drapeau) {
		lignes.add((gaine
				? Component.m_237115_("tooltip.moreindustry_workshop.cable.gaine").m_130940_(ChatFormatting.DARK_GREEN)
				: Component.m_237115_("tooltip.moreindustry_workshop.cable.cuivre").m_130940_(ChatFormatting.GOLD)));
		Bout bout = Composants.get(cable, Atelier.BOUT_DE_CABLE.get());
		lignes.add((bout == null ? Component.m_237115_("tooltip.moreindustry_workshop.cable.libre")
				: Component.m_237110_("tooltip.moreindustry_workshop.cable.accroche",
				bout.ou().m_123341_(), bout.ou().m_123342_(), bout.ou().m_123343_())).m_130940_(ChatFormatting.GRAY));
		lignes.add(Component.m_237115_("tooltip.moreindustry_workshop.cable.boite").m_130940_(ChatFormatting.DARK_GRAY));
		lignes.add(Component.m_237110_("tooltip.moreindustry_workshop.cable.retirer",
				16).m_130940_(ChatFormatting.DARK_GRAY));
	}
}
