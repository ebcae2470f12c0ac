package com.talvevan.game.xq.uc.model;

import java.util.Vector;

/**
 * Holds a named group of tasks, with flags for whether it is open and entered and an index. Groups
 * are equal when their names are.
 */
public class TaskClassify {

	public String name;

	public boolean open;

	public Vector taskVector = new Vector();

	public boolean enterList;
	public int index;

	public TaskClassify(String n) {
		name = n;
	}

	/**
	 * Equality by name lets Vector lookups find a group using a new TaskClassify built with the
	 * same name.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj instanceof TaskClassify) {
			return ((TaskClassify) obj).name.equals(name);
		}
		return false;
	}

}
