/*
 * Holds three int ids for title, message and action strings, assigned when the class initializes.
 */
package com.video.live.chat.pay;

public final class PayStringIds {
	
	public static final int titleStringId;
	
	public static final int messageStringId;
	
	public static final int actionStringId;
	
	static {
		titleStringId = 2131820791;
		messageStringId = 2131820823;
		actionStringId = 2131820824;
	}
}
