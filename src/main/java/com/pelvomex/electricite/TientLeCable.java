/*
 * Declares an interface with no methods, so it serves only as a type marker.
 */
package com.pelvomex.electricite;

public interface TientLeCable {
}
