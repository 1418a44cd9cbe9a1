/*
 * A stateless class with nothing to read from it.
 */
package com.valrarix.mibai.event;

public class RreshTroubleEvent {
}
