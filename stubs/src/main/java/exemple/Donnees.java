// Stand-in for the host's launcher: the data packs on the class path (data/<ns>/recipes, tags, loot_tables, worldgen, forge/biome_modifier): tags and configured features into the registries, recipes and loot tables into a server.
package exemple;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.storage.loot.LootTable;

final class Donnees {
	private final Map<ResourceLocation, JsonElement> recettes = new LinkedHashMap<>();
	private final Map<ResourceLocation, JsonElement> tables = new LinkedHashMap<>();
	/** Raw tag entries by tag folder (items, blocks, fluids, entity_types, painting_variant), then tag id. */
	private final Map<String, Map<ResourceLocation, List<String>>> etiquettes = new HashMap<>();
	/** World-generation files by folder (worldgen/configured_feature, worldgen/placed_feature, forge/biome_modifier), then id. */
	private final Map<String, Map<ResourceLocation, JsonElement>> generation = new HashMap<>();
	private final List<String> problemes = new ArrayList<>();

	private Donnees() {
	}

	/** Reads every data/<ns>/{recipes,loot_tables,tags/<kind>,worldgen/<kind>,forge/<kind>}/**.json of the class path. */
	static Donnees lire(Racines racines) {
		Donnees donnees = new Donnees();
		racines.parcourir(nom -> nom.startsWith("data/") && nom.endsWith(".json"), donnees::lireFichier);
		return donnees;
	}

