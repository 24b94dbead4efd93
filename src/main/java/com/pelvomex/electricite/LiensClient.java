package com.pelvomex.electricite;

import java.util.List;
import java.util.Set;

/**
 * Les câbles connus du client, tels que le serveur les a envoyés.
 */
public final class LiensClient {

    private LiensClient() {}

    /** Remplace les câbles connus et ceux qui prennent la pluie. */
    public static void poser(List<Lien> recus, List<Lien> coupes) {
        // Copies are kept so later changes to the received lists do not affect what is shown.
        liens = List.copyOf(recus);
        mouilles = Set.copyOf(coupes);
    }

    public static List<Lien> liens() {
        return liens;
    }

    public static Set<Lien> mouilles() {
        return mouilles;
    }

    /**
     * volatile because the fields are written on the network-queued work and read during
     * rendering.
     */
    private static volatile List<Lien> liens = List.of();
    private static volatile Set<Lien> mouilles = Set.of();
}
