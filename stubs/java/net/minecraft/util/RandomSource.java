// Stand-in for Minecraft's RandomSource: random numbers over java.util.Random.
package net.minecraft.util;

import java.util.Random;

/**
 * Only three of the library's draw methods exist here; Minecraft's RandomSource has more, such as
 * nextInt() and nextBoolean.
 */
public interface RandomSource {
    /** nextDouble */
    double m_188500_();

    /** nextFloat */
    float m_188501_();

    /** nextInt(bound) */
    int m_188503_(int bound);

    /** create (unseeded) */
    static RandomSource m_216327_() {
        return new Jdk(new Random());
    }

    static RandomSource seeded(long seed) {
        return new Jdk(new Random(seed));
    }

    final class Jdk implements RandomSource {
        private final Random random;

        Jdk(Random random) {
            this.random = random;
        }

        @Override
        public double m_188500_() {
            return random.nextDouble();
        }

        @Override
        public float m_188501_() {
            return random.nextFloat();
        }

        @Override
        public int m_188503_(int bound) {
            return random.nextInt(bound);
        }
    }
}
