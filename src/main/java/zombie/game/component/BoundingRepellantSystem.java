/*
 * Separates registered bodies that come closer than twice the radius by adding velocity along the
 * line between their centres. Registrars add location and velocity pairs, and update then compares
 * every ordered pair. It empties the list at the end, so nothing carries over to the next tick.
 */
package zombie.game.component;

import java.util.List;

import zombie.game.PhasedUpdatable;
import zombie.lib.Pair;
import zombie.lib.Vector2;

public class BoundingRepellantSystem implements PhasedUpdatable {
    private final float minDistanceSq;
    private final List<Pair<Vector2>> allBounders;
    private final Vector2 aToB = new Vector2();

    public BoundingRepellantSystem(float radius, List<Pair<Vector2>> allBounders) {
        // Doubled because two bodies of this radius touch when their centres are 2r apart; radius
        // 5 gives minDistanceSq 100.
        radius *= 2;
        this.minDistanceSq = radius * radius;
        this.allBounders = allBounders;
    }

    public PHASE getRunPhase() {
        return PHASE.PRE_PROCESS;
    }
    
    public void registerBounding(Pair<Vector2> pair) {
        allBounders.add(pair);
    }

    @Override
    public void update(float tickDelta) {
        for (Pair<Vector2> outer : allBounders) {
            for (Pair<Vector2> inner : allBounders) {
                if (outer == inner) {
                    continue;
                }
                aToB.initialise(inner.first).Subtract(outer.first);
                float distanceSq = aToB.lengthSquared();
                // Bodies on the same spot have no direction to push along; normalising would
                // give NaN velocities.
                if (distanceSq < minDistanceSq && distanceSq > 0) {
                    aToB.Normalise();
                    // The impulse is the sum of both bodies' speeds along the separating axis.
                    // Only inner is pushed here; outer gets its push when the loops reach the
                    // reversed pair.
                    float impulse = Math.abs(aToB.DotProduct(outer.second)) + Math.abs(aToB.DotProduct(inner.second));
                    aToB.MultiplyBy(impulse);
                    inner.second.Add(aToB);
                }
            }
        }
        allBounders.clear();
    }
}
