/*
 * Holds a single int id, set at class initialization rather than inlined.
 */
package com.video.live.chat.pay;

public final class PayAttrIds {
	
	public static final int attrId;
	
	static {
		attrId = 2130772004;
	}
}
