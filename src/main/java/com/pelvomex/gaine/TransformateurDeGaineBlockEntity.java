package com.pelvomex.gaine;

import com.morecubic.port1201.Registres;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * transformateur de gaine : mesure le debit de FE qui le traverse et le lisse en
 * une moyenne de 20 ticks. on ne synchronise au client que quand ce debit lisse
 * change, pour ne pas en faire trop.
 */
public class TransformateurDeGaineBlockEntity extends BlockEntity {

    private long cumul;
    private int ticks;
    private int debit;

    public TransformateurDeGaineBlockEntity(BlockPos ou, BlockState etat) {
        super(Gaines.TRANSFORMATEUR_BE.get(), ou, etat);
    }

    /** ajoute au cumul les fe qui viennent de traverser le bloc. */
    public void relever(int fe) {
        // Adds in a long, so many large readings within one window do not overflow before the
        // average is taken.
        this.cumul += fe;
    }

    public int debit() {
        return debit;
    }

    /** un tick : toutes les 20 ticks, fige le debit moyen. */
    void tourner() {
        if (++ticks < 20) {
            return;
        }
        // Averages over the 20 ticks just counted; a sum above Integer.MAX_VALUE per tick is
        // clamped rather than wrapped, e.g. 50 000 FE over 20 ticks gives 2 500.
        int moyenne = (int) Math.min(Integer.MAX_VALUE, cumul / ticks);
        ticks = 0;
        cumul = 0L;
        // Only a changed average marks the block dirty and sends an update, so a steady flow costs
        // no sync traffic.
        if (moyenne != this.debit && f_58857_ != null) {
            this.debit = moyenne;
            m_6596_();
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        // Only the smoothed rate is saved; the running sum and tick count restart from zero after
        // loading.
        etiquette.m_128405_("debit", debit);
    }

    @Override
    public void m_142466_(CompoundTag etiquette) {
        Registres.acces();
        super.m_142466_(etiquette);
        this.debit = etiquette.m_128451_("debit");
    }

    @Override
    public CompoundTag m_5995_() {
        Registres.acces();
        CompoundTag etiquette = new CompoundTag();
        // The client update carries the same tag as the save, so the client sees the smoothed
        // rate.
        m_183515_(etiquette);
        return etiquette;
    }

    @Override
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
