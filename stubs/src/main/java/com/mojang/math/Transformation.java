// Stand-in for the host (Minecraft's math library): not the real game.
package com.mojang.math;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** A translation, rotations and a scale, as given. */
public record Transformation(Vector3f translation, Quaternionf leftRotation, Vector3f scale, Quaternionf rightRotation) {
}
