/*
 * Has no state, so only the type itself conveys anything.
 */
package com.valrarix.mibai.event;

public class RfreshMsg {
}
