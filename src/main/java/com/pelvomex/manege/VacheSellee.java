package com.pelvomex.manege;

import com.morecubic.port1201.Objets;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ItemBasedSteering;
import net.minecraft.world.entity.ItemSteerable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Saddleable;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.decoration.LeashFenceKnotEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

/**
 * La vache sellée : se monte et se guide au foin sur canne, comme un cochon.
 * Avec du foin et attachée à la longe d'un manège, elle tourne autour.
 */
public class VacheSellee extends Cow implements net.minecraft.world.entity.ItemSteerable, Saddleable {

    /** Rayon du cercle qu'elle suit autour du manège. */
    public static final double RAYON = 3.0;
    /** Avance angulaire visée à chaque pas autour du manège, en radians. */
    private static final double AVANCE = 0.5;

    private static final EntityDataAccessor<Boolean> SELLE =
            SynchedEntityData.m_135353_(VacheSellee.class, EntityDataSerializers.f_135035_);
    /** Durée du boost, synchronisée comme pour le cochon. */
    private static final EntityDataAccessor<Integer> ELAN =
            SynchedEntityData.m_135353_(VacheSellee.class, EntityDataSerializers.f_135028_);
    /** Foin posé sur elle : la fait tourner au manège. */
    private static final EntityDataAccessor<Boolean> FOIN =
            SynchedEntityData.m_135353_(VacheSellee.class, EntityDataSerializers.f_135035_);

    /** Conduite calquée sur le cochon. */
    private final ItemBasedSteering conduite = new ItemBasedSteering(f_19804_, ELAN, SELLE);
    /** Sens de rotation autour du manège : 1, -1, ou 0 s'il reste à choisir. */
    private int sens;

    public VacheSellee(EntityType<? extends Cow> genre, Level monde) {
        super(genre, monde);
    }

    /**
     * Remplace une vache par une vache sellée, en gardant sa santé et sa
     * longe.
     */
    @Nullable
    public static VacheSellee seller(Cow vache) {
        // The holder and health are read before the conversion, which replaces the cow.
        Entity tenue = vache.m_21524_();
        float sante = vache.m_21223_();
        // true: the new entity keeps the cow's equipment.
        VacheSellee sellee = vache.m_21406_(Manege.VACHE_SELLEE.get(), true);
        if (sellee == null) {
            return null;
        }
        sellee.m_21153_(sante);
        // The entity is always saddled; it comes saddled from creation.
        sellee.conduite.m_20849_(true);
        if (tenue != null) {
            // The lead is re-attached to its holder, which may be a manège knot; true sends the
            // change to clients.
            sellee.m_21463_(tenue, true);
        }
        return sellee;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Saddled by default: this entity has no unsaddled state.
        f_19804_.m_135372_(SELLE, true);
        f_19804_.m_135372_(ELAN, 0);
        f_19804_.m_135372_(FOIN, false);
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> cle) {
        // Côté client, relance le boost quand sa durée change.
        if (ELAN.equals(cle) && m_9236_().m_5776_()) {
            conduite.m_20844_();
        }
        super.m_7350_(cle);
    }

    /** Foin posé sur elle. */
    public boolean aDuFoin() {
        return f_19804_.m_135370_(FOIN);
    }

    private void poserFoin(boolean pose) {
        f_19804_.m_135381_(FOIN, pose);
        if (!pose) {
            // Without hay the direction is reset to 0, so it is chosen again from the next
            // orientation when hay is put back.
            sens = 0; // Plus de foin : le sens sera choisi de nouveau.
        }
    }

    /** Le manège auquel la retient sa longe, s'il y a un manège au bout. */
    @Nullable
    public BlockPos manege() {
        return manegeDe(this);
    }

    /** Le manège auquel la longe de cette bête est nouée, ou null. */
    @Nullable
    public static BlockPos manegeDe(net.minecraft.world.entity.Mob bete) {
        // Only a fence knot whose position holds a manège block counts; a lead held by a player
        // returns null.
        if (bete.m_21524_() instanceof LeashFenceKnotEntity noeud
                && bete.m_9236_().m_8055_(noeud.m_31748_()).m_60713_(Manege.MANEGE.get())) {
            return noeud.m_31748_();
        }
        return null;
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        BlockPos centre = manege();
        // Avec du foin, attachée à un manège, sans cavalier ni agresseur :
        // elle tourne autour.
        if (aDuFoin() && centre != null && m_6688_() == null && m_21188_() == null) {
            tourner(Vec3.m_82539_(centre));
        }
    }

    /** Vise un point un peu plus loin sur le cercle autour du centre. */
    private void tourner(Vec3 centre) {
        double dx = m_20185_() - centre.f_82479_;
        double dz = m_20189_() - centre.f_82481_;
        if (sens == 0) {
            // Sens choisi selon le côté vers lequel elle regarde.
            float lacet = m_146908_() * 0.017453292F;
            double vx = -Math.sin(lacet);
            double vz = Math.cos(lacet);
            sens = dx * vz - dz * vx >= 0 ? 1 : -1;
        }
        // The target is 0.5 rad (about 29°) ahead on a 3-block circle, whatever its current
        // radius, which pulls it back onto the circle.
        double angle = Math.atan2(dz, dx) + sens * AVANCE;
        double x = centre.f_82479_ + RAYON * Math.cos(angle);
        double z = centre.f_82481_ + RAYON * Math.sin(angle);
        // The path is cancelled so that the navigator does not fight the move control.
        this.m_21573_().m_26573_();
        this.m_21566_().m_6849_(x, this.m_20186_(), z, 1.0D);
        this.m_21563_().m_24946_(x, this.m_20188_(), z);
    }

