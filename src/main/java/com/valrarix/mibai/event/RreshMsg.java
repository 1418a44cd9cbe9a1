/*
 * An empty class; no values travel with it.
 */
package com.valrarix.mibai.event;

public class RreshMsg {
}