	private void lireFichier(String nom, byte[] octets) {
		String[] parties = nom.substring("data/".length(), nom.length() - ".json".length()).split("/", 3);
		if (parties.length < 3) return;
		String espace = parties[0];
		JsonElement json;
		try {
			json = JsonParser.parseString(new String(octets, StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			problemes.add("JSON illisible " + nom + " : " + e.getMessage());
			return;
		}
		switch (parties[1]) {
		case "recipes" -> recettes.put(new ResourceLocation(espace, parties[2]), json);
		case "loot_tables" -> tables.put(new ResourceLocation(espace, parties[2]), json);
		case "worldgen", "forge" -> {
			int barre = parties[2].indexOf('/');
			if (barre < 0) return;
			generation.computeIfAbsent(parties[1] + "/" + parties[2].substring(0, barre), g -> new LinkedHashMap<>())
					.put(new ResourceLocation(espace, parties[2].substring(barre + 1)), json);
		}
		case "tags" -> {
			int barre = parties[2].indexOf('/');
			if (barre < 0) return;
			String genre = parties[2].substring(0, barre);
			ResourceLocation id = new ResourceLocation(espace, parties[2].substring(barre + 1));
			JsonObject objet = json.getAsJsonObject();
			List<String> valeurs = etiquettes.computeIfAbsent(genre, g -> new HashMap<>()).computeIfAbsent(id, i -> new ArrayList<>());
			if (objet.has("replace") && objet.get("replace").getAsBoolean()) valeurs.clear();
			for (JsonElement valeur : objet.getAsJsonArray("values")) {
				valeurs.add(valeur.isJsonObject() ? valeur.getAsJsonObject().get("id").getAsString() : valeur.getAsString());
			}
		}
		default -> {
		}
		}
	}

	/** Puts the tags into the registries (nested tags resolved, unknown ids skipped). */
	void poserEtiquettes() {
		poser(BuiltInRegistries.f_257033_, etiquettes.get("items"));
		poser(BuiltInRegistries.f_256975_, etiquettes.get("blocks"));
		poser(BuiltInRegistries.f_257020_, etiquettes.get("fluids"));
		poser(BuiltInRegistries.f_256780_, etiquettes.get("entity_types"));
		poser(BuiltInRegistries.registryOf(Registries.f_256836_), etiquettes.get("painting_variant"));
	}

	/**
	 * Decodes each configured feature with its feature's own codec into the configured-feature registry; a placed feature
	 * must name a configured feature, a biome modifier placed features. What does not is named in problemes().
	 */
	void poserGeneration() {
		Codec<Feature<?>> types = BuiltInRegistries.registryOf(Registries.f_256833_).m_194605_();
		MappedRegistry<ConfiguredFeature<?, ?>> configures = BuiltInRegistries.registryOf(Registries.f_256911_);
		generation("worldgen/configured_feature").forEach((id, json) -> {
			DataResult<ConfiguredFeature<?, ?>> lu = types.fieldOf("type").codec().parse(JsonOps.INSTANCE, json).flatMap(type -> configurer(type, json));
			lu.result().ifPresent(configure -> configures.register(id, configure));
			lu.error().ifPresent(erreur -> probleme("Élément configuré illisible " + id + " : " + erreur.message()));
		});
		Map<ResourceLocation, JsonElement> places = generation("worldgen/placed_feature");
		places.forEach((id, json) -> configures.m_194605_().fieldOf("feature").codec().parse(JsonOps.INSTANCE, json).error()
				.ifPresent(erreur -> probleme("Élément placé illisible " + id + " : " + erreur.message())));
		generation("forge/biome_modifier").forEach((id, json) -> {
			JsonElement nommes = json.getAsJsonObject().get("features");
			if (nommes == null) return;
			for (JsonElement nom : nommes.isJsonArray() ? nommes.getAsJsonArray().asList() : List.of(nommes)) {
				if (!places.containsKey(new ResourceLocation(nom.getAsString()))) probleme("Modificateur de biomes " + id + " : élément placé inconnu " + nom.getAsString());
			}
		});
	}

	private Map<ResourceLocation, JsonElement> generation(String dossier) {
		return generation.getOrDefault(dossier, Map.of());
	}

	private static DataResult<ConfiguredFeature<?, ?>> configurer(Feature<?> type, JsonElement json) {
		return type.m_65787_().parse(JsonOps.INSTANCE, json).map(configure -> configure);
	}

	private <T> void poser(MappedRegistry<T> registre, Map<ResourceLocation, List<String>> brutes) {
		if (brutes == null) return;
		Map<ResourceLocation, Set<T>> faites = new LinkedHashMap<>();
		for (ResourceLocation id : brutes.keySet()) resoudre(registre, brutes, id, faites, new HashSet<>());
		faites.forEach((id, valeurs) -> registre.setTag(TagKey.m_203882_(registre.m_123023_(), id), valeurs));
	}

	private <T> Set<T> resoudre(MappedRegistry<T> registre, Map<ResourceLocation, List<String>> brutes, ResourceLocation id,
			Map<ResourceLocation, Set<T>> faites, Set<ResourceLocation> enCours) {
		Set<T> deja = faites.get(id);
		if (deja != null) return deja;
		if (!enCours.add(id)) {
			problemes.add("Étiquette circulaire " + id);
			return Set.of();
		}
		Set<T> valeurs = new LinkedHashSet<>();
		for (String entree : brutes.getOrDefault(id, List.of())) {
			if (entree.startsWith("#")) {
				valeurs.addAll(resoudre(registre, brutes, new ResourceLocation(entree.substring(1)), faites, enCours));
			} else {
				ResourceLocation valeur = new ResourceLocation(entree);
				if (registre.m_7804_(valeur)) valeurs.add(registre.m_7745_(valeur));
			}
		}
		enCours.remove(id);
		faites.put(id, valeurs);
		return valeurs;
	}

	/** Loads the recipes and loot tables into a server; a recipe that does not decode is named in problemes(). */
	void charger(MinecraftServer serveur) {
		RecipeManager gestionnaire = serveur.m_129894_();
		gestionnaire.load(recettes);
		for (Map.Entry<ResourceLocation, JsonElement> recette : recettes.entrySet()) {
			ResourceLocation id = recette.getKey();
			if (id.m_135815_().startsWith("_") || gestionnaire.m_44043_(id).isPresent()) continue;
			try {
				RecipeManager.m_44045_(id, recette.getValue().getAsJsonObject());
			} catch (RuntimeException e) {
				probleme("Recette illisible " + id + " : " + e.getMessage());
			}
		}
		for (Map.Entry<ResourceLocation, JsonElement> table : tables.entrySet()) {
			try {
				serveur.m_278653_().put(table.getKey(), LootTable.fromJson(table.getValue().getAsJsonObject()));
			} catch (RuntimeException e) {
				probleme("Table de butin illisible " + table.getKey() + " : " + e.getMessage());
			}
		}
	}

	private void probleme(String texte) {
		if (!problemes.contains(texte)) problemes.add(texte);
	}

	int nombreDeRecettes() {
		return recettes.size();
	}

	int nombreDeTables() {
		return tables.size();
	}

	List<String> problemes() {
		return problemes;
	}
}