    /** Désactivé tant qu'elle a du foin et est attachée à un manège. */
    @Override
    protected boolean m_213814_() {
        // While it circles a manège, this behaviour is turned off so that nothing pulls it away
        // from the circle.
        return (!aDuFoin() || manege() == null) && super.m_213814_();
    }

    @Override
    public InteractionResult m_6071_(Player joueur, InteractionHand main) {
        ItemStack tenu = joueur.m_21120_(main);
        boolean client = m_9236_().m_5776_();

        // Accroupi : poser ou reprendre le foin.
        if (joueur.m_36341_()) {
            // Foin sur canne en main : on le pose.
            if (tenu.m_150930_(Manege.FOIN_SUR_CANNE.get()) && !aDuFoin()) {
                if (!client) {
                    poserFoin(true);
                    Objets.consume(tenu, 1, joueur);
                    m_5496_(SoundEvents.f_12087_, 0.8F, 1.2F);
                    if (manege() == null) {
                        // Prévient qu'elle n'est attachée à aucun manège.
                        joueur.m_5661_(Component.m_237115_("message.moreindustry_workshop.manege.pas_attelee"), true);
                    }
                }
                return InteractionResult.m_19078_(client);
            }
            // Main vide : on reprend le foin.
            if (tenu.m_41619_() && aDuFoin()) {
                if (!client) {
                    poserFoin(false);
                    joueur.m_21008_(main, new ItemStack(Manege.FOIN_SUR_CANNE.get()));
                    m_5496_(SoundEvents.f_12033_, 0.8F, 1.2F);
                }
                return InteractionResult.m_19078_(client);
            }
        }

        boolean nourriture = m_6898_(tenu);
        // Food, the item checked here, an existing passenger or crouching all fall back to the
        // ordinary cow handling.
        if (nourriture || tenu.m_150930_(Items.f_42446_) || m_20160_() || joueur.m_36341_()) {
            return super.m_6071_(joueur, main);
        }
        if (!client) {
            // Sinon le joueur la monte.
            joueur.m_20329_(this);
        }
        return InteractionResult.m_19078_(client);
    }

    @Override
    protected void m_5907_() {
        super.m_5907_();
        // The saddle drops when the cow dies, and the hay drops too if it was on.
        this.m_19998_(Manege.SELLE_DE_VACHE.get());
        // Rend aussi le foin posé.
        if (aDuFoin()) {
            this.m_19998_(Manege.FOIN_SUR_CANNE.get());
        }
    }

    @Override
    protected net.minecraft.resources.ResourceLocation m_7582_() {
        // Même table de butin qu'une vache ordinaire.
        return EntityType.f_20557_.m_20677_();
    }

    @Override
    public double m_6048_() {
        return 1.2;
    }

    @Override
    public boolean m_6741_() {
        return false;
    }

    // --- ItemSteerable / Saddleable ---

    @Override
    public boolean m_6254_() {
        return conduite.m_20851_();
    }

    @Override
    public void m_5853_(@Nullable SoundSource source) {
        conduite.m_20849_(true);
    }

    /** Le cavalier la contrôle s'il tient le foin sur canne. */
    @Nullable
    @Override
    public LivingEntity m_6688_() {
        // Only a rider holding hay on a stick steers; otherwise the usual rule applies.
        if (m_6254_() && m_146895_() instanceof Player joueur && joueur.m_21055_(Manege.FOIN_SUR_CANNE.get())) {
            return joueur;
        }
        return super.m_6688_();
    }

    @Override
    protected void m_274498_(Player cavalier, Vec3 elan) {
        super.m_274498_(cavalier, elan);
        // Le corps suit le regard du cavalier.
        this.m_19915_(cavalier.m_146908_(), cavalier.m_146909_() * 0.5F);
        // Head, body and previous yaw are aligned on the rider's, so the model does not lag
        // behind.
        float yaw = this.m_146908_();
        this.f_20885_ = yaw;
        this.f_20883_ = yaw;
        this.f_19859_ = yaw;
        // Advances the boost countdown each tick the cow is ridden.
        conduite.m_274606_(); // fait avancer le boost
    }

    @Override
    protected Vec3 m_274312_(Player cavalier, Vec3 elan) {
        // Avance toujours tout droit.
        return new Vec3(0.0, 0.0, 1.0);
    }

    @Override
    protected float m_245547_(Player cavalier) {
        // Speed attribute × 0.225 × the current boost factor.
        return (float) (m_21133_(Attributes.f_22279_) * 0.225 * conduite.m_274439_());
    }

    @Override
    public boolean m_6746_() {
        return conduite.m_217032_(this.m_217043_());
    }

    // --- NBT ---

    @Override
    public void m_7380_(CompoundTag etiquette) {
        super.m_7380_(etiquette);
        conduite.m_20847_(etiquette);
        etiquette.m_128379_("Foin", aDuFoin());
        etiquette.m_128405_("Sens", sens);
    }

    @Override
    public void m_7378_(CompoundTag etiquette) {
        super.m_7378_(etiquette);
        // Toujours sellée.
        conduite.m_20849_(true);
        poserFoin(etiquette.m_128471_("Foin"));
        // An absent tag reads 0, which means the direction will be chosen again.
        sens = etiquette.m_128451_("Sens");
    }
}
