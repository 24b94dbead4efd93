package com.pelvomex.item;

import com.morecubic.port1201.BlockItemStateProperties;
import com.morecubic.port1201.Composants;
import com.morecubic.port1201.DataComponents;
import com.pelvomex.block.BobineBlock;
import com.pelvomex.block.Bois;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

/**
 * Bobine de câble. Le bois et le contenu (vide ou chargée) sont portés par l'état de bloc
 * enregistré dans la pile.
 */
public class BobineItem extends BlockItem {

	public BobineItem(Block bloc, Properties proprietes) {
		super(bloc, proprietes);
	}

	/** Contenu porté par une pile (défaut : vide). */
	public static BobineBlock.Contenu contenu(ItemStack pile) {
		// A stack with no stored block state reads as an empty state, so a missing component or
		// property falls back to VIDE instead of null.
		var body = Composants.getOrDefault(pile, DataComponents.BLOCK_STATE,
				BlockItemStateProperties.EMPTY);
		BobineBlock.Contenu c = body.get(BobineBlock.CONTENU);
		return c == null ? BobineBlock.Contenu.VIDE : c;
	}

	/** Essence portée par une pile (défaut : chêne). */
	public static Bois bois(ItemStack pile) {
		var body = Composants.getOrDefault(pile, DataComponents.BLOCK_STATE,
				BlockItemStateProperties.EMPTY);
		// Same fallback as contenu: a stack lacking the property reads as OAK.
		Bois b = body.get(BobineBlock.BOIS);
		return b == null ? Bois.OAK : b;
	}

	/** Pile de l'objet avec un bois et un contenu donnés. */
	public static ItemStack pile(Item objet, Bois bois, BobineBlock.Contenu contenu) {
		ItemStack pile = new ItemStack(objet);
		// Both properties are written together, so contenu and bois read back exactly what was
		// passed here.
		Composants.set(pile, DataComponents.BLOCK_STATE, BlockItemStateProperties.EMPTY
				.with(BobineBlock.BOIS, bois).with(BobineBlock.CONTENU, contenu));
		return pile;
	}

	@Override
	public Component m_7626_(ItemStack pile) {
		// The name key is the item's base key plus the content's serialized name, so an empty and
		// a loaded reel show different names.
		return Component.m_237115_(m_5524_() + "." + contenu(pile).m_7912_());
	}

	@Override
	public void m_7373_(ItemStack pile, @Nullable Level contexte, List<Component> lignes, TooltipFlag drapeau) {
		// Nom des planches du bois, en gris.
		lignes.add(Component.m_237115_("block.minecraft." + bois(pile).planches())
				.m_130940_(ChatFormatting.GRAY));
		// The cast holds only while this item is registered for a BobineBlock; any other block
		// throws here.
		int capacite = ((BobineBlock) m_40614_()).capacite();
		lignes.add(Component.m_237110_(contenu(pile) == BobineBlock.Contenu.VIDE
				? "tooltip.moreindustry_workshop.bobine.remplir" : "tooltip.moreindustry_workshop.bobine.derouler",
				capacite).m_130940_(ChatFormatting.DARK_GRAY));
	}
}
