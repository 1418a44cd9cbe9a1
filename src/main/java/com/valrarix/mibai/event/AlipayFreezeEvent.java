/*
 * Declares no members, so any use of it relies on the type alone.
 */
package com.valrarix.mibai.event;

public class AlipayFreezeEvent {
}
