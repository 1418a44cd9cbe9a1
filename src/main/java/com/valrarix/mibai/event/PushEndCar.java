/*
 * An empty marker class with no data to read.
 */
package com.valrarix.mibai.event;

public class PushEndCar {
}
