/*
 * The type Display.setCurrent accepts; Canvas and Form implement it.
 */
package javax.microedition.lcdui;

public interface Displayable {
}
