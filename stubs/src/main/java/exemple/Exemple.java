// Stand-in for the host's launcher: constructs the @Mod as Forge does, fires its loading events, loads its data from the class path, runs a flat world with one player and answers typed commands (and the client's part and JEI's when asked: each tick then sends the changed blocks to the client's level and the open menu's changes to the client's menu, and runs a client tick).
package exemple;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Supplier;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.library.helpers.GuiHelper;
import mezz.jei.library.helpers.JeiHelpers;
import mezz.jei.library.load.registration.RecipeCatalystRegistration;
import mezz.jei.library.load.registration.RecipeCategoryRegistration;
import mezz.jei.library.load.registration.RecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.ClientLanguage;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.GameData;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Le lanceur d'exemple : charge le mod une fois par JVM comme Forge, puis chaque démarrage bâtit un serveur neuf avec un
 * monde plat (herbe à y=0 sur 64×64 colonnes autour de l'origine, terre dessous, pierre plus bas jusqu'à y=-16) et un joueur posé en
 * (0.5, 1, 0.5), niveau de permission 2 ; côté client, aussi un Minecraft, un ClientLevel et un LocalPlayer.
 */
public final class Exemple {
	private static final int TICKS_PAR_COMMANDE = 5;
	private static final int DEMI_COTE = 32;
	private static final int SOL = 0;

	private static boolean charge;
	private static final Map<String, String> MODS = new LinkedHashMap<>();
	private static final List<Class<?>> PLUGINS_JEI = new ArrayList<>();
	private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> COUCHES = new LinkedHashMap<>();
	private static final Set<ResourceLocation> MODELES = new LinkedHashSet<>();
	private static Donnees donnees;

	private final boolean client;
	private final MinecraftServer serveur;
	private final ServerLevel monde;
	private final ServerPlayer joueur;
	private Minecraft jeu;
	private ClientLevel mondeClient;
	private LocalPlayer joueurClient;
	private AbstractContainerMenu panneauSuivi;
	private final List<String> jei = new ArrayList<>();

	/**
	 * Charge le mod au premier appel (côté client si client), puis bâtit un serveur, son monde plat et son joueur (et le
	 * côté client si demandé). Un mod chargé côté serveur ne peut plus servir un client : le côté se choisit au premier appel.
	 */
	public static synchronized Exemple demarrer(boolean client) {
		// Unlike Forge, which fixes the side once at launch, the side here is set by the first
		// call. A client asked for after a server load is refused.
		if (charge && client && FMLEnvironment.dist != Dist.CLIENT) {
			throw new IllegalStateException("Le mod est déjà chargé côté serveur dans cette JVM : le côté client doit être demandé au premier démarrage");
		}
		Minecraft jeu = client ? new Minecraft(new File("run")) : null;
		if (!charge) {
			charger(client);
			charge = true;
		}
		return new Exemple(client, jeu);
	}

	// --- le chargement, une fois par JVM ---

	private static void charger(boolean client) {
		FMLEnvironment.dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
		amorcer(Blocks.class, Items.class, Fluids.class, EntityType.class, BlockEntityType.class, MenuType.class,
				net.minecraft.world.item.crafting.RecipeType.class, RecipeSerializer.class);
		ClassLoader chargeur = Exemple.class.getClassLoader();
		Racines racines = Racines.de(chargeur);
		Map<Class<?>, List<Class<?>>> annotees = chercherAnnotees(racines, chargeur, Mod.class, JeiPlugin.class);
		if (annotees.get(Mod.class).isEmpty()) throw new IllegalStateException("Aucune classe @Mod sur le class path : " + racines.racines());
		for (Class<?> classe : annotees.get(Mod.class)) construire(classe);
		PLUGINS_JEI.addAll(annotees.get(JeiPlugin.class));

		GameData.postRegisterEvents();
		ForgeHooks.modifyAttributes();
		// Setup events reach each mod in turn on this thread, whereas Forge dispatches common and
		// client setup to mods in parallel.
		ModLoader.get().postEvent(new FMLCommonSetupEvent());
		if (client) {
			Language.m_128114_(new ClientLanguage(langue(racines)));
			ModLoader.get().postEvent(new FMLClientSetupEvent());
			ModLoader.get().postEvent(new EntityRenderersEvent.RegisterLayerDefinitions(COUCHES));
			ModLoader.get().postEvent(new EntityRenderersEvent.RegisterRenderers());
			ModLoader.get().postEvent(new ModelEvent.RegisterAdditional(MODELES));
		}
		donnees = Donnees.lire(racines);
		donnees.poserEtiquettes();
		donnees.poserGeneration();
	}

