/*
 * Source of random numbers; IDependencyManager extends it, so game objects draw randomness through
 * their dependency manager.
 */
package zombie.world;

import zombie.lib.Vector2;

public interface RandomGenerator
{
    public int random(int max);

    float randomNormalised();

    float randomNormalisedFloat();

    Vector2 randomUnitVector(Vector2 output);
}
