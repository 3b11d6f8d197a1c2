/*
 * An empty abstract type that controller constructors take as a parameter and never read.
 */
package app.ad.core;

public abstract class AdBase {
}
