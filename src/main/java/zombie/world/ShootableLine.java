/*
 * Level line that reacts to bullets. On a hit it reflects the bullet's direction off the line's
 * normal and adds a randomly scaled share of a second vector that getCross writes. It then spawns
 * a dust decal near the hit point, moving along that deflected direction. When a random draw is
 * even, it also plays a bullet-impact sound.
 */
package zombie.world;

import common.sound.SoundManager;

import zombie.game.Decal;
import zombie.game.IShootable;
import zombie.lib.Vector2;
import zombie.mainmenu.R;
import zombie.maths.Line;
import zombie.renderer.TextureLibrary;

public class ShootableLine extends Line implements IShootable
{
    /**
     * Scratch vectors are static, so every instance reuses the same two objects on each hit
     * instead of allocating.
     */
    private static int nextEffect = 0;
    private static final Vector2 tempVec = new Vector2();
    private static final Vector2 tangentVec = new Vector2();

    private final IDependencyManager deppy;
    private final TextureLibrary.Texture dustDecal;
    private final SoundManager manager;

    public ShootableLine(IDependencyManager deppy, Vector2 origin, Vector2 direction)
    {
        super(origin, direction);

        this.deppy = deppy;
        // With a null dependency manager, no texture or sound manager is fetched and both fields
        // stay null.
        if (deppy != null) // deppy may be null
        this.dustDecal = deppy.textureLibrary().allocateTexture(R.drawable.texture_trans_dust);
        else
            dustDecal = null;
        manager = deppy != null ? deppy.getSoundManager() : null;
    }

    public void handleBullet(Line hitMe, Vector2 hitPoint, int damage)
    {
        tempVec.initialise(hitMe.direction).ReflectOff(normal);
        tempVec.getCross(tangentVec);
        tempVec.Add(tangentVec.MultiplyBy(deppy.randomNormalisedFloat()));


        // The decal's speed factor is 25 plus random(50), and its other argument is 5 plus
        // random(15).
        Decal.spawnDecal(hitPoint.Add(tempVec.MultiplyBy(2)), tempVec.MultiplyBy(deppy.random(50) + 25), deppy.random(15) + 5, deppy, dustDecal, 0, 3);

        // The sound plays only when the value drawn from random(100) is even.
        if (deppy.random(100) % 2 == 0)
        {
            manager.playRandomSound(manager.BULLET_IMPACTS);
        }
    }
}
