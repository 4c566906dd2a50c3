/*
 * Mutable holder for one app row: display name, package name, memory text, a checked flag, a
 * recovered-memory float and a long used for sorting.
 */
package com.ixvoro.memory.booster.cpu.monitor.pojo;

public class AllAppsListItemPojo {
	public float getMemoryRecovered() {
		return memoryRecovered;
	}

	public void setMemoryRecovered(float memoryRecovered) {
		this.memoryRecovered = memoryRecovered;
	}

	public long getMemoryTOSort() {
		return memoryTOSort;
	}

	public void setMemoryTOSort(long memoryTOSort) {
		this.memoryTOSort = memoryTOSort;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	private String memory;
	private String appname;
	/**
	 * Defaults to false until setChecked is called.
	 */
	private boolean checked;
	/**
	 * Each field is set on its own, and no setter updates another. The memory text,
	 * memoryRecovered and memoryTOSort agree only if callers set all three.
	 */
	private float memoryRecovered;
	private long memoryTOSort;
	private String pkgName;
	public String getMemory() {
		return memory;
	}

	public void setMemory(String memory) {
		this.memory = memory;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String name) {
		this.appname = name;
	}

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
