/*
 * Has no fields and only the implicit no-argument constructor.
 */
package com.valrarix.mibai.event;

public class AlipayRechargeEnd {
}
