// Stand-in for the host (Fabric API): not the real library.
package net.fabricmc.fabric.api.client.particle.v1;

/** The sprites a particle kind's json names (nothing is drawn in the stand-in). */
public interface FabricSpriteSet {
}
