/*
 * Groups a game object's PhasedUpdatable components by run phase and runs one phase's group on
 * request, alongside alive and removal flags. Subclasses register components with the add methods
 * and then call commitUpdatables once, which freezes the lists into arrays. After that, update
 * runs the array for the given phase. scheduleKill and onKill bracket removal through the object
 * manager.
 */
package zombie.game;

import java.util.List;
import java.util.Vector;

import zombie.lib.Vector2;
import zombie.world.IDependencyManager;

public abstract class UpdateableGameObject extends BaseGameObject
{
	private PhasedUpdatable[][] finalPhaseLists;
	/**
	 * Holds one list per PHASE value, indexed by each phase's order field. commitUpdatables nulls
	 * it, so adding a component after the commit fails.
	 */
	private List<List<PhasedUpdatable>> phaseLists = new Vector<List<PhasedUpdatable>>();
	public boolean alive;
	private boolean scheduledForRemoval;
	
	public UpdateableGameObject(Vector2 location,
			IDependencyManager dependencyManager) {
		super(location, dependencyManager);
		for (PhasedUpdatable.PHASE phase : PhasedUpdatable.PHASE.values())
		{
			this.phaseLists.add(new Vector<PhasedUpdatable>());
		}
	}

	protected void commitUpdatables()
	{
		this.finalPhaseLists = new PhasedUpdatable[this.phaseLists.size()][];
		int count = 0;
		for (List<PhasedUpdatable> list : this.phaseLists)
		{
			this.finalPhaseLists[count] = new PhasedUpdatable[list.size()];
			int u = 0;
			for (PhasedUpdatable pu : list)
			{
				this.finalPhaseLists[count][u] = pu;
				u++;
			}
			count++;
			
		}
		this.phaseLists = null;
	}
	
	/**
	 * Throws IllegalStateException until commitUpdatables has run. Components within a phase run
	 * in the order they were added.
	 */
	public void update(PhasedUpdatable.PHASE updatePhase, float tickDelta)
	{
		if (finalPhaseLists== null)
			throw new IllegalStateException();
		PhasedUpdatable[] updatables = finalPhaseLists[updatePhase.order];
		for (PhasedUpdatable updatable : updatables)
		{
			updatable.update(tickDelta);
		}
	}
	
	public void init() {
		this.alive = true;
	}


	protected void addUpdatable(PhasedUpdatable u)
	{
		this.phaseLists.get(u.getRunPhase().order).add(u);
	}
	
	protected void addUpdatables(List<PhasedUpdatable> l)
	{
		for (PhasedUpdatable p : l)
		{
			addUpdatable(p);
		}
	}
	
	protected void addUpdatables(PhasedUpdatable[] updatables)
	{
		for (PhasedUpdatable p : updatables)
		{
			addUpdatable(p);
		}
	}
	
	/**
	 * The flag stops a second call from queueing the same object twice before onKill clears it.
	 */
	public final void scheduleKill() {
		if (!this.scheduledForRemoval)
		{
			this.deppy.objectManager().scheduleRemove(this);
			this.scheduledForRemoval = true;
		}
	}
	
	public boolean isAlive() {
		return this.alive;
	}


	public void onKill() {
		this.alive = false;
		// Clearing the flag lets a reused object be scheduled for removal again.
		this.scheduledForRemoval = false;
	}

}
