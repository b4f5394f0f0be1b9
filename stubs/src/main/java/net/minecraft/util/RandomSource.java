// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.util;

import java.util.Random;

/** A source of random numbers; seeded ones repeat. */
public interface RandomSource {
    static RandomSource create() {
        return create(new Random().nextLong());
    }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public int nextInt(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public float nextFloat() {
                return random.nextFloat();
            }

            @Override
            public double nextDouble() {
                return random.nextDouble();
            }

            @Override
            public boolean nextBoolean() {
                return random.nextBoolean();
            }

            @Override
            public void setSeed(long seed) {
                random.setSeed(seed);
            }
        };
    }

    /**
     * The game's interface has more methods than these, such as nextLong and nextGaussian.
     */
    int nextInt(int bound);

    float nextFloat();

    double nextDouble();

    boolean nextBoolean();

    void setSeed(long seed);
}
