/*
 * Declares an ordered map of display labels to string values.
 */
package com.ixvoro.memory.booster.cpu.monitor.info;

import java.util.LinkedHashMap;

public interface ContentsMapper {
	public LinkedHashMap<String, String> getContents();
}
