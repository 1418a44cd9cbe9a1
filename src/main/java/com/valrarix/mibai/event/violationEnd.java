/*
 * An empty class; an instance carries no data at all.
 */
package com.valrarix.mibai.event;

public class violationEnd {
}
