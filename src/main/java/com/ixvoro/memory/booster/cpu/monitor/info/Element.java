package com.ixvoro.memory.booster.cpu.monitor.info;

import android.content.Context;

/**
 * Holds the Context given at construction, fixed for the element's lifetime.
 */
public abstract class Element implements ContentsMapper {
	private final Context mContext;

	/**
	 * Constructor of element
	 * 
	 * @param context
	 * Context.
	 */
	public Element(Context context) {
		mContext = context;
	}

	/**
	 * Returns the context.
	 * 
	 * @return Context.
	 */
	public final Context getContext() {
		return mContext;
	}

}
