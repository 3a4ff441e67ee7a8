/*
 * Level data for the intro cutscene: the player's start point and zombie positions, with the list
 * starting empty.
 */
package zombie.game;

import java.util.ArrayList;
import java.util.List;

import zombie.lib.Vector2;

public class CutsceneDetails {
	public Vector2 playerStartLocation;
	public List<Vector2> zombieLocations;
	
	public CutsceneDetails() {
		this.zombieLocations = new ArrayList<Vector2>();
	}
}
