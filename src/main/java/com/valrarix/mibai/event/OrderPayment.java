/*
 * An empty class; instances hold no values of any kind.
 */
package com.valrarix.mibai.event;

public class OrderPayment {
}
