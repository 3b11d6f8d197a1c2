/*
 * Empty class with no fields or methods.
 */
package ui.opener;

public class Placeholder {
}
