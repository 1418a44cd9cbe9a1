/*
 * A stateless empty class; its type is all it conveys.
 */
package com.valrarix.mibai.event;

public class AlipayOrderEnd {
}
