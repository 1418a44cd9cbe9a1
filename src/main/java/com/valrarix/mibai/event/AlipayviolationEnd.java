/*
 * Carries no data, so code can only check whether an object is of this type.
 */
package com.valrarix.mibai.event;

public class AlipayviolationEnd {
}
