package com.pelvomex.gaz;

import java.util.function.BooleanSupplier;

/**
 * Rattrapage en bloc d'une machine à cycles sur un temps de jeu manqué, borné par l'énergie stockée
 * et par un plafond d'opérations.
 */
public final class OfflineCatchUp {

    /** Plan de rattrapage : opérations complètes, énergie consommée et progression résiduelle. */
    public record Plan(int operations, int energyConsumed, int newProgress) {
        /** Plan vide : rien à faire ni à payer. */
        static final Plan NOTHING = new Plan(0, 0, 0);

        /** {@code true} si aucune opération ni énergie consommée. */
        public boolean isEmpty() { return operations == 0 && energyConsumed == 0; }
    }

    /**
     * Calcule le rattrapage, sans effet de bord.
     *
     * @param elapsedTicks   ticks écoulés
     * @param currentProgress progression actuelle
     * @param maxProgress    durée d'un cycle (>0)
     * @param energyPerTick  coût énergie d'un tick (0 = gratuit)
     * @param energyStored   énergie disponible
     * @param maxOperations  plafond d'opérations
     * @return le plan, jamais {@code null}
     */
    public static Plan plan(final long elapsedTicks, final int currentProgress, final int maxProgress,
                            final int energyPerTick, final int energyStored, final int maxOperations) {
        if (maxProgress <= 0) {
            throw new IllegalArgumentException("maxProgress must be positive, was " + maxProgress);
        }
        // No time elapsed: progress is kept and nothing is charged.
        if (elapsedTicks < 1) {
            return new Plan(0, 0, currentProgress);
        }
        // A zero cap or negative inputs give an empty plan, and the partial progress is discarded
        // as well.
        if (maxOperations <= 0 || energyPerTick < 0 || energyStored < 0) {
            return Plan.NOTHING;
        }
        // ticks payables avec l'énergie stockée (coût nul = tout le temps écoulé)
        long workTicks = energyPerTick > 0
                ? Math.min(elapsedTicks, (long) energyStored / energyPerTick)
                : elapsedTicks;
        if (workTicks < 1) {
            return Plan.NOTHING;
        }
        final long progressAvailable = (long) currentProgress + workTicks;
        long operations = progressAvailable / maxProgress;
        // Whether energy, rather than elapsed time, set the limit on the work.
        final boolean ranDry = workTicks < elapsedTicks;
        final int newProgress;
        if (operations >= maxOperations) {
            operations = maxOperations;
            // On ne paie que les ticks des opérations effectuées.
            workTicks = operations * (long) maxProgress - currentProgress;
            newProgress = 0;
        } else if (ranDry) {
            // When energy runs out, only whole cycles count; leftover ticks are still charged.
            newProgress = 0; // énergie épuisée : la progression partielle est perdue
        } else {
            newProgress = (int) (progressAvailable % maxProgress);
        }
        if (workTicks < 0) {
            return Plan.NOTHING; // garde-fou
        }
        return new Plan((int) operations, (int) (workTicks * energyPerTick), newProgress);
    }

    /**
     * Applique le plan : exécute {@code perform} tant que {@code canPerform} le permet, puis calcule
     * l'énergie due pour les seules opérations faites.
     *
     * @return le bilan (opérations faites, énergie consommée, nouvelle progression)
     */
    public static Outcome run(final long elapsedTicks, final int currentProgress, final int maxProgress,
                               final int energyPerTick, final int energyStored, final int maxOperations,
                               final BooleanSupplier canPerform, final Runnable perform) {
        final Plan plan = plan(elapsedTicks, currentProgress, maxProgress, energyPerTick, energyStored, maxOperations);
        int performed = 0;
        for (int i = 0; i < plan.operations() && canPerform.getAsBoolean(); i++) {
            perform.run();
            performed++;
        }
        // If canPerform stops the loop early, partial progress is dropped.
        final int newProgress = performed == plan.operations() ? plan.newProgress() : 0;
        // Énergie due pour les ticks réellement travaillés, bornée à Integer.MAX_VALUE.
        final long ticksWorked = (long) performed * maxProgress + newProgress - currentProgress;
        final int energyConsumed = ticksWorked > 0 ? (int) Math.min(Integer.MAX_VALUE, ticksWorked * energyPerTick) : 0;
        return new Outcome(performed, energyConsumed, newProgress);
    }

    /** Bilan d'un {@link #run}. */
    public record Outcome(int operations, int energyConsumed, int newProgress) {}

    private OfflineCatchUp() {}
}
