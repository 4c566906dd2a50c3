/*
 * Builds an ordered map of three CPU facts, all taken from MyUtilCpu: the core count, then the
 * maximum and minimum frequency, each formatted as text.
 */
package com.ixvoro.memory.booster.cpu.monitor.info;

import com.ixvoro.memory.booster.cpu.monitor.cpugraph.MyUtilCpu;

import java.util.LinkedHashMap;

public class CPU {

	public LinkedHashMap<String, String> getContents() {

		// A LinkedHashMap keeps insertion order, so the labels always come out in the order cores,
		// max, min.
		LinkedHashMap<String, String> contents = new LinkedHashMap<String, String>();

		contents.put("Number of cores",
				String.valueOf(MyUtilCpu.calcCpuCoreCount()));
		contents.put("CPU Max Freq",
				String.valueOf(MyUtilCpu.formatFreq(MyUtilCpu.takeMaxCpuFreq())));
		contents.put("CPU Min Freq",
				String.valueOf(MyUtilCpu.formatFreq(MyUtilCpu.takeMinCpuFreq())));

		return contents;
	}
}
