/*
 * Turns the item held in the off hand into a product after five right-click strikes, with
 * OutilDeMain doing the counting, wear and delivery. Iron, gold and copper ingots, matched by tag,
 * become plates; iron and steel plates become gears; a copper rod becomes two bare copper cables.
 * Each recipe uses up one item of material per finished piece.
 */
package com.pelvomex.item;

import com.morecubic.port1201.DeferredItem;
import com.pelvomex.Atelier;

import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.Tags;

/** Marteau de forgeron. Voir {@link OutilDeMain} pour la mécanique commune. */
public class MarteauItem extends OutilDeMain {

	/**
	 * Returned by coupsParPiece, so the fifth strike finishes a piece and resets the counter kept
	 * in the tool.
	 */
	public static final int COUPS = 5;
	public static final int PLAQUES = 10;
	/**
	 * One copper rod yields this many cables, for example 2 cables per finished piece.
	 */
	public static final int CABLES_PAR_TIGE = 2;

	/** Tag de lingot → plaque. */
	private static Map<TagKey<Item>, DeferredItem<Item>> table() {
		return Map.of(
				Tags.Items.INGOTS_IRON, Atelier.PLAQUE_DE_FER,
				Tags.Items.INGOTS_GOLD, Atelier.PLAQUE_D_OR,
				Tags.Items.INGOTS_COPPER, Atelier.PLAQUE_DE_CUIVRE);
	}

	/** Plaque → engrenage. */
	private static Map<DeferredItem<Item>, DeferredItem<Item>> engrenages() {
		return Map.of(
				Atelier.PLAQUE_DE_FER, Atelier.ENGRENAGE,
				Atelier.PLAQUE_D_ACIER, Atelier.ENGRENAGE_D_ACIER);
	}

	public MarteauItem(Item.Properties proprietes) {
		super(proprietes);
	}

	@Override
	public int coupsParPiece() {
		return COUPS;
	}

	@Override
	@Nullable
	public Ouvrage ouvrage(ItemStack matiere) {
		// Ingot tags are checked first, then exact plates, then the rod; the first match wins.
		for (var ligne : table().entrySet())
			if (matiere.m_204117_(ligne.getKey()))
				return new Ouvrage(new ItemStack(ligne.getValue().get()), 1);
		for (var ligne : engrenages().entrySet())
			if (matiere.m_150930_(ligne.getKey().get()))
				return new Ouvrage(new ItemStack(ligne.getValue().get()), 1);
		// Tige de cuivre → câbles de cuivre nus.
		if (matiere.m_150930_(TIGE_DE_CUIVRE.get()))
			return new Ouvrage(new ItemStack(Atelier.CABLE_CUIVRE.get(), CABLES_PAR_TIGE), 1);
		// With no recipe, OutilDeMain passes the click, so there is no swing, no cooldown and no
		// wear.
		return null;
	}

	/** La tige de cuivre, cherchée dans la liste des tiges à chaque appel. */
	private static final Supplier<Item> TIGE_DE_CUIVRE = () ->
			Atelier.OBJETS_TIGES.get(Atelier.TIGES.indexOf("tige_de_cuivre")).get();

	@Override
	protected SoundEvent bruitDuCoup(boolean finie) {
		return finie ? SoundEvents.f_11671_ : SoundEvents.f_11668_;
	}

	@Override
	protected ParticleOptions etincelle(boolean finie) {
		return finie ? ParticleTypes.f_175830_ : ParticleTypes.f_123797_;
	}

	@Override
	protected String aide() {
		return "item.moreindustry_workshop.marteau_de_forgeron.aide";
	}
}
