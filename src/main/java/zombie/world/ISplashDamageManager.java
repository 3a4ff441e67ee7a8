/*
 * Applies an amount of damage to everything within a radius around a location.
 */
package zombie.world;

import zombie.lib.Vector2;

public interface ISplashDamageManager
{
    void dealSplashDamage(Vector2 location, float radius, int amount);
}
