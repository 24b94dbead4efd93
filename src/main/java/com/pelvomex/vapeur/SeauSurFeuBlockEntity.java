package com.pelvomex.vapeur;

import com.morecubic.port1201.Registres;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Le seau sur le feu de camp : l'eau qu'il contient bout si le feu brûle dessous.
 *
 * <p>Le niveau d'eau est en millibuckets (1000 mB = un seau plein).</p>
 */
public class SeauSurFeuBlockEntity extends BlockEntity {
    /** Contenance du seau : 1000 mB = un seau plein. */
    public static final int CONTENANCE = 1000;
    /** Ticks d'ébullition pour évaporer 1 mB. */
    public static final int TICKS_PAR_MB = 12;
    /**
     * Heat needed to boil. It rises and falls by 1 per tick, so a lit fire needs 100 ticks with
     * water before boiling starts and the same to cool back down.
     */
    private static final int EBULLITION = 100;

    /**
     * Water in mB, kept between 0 and CONTENANCE.
     */
    private int eau;
    private int chaleur;
    /**
     * Boiling ticks since the last mB evaporated.
     */
    private int compte;
    /**
     * Set once the bucket has been handed out, so that block removal does not drop a second one.
     */
    private boolean decroche;
    /** Dernier huitième de remplissage diffusé (0..8), -1 = jamais diffusé. */
    private int huitiemeDiffuse = -1;

    public SeauSurFeuBlockEntity(BlockPos ou, BlockState etat) {
        super(Vapeur.SEAU_SUR_FEU_BE.get(), ou, etat);
    }

    public int eau() {
        return eau;
    }

    public boolean plein() {
        return eau >= CONTENANCE;
    }

    public void poserEau(int combien) {
        // Values above CONTENANCE are clamped to it. Negative input is not clamped.
        eau = Math.min(CONTENANCE, combien);
        m_6596_();
        // Always sent to clients, even when the eighth of fill has not changed.
        diffuser(true);
    }

    /** Rend l'objet du seau (d'eau seulement si le seau est plein) et le marque « décroché » :
     * la suppression du bloc ne rendra pas un seau de plus. */
    public ItemStack objet() {
        decroche = true;
        // A pot that is not full down to the last mB gives back an empty bucket. At 999 mB, the
        // remaining water is lost.
        return new ItemStack(plein()
                ? Vapeur.SEAU_EN_CUIVRE_D_EAU.get() : Vapeur.SEAU_EN_CUIVRE.get());
    }

    boolean decroche() {
        return decroche;
    }

    void chauffer(Level monde, BlockPos ou, BlockState etat) {
        BlockState feu = monde.m_8055_(ou.m_7495_());
        boolean allume = feu.m_61138_(CampfireBlock.f_51227_)
                && feu.m_61143_(CampfireBlock.f_51227_);
        // The fire only heats when it is lit and there is water. Otherwise heat decreases but
        // never goes below 0.
        chaleur = allume && eau > 0 ? Math.min(EBULLITION, chaleur + 1)
                : Math.max(0, chaleur - 1);
        boolean bout = chaleur >= EBULLITION && eau > 0;
        // At 12 ticks per mB, a full pot takes 12000 boiling ticks to dry out, after the 100-tick
        // warm-up.
        if (bout && ++compte >= TICKS_PAR_MB) {
            compte = 0;
            eau--;
            m_6596_();
        }
        // The block state is written only when boiling changes, which avoids a block update on
        // every tick.
        if (etat.m_61143_(SeauSurFeuBlock.BOUT) != bout) {
            monde.m_7731_(ou, etat.m_61124_(SeauSurFeuBlock.BOUT, bout), 3);
        }
        diffuser(false);
    }

    private void diffuser(boolean force) {
        if (f_58857_ == null || f_58857_.m_5776_()) {
            return;
        }
        // The fill level is sent to clients only when it crosses an eighth. Examples: 1000 gives
        // 8, 999 gives 7, 125 gives 1, 124 gives 0. Evaporation ticks inside the same eighth send
        // nothing.
        int huitieme = eau * 8 / CONTENANCE;
        if (force || huitieme != huitiemeDiffuse) {
            huitiemeDiffuse = huitieme;
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    // ── Synchro réseau ──

    @Override
    public CompoundTag m_5995_() {
        Registres.acces();
        CompoundTag etiquette = new CompoundTag();
        m_183515_(etiquette);
        return etiquette;
    }

    @Override
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    // ── Sauvegarde ──

    @Override
    public void m_142466_(CompoundTag etiquette) {
        Registres.acces();
        super.m_142466_(etiquette);
        // heat is restored as well, so a pot that was boiling when saved goes on boiling right
        // away, with no new warm-up. The unhooked flag and the evaporation counter are not saved.
        eau = etiquette.m_128451_("eau");
        chaleur = etiquette.m_128451_("chaleur");
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        etiquette.m_128405_("eau", eau);
        etiquette.m_128405_("chaleur", chaleur);
    }
}
