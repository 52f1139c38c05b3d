package com.valvirio.libra_eorzea.screens.mymenu;

public class MyMenuState {

	public String name;
	public int level;
	public String[] tags;
	
	public String title;
	public String subtitle;
	public String[] items;
	
	public MyMenuState() {
	}
	
	/**
	 * The arrays are shared, not cloned, so changing an element in one instance shows in the
	 * other.
	 */
	public MyMenuState(MyMenuState src) {
		name = src.name;
		level = src.level;
		tags = src.tags;
		title = src.title;
		subtitle = src.subtitle;
		items = src.items;
	}
	
	public void reset() {
		name = "";
		level = 1;
		tags = null;
		title = "";
		subtitle = "";
		items = null;
	}
}
