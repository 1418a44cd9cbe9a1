/*
 * Has no members; only the type itself can be told apart.
 */
package com.valrarix.mibai.event;

public class OrderEvent {
}