	/** Ce que le client lit en anglais, comme ClientLanguage : les entrées des assets/<espace>/lang/en_us.json du class path. */
	private static Map<String, String> langue(Racines racines) {
		Map<String, String> entrees = new LinkedHashMap<>();
		racines.parcourir(nom -> nom.matches("assets/[^/]+/lang/en_us\\.json"), (nom, octets) -> {
			for (Map.Entry<String, JsonElement> entree : JsonParser.parseString(new String(octets, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
				entrees.put(entree.getKey(), entree.getValue().getAsString());
			}
		});
		return entrees;
	}

	private static void amorcer(Class<?>... classes) {
		for (Class<?> classe : classes) {
			try {
				Class.forName(classe.getName(), true, classe.getClassLoader());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The classes carrying each annotation: class files holding its descriptor are loaded (not initialised) and checked. */
	@SafeVarargs
	private static Map<Class<?>, List<Class<?>>> chercherAnnotees(Racines racines, ClassLoader chargeur, Class<? extends java.lang.annotation.Annotation>... notes) {
		Map<Class<?>, Set<String>> candidates = new LinkedHashMap<>();
		for (Class<?> note : notes) candidates.put(note, new LinkedHashSet<>());
		racines.parcourir(nom -> nom.endsWith(".class") && !nom.startsWith("META-INF/") && !nom.endsWith("module-info.class"), (nom, octets) -> {
			String texte = new String(octets, StandardCharsets.ISO_8859_1);
			for (Class<?> note : notes) {
				if (texte.contains("L" + note.getName().replace('.', '/') + ";")) {
					candidates.get(note).add(nom.substring(0, nom.length() - ".class".length()).replace('/', '.'));
				}
			}
		});
		Map<Class<?>, List<Class<?>>> trouvees = new LinkedHashMap<>();
		for (Class<? extends java.lang.annotation.Annotation> note : notes) {
			List<Class<?>> liste = new ArrayList<>();
			for (String nom : candidates.get(note)) {
				try {
					Class<?> classe = Class.forName(nom, false, chargeur);
					if (classe.isAnnotationPresent(note)) liste.add(classe);
				} catch (ClassNotFoundException | LinkageError e) {
					// a class the loader can't link carries nothing for us
				}
			}
			trouvees.put(note, liste);
		}
		return trouvees;
	}

	private static void construire(Class<?> classe) {
		String id = classe.getAnnotation(Mod.class).value();
		FMLJavaModLoadingContext.begin(id);
		try {
			classe.getDeclaredConstructor().newInstance();
		} catch (InvocationTargetException e) {
			throw new IllegalStateException("Le mod " + id + " (" + classe.getName() + ") a échoué à sa construction", e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Le mod " + id + " (" + classe.getName() + ") ne se construit pas", e);
		}
		MODS.put(id, classe.getName());
	}

	// --- un démarrage : serveur, monde plat, joueur ---

	private Exemple(boolean client, Minecraft jeu) {
		this.client = client;
		this.serveur = new MinecraftServer() {
		};
		ServerLifecycleHooks.setCurrentServer(serveur);
		donnees.charger(serveur);
		this.monde = serveur.m_129783_();
		// No chunk generator runs here, unlike a real server. Only the 64×64 columns around the
		// origin, from y=-16 to y=0, are laid.
		aplanir(monde);
		serveur.m_129892_();
		this.joueur = new ServerPlayer(serveur, monde, "Dev");
		joueur.setPermissionLevel(2);
		monde.m_7967_(joueur);
		if (client) {
			this.jeu = jeu;
			COUCHES.forEach((couche, definition) -> jeu.m_167973_().putLayer(couche, definition.get()));
			mondeClient = new ClientLevel(Level.f_46428_, serveur.m_129894_(), serveur.m_206579_());
			aplanir(mondeClient);
			joueurClient = new LocalPlayer(jeu, mondeClient, "Dev");
			mondeClient.m_7967_(joueurClient);
			jeu.f_91073_ = mondeClient;
			jeu.f_91074_ = joueurClient;
			jeu.f_91072_ = new MultiPlayerGameMode();
			jeu.f_91072_.setServerPlayer(joueur);
		}
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(joueur));
		if (client) jei();
	}

	private static void aplanir(Level niveau) {
		BlockState pierre = Blocks.f_50069_.m_49966_();
		BlockState terre = Blocks.f_50493_.m_49966_();
		BlockState herbe = Blocks.f_50440_.m_49966_();
		BlockPos.MutableBlockPos ou = new BlockPos.MutableBlockPos();
		for (int x = -DEMI_COTE; x < DEMI_COTE; x++) {
			for (int z = -DEMI_COTE; z < DEMI_COTE; z++) {
				for (int y = SOL - 16; y <= SOL; y++) {
					niveau.m_7731_(ou.m_122178_(x, y, z), y == SOL ? herbe : y >= SOL - 2 ? terre : pierre, 2 | 16);
				}
			}
		}
	}

	public MinecraftServer serveur() {
		return serveur;
	}

	public ServerLevel monde() {
		return monde;
	}

	public ServerPlayer joueur() {
		return joueur;
	}

	public Minecraft jeu() {
		return jeu;
	}

	public ClientLevel mondeClient() {
		return mondeClient;
	}

	public LocalPlayer joueurClient() {
		return joueurClient;
	}

	/**
	 * n ticks du serveur (monde, blocs-entités) et, démarré en client, après chacun : les blocs changés envoyés au monde
	 * du client, ce qui a changé dans le panneau ouvert envoyé au panneau du client, puis un tick du client.
	 */
	public void tick(int n) {
		ServerLifecycleHooks.setCurrentServer(serveur);
		// The ticks run back to back with no wait, unlike a real server's loop of one tick every
		// 50 ms.
		for (int i = 0; i < n; i++) {
			serveur.tick();
			if (client) {
				envoyerLesBlocs();
				envoyerLePanneau();
				jeu.m_91398_();
			}
		}
	}

	/** Ce que le serveur envoie au client pour chaque bloc changé : l'état du bloc, puis le paquet de son bloc-entité. */
	private void envoyerLesBlocs() {
		// Block changes reach the client level by direct calls, not as network packets as on a
		// real server. The block-entity packet is passed on without being encoded.
		for (BlockPos ou : monde.takeChangedBlocks()) {
			BlockState etat = monde.m_8055_(ou);
			mondeClient.m_7731_(ou, etat, 19);
			BlockEntity chez = etat.m_155947_() ? monde.m_7702_(ou) : null;
			if (chez != null && chez.m_58483_() instanceof ClientboundBlockEntityDataPacket paquet) {
				BlockEntity recu = mondeClient.m_7702_(ou);
				if (recu != null && recu.m_58903_() == chez.m_58903_()) recu.onDataPacket(null, paquet);
			}
		}
	}

	/**
	 * Le panneau ouvert du joueur, une fois celui du client bâti sous le même numéro (le jeu envoie l'ouverture d'abord) :
	 * son ContainerSynchronizer envoie tout la première fois, puis à chaque tick ce que broadcastChanges trouve changé.
	 */
	private void envoyerLePanneau() {
		AbstractContainerMenu panneau = joueur.f_36096_, chezLeClient = joueurClient.f_36096_;
		if (panneau == joueur.f_36095_ || chezLeClient.f_38840_ != panneau.f_38840_) return;
		if (chezLeClient == panneauSuivi) {
			panneau.m_38946_();
		} else {
			panneauSuivi = chezLeClient;
			panneau.m_150416_(versLeClient);
		}
	}

	/**
	 * Les paquets du synchroniseur de ServerPlayer, reçus comme ClientPacketListener les reçoit, par le panneau du client
	 * s'il porte leur numéro : piles en copie avec le stateId du serveur ; chaque donnée sur un short, comme
	 * ClientboundContainerSetDataPacket la porte, posée par setData.
	 */
	private final ContainerSynchronizer versLeClient = new ContainerSynchronizer() {
		@Override
		public void m_142589_(AbstractContainerMenu menu, NonNullList<ItemStack> items, ItemStack carried, int[] data) {
			List<ItemStack> copies = new ArrayList<>();
			for (ItemStack pile : items) copies.add(pile.m_41777_());
			if (recu(menu)) joueurClient.f_36096_.m_182410_(menu.m_182425_(), copies, carried.m_41777_());
			for (int i = 0; i < data.length; i++) m_142145_(menu, i, data[i]);
		}

		@Override
		public void m_142074_(AbstractContainerMenu menu, int slot, ItemStack stack) {
			if (recu(menu)) joueurClient.f_36096_.m_182406_(slot, menu.m_182425_(), stack.m_41777_());
		}

		@Override
		public void m_142529_(AbstractContainerMenu menu, ItemStack stack) {
			joueurClient.f_36096_.m_142503_(stack.m_41777_());
		}

		@Override
		public void m_142145_(AbstractContainerMenu menu, int id, int value) {
			if (recu(menu)) joueurClient.f_36096_.m_7511_(id, (short) value);
		}

		private boolean recu(AbstractContainerMenu menu) {
			return joueurClient.f_36096_.f_38840_ == menu.f_38840_;
		}
	};

	/** Lance une commande tapée depuis la place du joueur, fait quelques ticks et rend les messages de la commande. */
	public List<String> commande(String ligne) {
		ServerLifecycleHooks.setCurrentServer(serveur);
		CommandSourceStack source = joueur.m_20203_();
		serveur.m_129892_().m_230957_(source, ligne);
		tick(TICKS_PAR_COMMANDE);
		List<String> lignes = new ArrayList<>();
		for (Component message : source.feedback()) lignes.add(message.getString());
		return lignes;
	}

	// --- le bilan ---

	private List<String> bilan() {
		List<String> lignes = new ArrayList<>();
		for (Map.Entry<String, String> mod : MODS.entrySet()) {
			String id = mod.getKey();
			lignes.add("Mod " + id + " (" + mod.getValue() + "), côté " + FMLEnvironment.dist);
			lignes.add("  blocs " + compter(BuiltInRegistries.f_256975_, id) + ", objets " + compter(BuiltInRegistries.f_257033_, id)
					+ ", types de blocs-entités " + compter(BuiltInRegistries.f_257049_, id) + ", panneaux " + compter(BuiltInRegistries.f_256818_, id)
					+ ", types d'entités " + compter(BuiltInRegistries.f_256780_, id));
		}
		Map<String, Integer> parGenre = new TreeMap<>();
		for (ResourceLocation genre : BuiltInRegistries.f_256990_.m_6566_()) {
			if (MODS.containsKey(genre.m_135827_())) parGenre.put(genre.toString(), 0);
		}
		for (Recipe<?> recette : serveur.m_129894_().m_44051_()) {
			parGenre.merge(String.valueOf(BuiltInRegistries.f_256990_.m_7981_(recette.m_6671_())), 1, Integer::sum);
		}
		lignes.add("Recettes (" + donnees.nombreDeRecettes() + " fichiers lus) :");
		parGenre.forEach((genre, nombre) -> lignes.add("  " + genre + " " + nombre));
		lignes.add("Tables de butin : " + serveur.m_278653_().tables().size() + " (" + donnees.nombreDeTables() + " fichiers lus)");
		List<ResourceLocation> posables = new ArrayList<>();
		BuiltInRegistries.registryOf(Registries.f_256836_).m_203431_(TagKey.m_203882_(Registries.f_256836_, new ResourceLocation("placeable")))
				.ifPresent(tableaux -> tableaux.forEach(tableau -> posables.add(tableau.m_203543_().orElseThrow().m_135782_())));
		lignes.add("Tableaux posables (#minecraft:placeable) : " + posables);
		lignes.add("Monde " + monde.m_46472_().m_135782_() + " plat sur " + 2 * DEMI_COTE + "×" + 2 * DEMI_COTE + " colonnes, herbe à y=" + SOL
				+ " ; joueur " + joueur.m_7755_().getString() + " en " + joueur.m_20182_() + ", permission 2");
		lignes.addAll(jei);
		for (String probleme : donnees.problemes()) lignes.add("Problème : " + probleme);
		return lignes;
	}

	private static int compter(MappedRegistry<?> registre, String espace) {
		int n = 0;
		for (ResourceLocation id : registre.m_6566_()) if (id.m_135827_().equals(espace)) n++;
		return n;
	}

	// --- JEI, côté client, si un plugin est sur le class path ---

	private void jei() {
		JeiHelpers aides = new JeiHelpers(new GuiHelper());
		for (Class<?> classe : PLUGINS_JEI) {
			IModPlugin plugin;
			try {
				plugin = (IModPlugin) classe.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Le plugin JEI " + classe.getName() + " ne se construit pas", e);
			}
			RecipeCategoryRegistration categories = new RecipeCategoryRegistration(aides);
			plugin.registerCategories(categories);
			RecipeRegistration recettes = new RecipeRegistration(aides);
			plugin.registerRecipes(recettes);
			RecipeCatalystRegistration catalyseurs = new RecipeCatalystRegistration();
			plugin.registerRecipeCatalysts(catalyseurs);
			jei.add("JEI " + plugin.getPluginUid() + " : " + categories.getRecipeCategories().size() + " catégories");
			for (IRecipeCategory<?> categorie : categories.getRecipeCategories()) {
				RecipeType<?> genre = categorie.getRecipeType();
				List<String> noms = new ArrayList<>();
				for (ItemStack pile : catalyseurs.getRecipeCatalysts(genre)) noms.add(String.valueOf(BuiltInRegistries.f_257033_.m_7981_(pile.m_41720_())));
				jei.add("  " + genre.getUid() + " : " + recettes.getRecipes(genre).size() + " recettes, catalyseurs " + noms);
			}
		}
	}

	// --- la ligne de commande ---

	public static void main(String[] args) throws IOException {
		boolean client = Arrays.asList(args).contains("client");
		Exemple exemple = demarrer(client);
		exemple.bilan().forEach(System.out::println);
		BufferedReader entree = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String ligne; (ligne = entree.readLine()) != null;) {
			ligne = ligne.trim();
			if (ligne.isEmpty()) continue;
			if (ligne.equals("quitter")) break;
			System.out.println("> " + ligne);
			try {
				String[] mots = ligne.split("\\s+");
				if (mots[0].equals("tick") && mots.length == 2 && mots[1].matches("\\d+")) {
					exemple.tick(Integer.parseInt(mots[1]));
					System.out.println("  (" + mots[1] + " ticks, temps du monde " + exemple.monde.m_46467_() + ")");
				} else {
					exemple.commande(ligne).forEach(message -> System.out.println("  " + message));
				}
			} catch (RuntimeException e) {
				System.out.println("  Erreur : " + e);
				e.printStackTrace();
			}
		}
	}
}
