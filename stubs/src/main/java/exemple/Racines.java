// Stand-in for the host's launcher: the class path roots (directories and jars) and the files under them, as Forge's mod scanner sees them.
package exemple;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Predicate;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

final class Racines {
	private final List<Path> racines;

	private Racines(List<Path> racines) {
		this.racines = racines;
	}

	/** Every root of the class path: java.class.path, the URLs of the loader and its parents, and the Class-Path of their jars' manifests. */
	static Racines de(ClassLoader chargeur) {
		Deque<Path> a_voir = new ArrayDeque<>();
		for (String entree : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
			if (!entree.isEmpty()) a_voir.add(Paths.get(entree));
		}
		for (ClassLoader c = chargeur; c != null; c = c.getParent()) {
			if (c instanceof URLClassLoader urls) {
				for (URL url : urls.getURLs()) {
					Path chemin = chemin(url);
					if (chemin != null) a_voir.add(chemin);
				}
			}
		}
		Set<Path> vues = new LinkedHashSet<>();
		while (!a_voir.isEmpty()) {
			Path racine = a_voir.poll().toAbsolutePath().normalize();
			if (!Files.exists(racine) || !vues.add(racine) || Files.isDirectory(racine)) continue;
			a_voir.addAll(classPathDuManifeste(racine));
		}
		return new Racines(List.copyOf(vues));
	}

	private static Path chemin(URL url) {
		if (!"file".equals(url.getProtocol())) return null;
		try {
			return Paths.get(url.toURI());
		} catch (URISyntaxException | IllegalArgumentException e) {
			return null;
		}
	}

	private static List<Path> classPathDuManifeste(Path jar) {
		List<Path> liste = new ArrayList<>();
		try (JarFile fichier = new JarFile(jar.toFile())) {
			Manifest manifeste = fichier.getManifest();
			String classPath = manifeste == null ? null : manifeste.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
			if (classPath == null) return liste;
			for (String entree : classPath.trim().split("\\s+")) {
				if (entree.isEmpty()) continue;
				try {
					Path chemin = chemin(new URL(jar.getParent().toUri().toURL(), entree));
					if (chemin != null) liste.add(chemin);
				} catch (IOException e) {
					// an unreadable Class-Path entry is skipped, as the JVM does
				}
			}
		} catch (IOException e) {
			// not a jar
		}
		return liste;
	}

	List<Path> racines() {
		return racines;
	}

	/** Calls action(path inside the root with '/', bytes) for every file whose path garder accepts, root after root. */
	void parcourir(Predicate<String> garder, BiConsumer<String, byte[]> action) {
		// Every class path root is read, library jars included, whereas Forge scans only the mod
		// files it has located.
		for (Path racine : racines) {
			try {
				if (Files.isDirectory(racine)) parcourirDossier(racine, garder, action);
				else parcourirJar(racine, garder, action);
			} catch (IOException e) {
				throw new UncheckedIOException("Lecture de " + racine, e);
			}
		}
	}

	private static void parcourirDossier(Path racine, Predicate<String> garder, BiConsumer<String, byte[]> action) throws IOException {
		List<Path> fichiers;
		try (Stream<Path> tous = Files.walk(racine)) {
			fichiers = tous.filter(Files::isRegularFile).sorted().toList();
		}
		for (Path fichier : fichiers) {
			String nom = racine.relativize(fichier).toString().replace(File.separatorChar, '/');
			if (garder.test(nom)) action.accept(nom, Files.readAllBytes(fichier));
		}
	}

	private static void parcourirJar(Path racine, Predicate<String> garder, BiConsumer<String, byte[]> action) throws IOException {
		try (JarFile jar = new JarFile(racine.toFile())) {
			for (Enumeration<JarEntry> entrees = jar.entries(); entrees.hasMoreElements();) {
				JarEntry entree = entrees.nextElement();
				if (entree.isDirectory() || !garder.test(entree.getName())) continue;
				try (InputStream flux = jar.getInputStream(entree)) {
					action.accept(entree.getName(), flux.readAllBytes());
				}
			}
		} catch (java.util.zip.ZipException e) {
			// not a jar: nothing to scan
		}
	}
}
