package com.pelvomex.foudre;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * La fusée d'orage en vol : une fusée de feu d'artifice qui, une fois retirée
 * du monde côté serveur, déclenche un orage à sa position.
 */
public class FuseeDOrage extends FireworkRocketEntity {

    /** L'orage déjà déclaré pour ce vol (sinon ce serait une tempête par pas de tick). */
    private boolean eclatee;

    public FuseeDOrage(EntityType<? extends FireworkRocketEntity> genre, Level monde) {
        // Raw cast so the mod's type can be handed to the firework constructor.
        super((EntityType)genre, monde);
    }

    /** Fusée lancée depuis une position donnée. */
    public FuseeDOrage(Level monde, double x, double y, double z) {
        super(Foudre.FUSEE_ENTITE.get(), monde);
        m_6034_(x, y, z);
        // Durée de vol, avec un peu de hasard.
        ItemStack gerbe = gerbe();
        CompoundTag depart = new CompoundTag();
        // Flight values are written as firework save data and read back through m_7378_, the usual
        // loading path.
        depart.m_128405_("Life", 0);
        // Lifetime from 30 to 41 ticks: 30 + 0..5 + 0..6.
        depart.m_128405_("LifeTime", 30 + f_19796_.m_188503_(6) + f_19796_.m_188503_(7));
        depart.m_128365_("FireworksItem", gerbe.m_41739_(new CompoundTag()));
        m_7378_(depart);
        // Une petite montée, avec un léger écart horizontal au hasard.
        m_20334_(f_19796_.m_216328_(0.0, 0.002297), 0.05, f_19796_.m_216328_(0.0, 0.002297));
    }

    /** Gros bouquet : boule, trois couleurs, fondu, traînée, scintillement, vol de niveau 2. */
    public static ItemStack gerbe() {
        ItemStack fusee = new ItemStack(Items.f_42688_);
        CompoundTag explosion = new CompoundTag();
        explosion.m_128344_("Type", (byte)1);
        explosion.m_128385_("Colors", new int[]{ 0x3C6EF0, 0xFFFFFF, 0x8FD3FF });
        explosion.m_128385_("FadeColors", new int[]{ 0xE6F4FF });
        explosion.m_128379_("Trail", true);
        explosion.m_128379_("Flicker", true);
        ListTag explosions = new ListTag();
        explosions.add(explosion);
        // Creates the Fireworks tag on the stack if it is missing, then fills it in.
        CompoundTag feu = fusee.m_41698_("Fireworks");
        feu.m_128344_("Flight", (byte)2);
        feu.m_128365_("Explosions", explosions);
        return fusee;
    }

    /** Une fois la fusée retirée, déclare l'orage (serveur, première fois seulement). */
    @Override
    public void m_8119_() {
        // The parent tick ends the flight and removes the rocket; the check runs after it so the
        // same tick sees the removal.
        super.m_8119_();
        // The flag keeps a later tick on an already removed rocket from triggering a second storm.
        if (!eclatee && m_213877_() && m_9236_() instanceof ServerLevel serveur) {
            eclatee = true;
            Orages.declencher(serveur, m_20182_());
        }
    }
}
