/*
 * Runs an automated pass through the mod's book, but only while a file named livre_essai.txt sits
 * in the working directory. Every client tick goes through aChaqueTick, which works in two phases.
 * With no player, it starts loading the world named in the file and clicks through confirmation
 * screens. Once a player exists, it counts ticks, opens the book, and screenshots one spread every
 * ten ticks. All progress lives in static fields, so a run happens once per game session.
 */
package com.pelvomex.livre;

import com.morecubic.port1201.ClientTickEvent;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Essai automatique du livre, actif seulement si le fichier {@code livre_essai.txt}
 * existe : depuis l'écran titre, charge le monde nommé dans ce fichier, ouvre le
 * livre, capture chaque double page toutes les dix ticks, puis quitte le jeu.
 */
public final class LivreEssai {

    private static final Path FICHIER = Path.of("livre_essai.txt");

    /**
     * Null until the first tick, then caches whether the file existed; creating the file later in
     * the same session changes nothing.
     */
    private static Boolean actif;
    private static boolean ouvert;
    private static int tick;
    private static int attente;

    private static int numero;

    private LivreEssai() {}

    @SubscribeEvent
    static void aChaqueTick(ClientTickEvent.Post evenement) {
        if (actif == null) {
            actif = Files.exists(FICHIER);
        }
        if (!actif) {
            return;
        }
        Minecraft jeu = Minecraft.m_91087_();
        jeu.f_91066_.f_92126_ = false;

        if (jeu.f_91074_ == null) {
            if (jeu.f_91080_ instanceof TitleScreen && !ouvert) {
                // Set before loading so the title screen reappearing never starts a second load.
                ouvert = true;
                try {
                    // Le fichier donne le nom du monde à charger.
                    jeu.m_231466_().m_233133_(Minecraft.m_91087_().f_91080_, Files.readString(FICHIER).trim());
                } catch (Exception e) {
                    // A missing or unreadable file, or a failed load, ends the run the same way
                    // the last spread does.
                    jeu.m_91395_();
                }
            } else if (jeu.f_91080_ != null && ++attente % 40 == 0) {
                // Valide les écrans de confirmation qui s'affichent pendant le chargement.
                for (GuiEventListener e : jeu.f_91080_.m_6702_()) {
                    if (e instanceof Button b) {
                        String t = b.m_6035_().getString().toLowerCase(Locale.ROOT);
                        // Accepts labels like "Yes" or "Continue" but skips any containing backup
                        // or cancel; returning after one click presses at most one button per
                        // check.
                        if ((t.contains("proceed") || t.contains("continue") || t.contains("yes") || t.equals("load"))
                                && !t.contains("backup") && !t.contains("cancel")) {
                            b.m_5691_();
                            return;
                        }
                    }
                }
            }
            return;
        }

        // Counts only ticks spent in the world, so loading time does not shorten the wait before
        // the book opens.
        tick++;
        if (tick == 60) {
            LivreEcran.ouvrir("moreindustry_workshop");
        }
        if (tick > 60 && (tick - 60) % 10 == 0 && jeu.f_91080_ instanceof LivreEcran livre) {
            // Trace: at tick 70 nothing is captured and spread 0 is shown; at tick 80 livre_01.png
            // captures spread 0, so file numbers run one ahead of spread indexes.
            if (numero > 0) {
                Screenshot.m_92295_(jeu.f_91069_, String.format("livre_%02d.png", numero),
                        jeu.m_91385_(), m -> {});
            }
            // With three spreads, captures happen at ticks 80, 90 and 100, and the run exits at
            // tick 100 after livre_03.png.
            if (numero >= livre.doubles()) {
                jeu.m_91395_();
                return;
            }
            livre.montrer(numero++);
        }
        // A fallback exit at 6000 ticks in case the book screen closes and captures stop.
        if (tick > 6000) {
            jeu.m_91395_();
        }
    }
}
