/*
 * Holds a single int color id, set when the class initializes.
 */
package com.video.live.chat.pay;

public final class PayColorIds {
	
	public static final int colorId;
	
	static {
		colorId = 2131100091;
	}
}
