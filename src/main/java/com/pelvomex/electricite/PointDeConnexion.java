/*
 * Defines the block capability that looks up a block's cable attachment point as a Vec3, queried
 * with no side context. Also holds fixed attachment points for each machine, in blocks relative to
 * the machine's block. Some values fall outside 0 to 1 (for example 2.84375 or -0.58333), which
 * places them off the block itself.
 */
package com.pelvomex.electricite;

import com.morecubic.port1201.BlockCapability;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/**
 * La capacité qui donne les points d'accroche des câbles d'un bloc, et ces
 * points pour chaque machine, relatifs au bloc.
 */
public final class PointDeConnexion {

    /**
     * The Void context means a query carries no side or other argument.
     */
    public static final BlockCapability<Vec3, Void> CAPACITE =
            BlockCapability.createVoid(new ResourceLocation("moreindustry", "point_de_connexion"),
                    Vec3.class);

    public static final Vec3[] GENERATEUR = {new Vec3(0.125, 2.75, 0.8125)};

    /**
     * The two points mirror each other around z 0.5: 0.5 + 1.08333 and 0.5 - 1.08333.
     */
    public static final Vec3[] LAMINOIR = {new Vec3(0.5, 1, 1.58333), new Vec3(0.5, 1.0625, -0.58333)};

    public static final Vec3[] FRAISEUSE5 = {new Vec3(-0.878, 2.84375, 0.0625)};

    public static final Vec3[] FRAISEUSE = {new Vec3(0.4375, 0.359375, -0.21875), new Vec3(0.4375, 0.359375, 1.96875)};

    public static final Vec3[] BATTERIE_REDSTONE = {new Vec3(0.5, 0.53, 0.69), new Vec3(0.5, 0.53, 0.31)};

    public static final Vec3[] PONCEUSE = {new Vec3(0.86, 0.7, 0.86)};

    public static final Vec3[] PRESSE_A_MOULES = {new Vec3(0.691, 0.141, 0.069)};

    public static final Vec3[] MONTE_PNEU = {new Vec3(0.9688, 0.25, 0.7812)};

    public static final Vec3[] EQUILIBREUSE = {new Vec3(0.5, 0.25, 0.9219)};

    public static final Vec3[] FORGE = {new Vec3(0.1965, 0.625, 0.1375)};

    private PointDeConnexion() {}
}
