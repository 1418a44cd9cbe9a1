/*
 * Has no fields or methods, only the default constructor.
 */
package com.valrarix.mibai.event;

public class PaymentEvent {
}
