package com.pelvomex.block;

import com.pelvomex.Atelier;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Les jeux de rouleaux qu'une machine peut porter.
 */
public enum Rouleaux implements StringRepresentable {
	/** Aucun rouleau. */
	AUCUN("aucun"),
	/** Les rouleaux à plaques. */
	PLAQUES("plaques"),
	/** Les rouleaux à fil. */
	GORGES("gorges");

	private final String nom;

	Rouleaux(String nom) {
		this.nom = nom;
	}

	@Override
	public String m_7912_() {
		return nom;
	}

	/** L'objet correspondant à ces rouleaux, ou null pour AUCUN. */
	public Item objet() {
		// Exhaustive switch over the enum; adding a constant fails compilation until it is mapped
		// here.
		return switch (this) {
			case PLAQUES -> Atelier.ROULEAUX_A_PLAQUES.get();
			case GORGES -> Atelier.ROULEAUX_A_FIL.get();
			case AUCUN -> null;
		};
	}

	/**
	 * Les rouleaux que porte un objet, ou AUCUN s'il n'en est pas.
	 */
	public static Rouleaux de(ItemStack objet) {
		// Plate rollers are tested first; any other item, including an empty stack, yields AUCUN.
		if (objet.m_150930_(Atelier.ROULEAUX_A_PLAQUES.get())) {
			return PLAQUES;
		}
		if (objet.m_150930_(Atelier.ROULEAUX_A_FIL.get())) {
			return GORGES;
		}
		return AUCUN;
	}

	/**
	 * Les rouleaux demandés par une recette.
	 */
	public static Rouleaux parRecette(int quoi) {
		// 1 : rouleaux à fil ; toute autre valeur : rouleaux à plaques.
		return quoi == 1 ? GORGES : PLAQUES;
	}
}
