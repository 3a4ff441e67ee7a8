/*
 * Copies each processed vector's components into the one target vector fixed at construction.
 */
package zombie.lib;

import common.lib.Processable;

public class VectorModifierImpl implements Processable<Vector2> {

	private final Vector2 vec;
	
	public VectorModifierImpl(Vector2 toModify) {
		super();
		this.vec = toModify;
	}

	@Override
	public void Process(Vector2 param) {
		vec.initialise(param);

	}	
}
