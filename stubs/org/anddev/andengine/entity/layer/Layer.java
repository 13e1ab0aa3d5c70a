package org.anddev.andengine.entity.layer;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's Layer: its entities in the order they were added.
 */
public class Layer {
	private final ArrayList<IEntity> mEntities = new ArrayList<IEntity>();

	public void addEntity(final IEntity pEntity) {
		this.mEntities.add(pEntity);
	}

	public boolean removeEntity(final IEntity pEntity) {
		return this.mEntities.remove(pEntity);
	}

	/**
	 * Updates the entities that were there when the update began, so an entity may add or remove
	 * entities meanwhile.
	 */
	public void onUpdate(final float pSecondsElapsed) {
		for(final IEntity entity : new ArrayList<IEntity>(this.mEntities)) {
			entity.onUpdate(pSecondsElapsed);
		}
	}
}
