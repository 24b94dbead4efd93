package com.pelvomex.garage;

import com.morecubic.port1201.Recettes;
import com.morecubic.port1201.RecipeHolder;
import com.pelvomex.Atelier;
import com.pelvomex.recette.AssemblageRecipe;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

/**
 * le demontage au garage : une piece demontable, seule sur la grille, est rendue en
 * ingredients selon la recette d'assemblage qui la produit. si la piece est usee, les
 * pieces d'usure ne reviennent pas.
 */
public final class Demontage {

    private Demontage() {
    }

    /** les objets qu'on peut demonter. */
    public static final TagKey<Item> DEMONTABLES = TagKey.m_203882_(Registries.f_256913_,
            new ResourceLocation("moreindustry_workshop", "demontables"));

    /** les pieces perdues au demontage d'un objet use. */
    public static final TagKey<Item> PIECES_D_USURE = TagKey.m_203882_(Registries.f_256913_,
            new ResourceLocation("moreindustry_workshop", "pieces_d_usure"));

    /** la piece posee sur la grille, si c'est elle qu'on demonte et rien d'autre avec. */
    public static ItemStack seul(Container grille) {
        ItemStack trouve = ItemStack.f_41583_;
        for (int i = 0; i < grille.m_6643_(); i++) {
            ItemStack ici = grille.m_8020_(i);
            if (ici.m_41619_()) {
                continue;
            }
            // Only a lone stack of exactly one item counts; a second non-empty slot, or a stack of
            // two or more, gives empty.
            if (trouve.m_41619_() && ici.m_41613_() == 1) {
                trouve = ici;
            } else {
                return ItemStack.f_41583_;
            }
        }
        // An empty grid leaves the empty stack, which fails the tag test and so comes back empty.
        return trouve.m_204117_(DEMONTABLES) ? trouve : ItemStack.f_41583_;
    }

    /** la recette d'assemblage qui produit la piece, ou nulle si aucune. */
    @Nullable
    public static AssemblageRecipe recette(Level monde, ItemStack objet) {
        for (RecipeHolder<AssemblageRecipe> holder : Recettes
                .getAllRecipesFor(monde.m_7465_(), Atelier.ASSEMBLAGE.get())) {
            // Takes the first assembly recipe whose result is the same item; counts and tags of
            // the result are ignored.
            if (holder.value().m_8043_(monde.m_9598_()).m_150930_(objet.m_41720_())) {
                return holder.value();
            }
        }
        return null;
    }

    /** le niveau d'usure moteur inscrit dans l'etiquette, sous n'importe quel espace de noms, zero si rien. */
    public static int usure(ItemStack objet) {
        CompoundTag etiquette = objet.m_41783_();
        if (etiquette != null) {
            for (String cle : etiquette.m_128431_()) {
                // Matches any namespace ending in ":usure_moteur", but only an int tag is read;
                // another tag type under that key is skipped.
                if (cle.endsWith(":usure_moteur") && etiquette.m_128423_(cle) instanceof IntTag n) {
                    return n.m_7047_();
                }
            }
        }
        return 0;
    }

    /** vide la grille et y pose une piece par case du motif de la recette ; faux si rien a demonter. */
    public static boolean demonter(Level monde, Container grille, int cote) {
        ItemStack objet = seul(grille);
        AssemblageRecipe recette = objet.m_41619_() ? null : recette(monde, objet);
        if (recette == null) {
            return false;
        }
        // Wear is read before the grid is cleared, since clearing drops the stack that holds the
        // tag.
        boolean use = usure(objet) > 0;
        // Every slot is emptied first, so slots the pattern leaves blank come back empty.
        for (int i = 0; i < grille.m_6643_(); i++) {
            grille.m_6836_(i, ItemStack.f_41583_);
        }
        List<String> motif = recette.motif();
        Map<String, Ingredient> clefs = recette.clefs();
        for (int rangee = 0; rangee < motif.size(); rangee++) {
            String ligne = motif.get(rangee);
            for (int colonne = 0; colonne < ligne.length(); colonne++) {
                Ingredient ingredient = clefs.get(String.valueOf(ligne.charAt(colonne)));
                // A blank character or a key that matches nothing leaves its slot empty.
                if (ingredient == null || ingredient.m_43908_().length == 0) {
                    continue;
                }
                // Each slot gets one copy of the first item the ingredient accepts, whatever count
                // the recipe lists.
                ItemStack piece = ingredient.m_43908_()[0].m_255036_(1);
                if (use && piece.m_204117_(PIECES_D_USURE)) {
                    continue;
                }
                // Row-major index with the given width, e.g. row 1 column 2 on a 3-wide grid is
                // slot 5; the pattern must fit within that width.
                grille.m_6836_(colonne + rangee * cote, piece);
            }
        }
        return true;
    }
}
