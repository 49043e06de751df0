/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package app.ui;
import game.core.Button;
import game.core.CountdownTimer;

public class BlankScreen {
}
