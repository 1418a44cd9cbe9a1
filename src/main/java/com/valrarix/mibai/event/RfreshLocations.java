/*
 * Declares no members; only its type can be checked.
 */
package com.valrarix.mibai.event;

public class RfreshLocations {
}
