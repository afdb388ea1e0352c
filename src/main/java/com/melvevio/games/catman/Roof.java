/*
 * An Entity that stores, in owner, the Building it was created for.
 */
package com.melvevio.games.catman;

import com.melvevio.games.platformerLib.Entity;

public class Roof extends Entity {
    public Building owner;
    public Roof(Building parentBuilding) {
        super();
        owner = parentBuilding;
    }
}
