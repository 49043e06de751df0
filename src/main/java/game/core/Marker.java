/*
 * Empty class with no fields or methods, usable only as a type.
 */
package game.core;

public class Marker {
}
