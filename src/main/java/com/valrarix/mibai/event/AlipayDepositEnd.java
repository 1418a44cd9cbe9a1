/*
 * An empty class with no state; instances differ only by identity.
 */
package com.valrarix.mibai.event;

public class AlipayDepositEnd {
}
