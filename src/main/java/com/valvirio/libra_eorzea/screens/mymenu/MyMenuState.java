/*
 * Mutable holder for menu state: name, page, languages, world, class/job and grand company ids.
 */
package com.valvirio.libra_eorzea.screens.mymenu;

public class MyMenuState {

	public String name;
	public int page;
	public String[] langs;
	
	public String worldName;
	public String classJob;
	public String[] grandCompanyIds;
	
	public MyMenuState() {
	}
	
	/**
	 * This is a shallow copy, so both objects share the same langs and grandCompanyIds arrays.
	 */
	public MyMenuState(MyMenuState src) {
		name = src.name;
		page = src.page;
		langs = src.langs;
		worldName = src.worldName;
		classJob = src.classJob;
		grandCompanyIds = src.grandCompanyIds;
	}
	
	/**
	 * The default constructor leaves page at 0; reset makes it 1.
	 */
	public void reset() {
		name = "";
		page = 1;
		langs = null;
		worldName = "";
		classJob = "";
		grandCompanyIds = null;
	}
}
