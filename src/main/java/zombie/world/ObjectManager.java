/*
 * Keeps the live game objects and, on each update, runs every phase in enum order, finishing a
 * phase for all objects before starting the next. Additions and removals requested while objects
 * update are queued. They are applied only after the phase loops, so the list is never changed
 * while it is being iterated.
 */
package zombie.world;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import zombie.game.PhasedUpdatable;
import zombie.game.Updateable;
import zombie.game.UpdateableGameObject;

/**
 * Stores and updates it's list of game objects
 *
 */
public class ObjectManager implements Updateable, IObjectManager
{
    private LinkedList<UpdateableGameObject> objects = new LinkedList<UpdateableGameObject>();
    private List<UpdateableGameObject> forDeletion = new Vector<UpdateableGameObject>();
    private List<UpdateableGameObject> forAddition = new Vector<UpdateableGameObject>();

    public ObjectManager(List<UpdateableGameObject> objects)
    {
        this.objects.addAll(objects);
    }

    public void scheduleAdd(UpdateableGameObject game)
    {
        forAddition.add(game);
    }

    public void scheduleRemove(UpdateableGameObject game)
    {
        // The same object cannot be queued twice for removal before the next update, so onKill
        // runs once for it per queue.
        if (forDeletion.contains(game))
        {
            throw new IllegalStateException("Eeejit");
        }

        forDeletion.add(game);
    }

    @Override
    public void update(float tickDelta)
    {
        for (PhasedUpdatable.PHASE p: PhasedUpdatable.PHASE.values())
        {
            for (UpdateableGameObject object: objects)
            {
                object.update(p, tickDelta);
            }
        }

        // Removals are applied before additions. An object queued for both in the same update is
        // killed, then added, and so stays in the list.
        if (forDeletion.size() > 0)
        {
            objects.removeAll(forDeletion);

            for (int t=0; t<forDeletion.size(); t++)
            {
                // onKill runs after the object has left the list, in the order it was queued.
                forDeletion.get(t).onKill();
            }

            forDeletion.clear();
        }

        if (forAddition.size() > 0)
        {
            objects.addAll(forAddition);
            forAddition.clear();
        }
    }

    @Override
    public int count()
    {
        return objects.size();
    }
}
