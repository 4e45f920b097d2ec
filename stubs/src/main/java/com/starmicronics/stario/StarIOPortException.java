/*
 * Stand-in for the StarIO SDK of Star Micronics, which no registry serves: see StarIOPort.
 */
package com.starmicronics.stario;

public class StarIOPortException extends Exception {
	public StarIOPortException(String message) {
		super(message);
	}
}
