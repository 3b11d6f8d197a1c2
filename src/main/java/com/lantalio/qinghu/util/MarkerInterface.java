/*
 * Declares an empty interface that has no methods for implementing types.
 */
package com.lantalio.qinghu.util;

public interface MarkerInterface {
}
