/*
 * Empty model class; it declares no fields or methods.
 */
package app.model;

public class Marker {
}
