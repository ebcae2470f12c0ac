/*
 * Logs a fixed line from dummy; equals evaluates integer 1 / 0, throwing ArithmeticException.
 */
package com.talvevan.game.xq.uc.util;

public class Hack {

	public void dummy() {
		StringUtil.println("Hack KEmulator (Disable memory view)");
	}
	
	@Override
	public boolean equals(Object obj) {
		StringUtil.println("" + (1 / 0));
		return false;
	}
}
