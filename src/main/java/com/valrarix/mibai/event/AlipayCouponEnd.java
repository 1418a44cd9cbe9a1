/*
 * Holds no fields or methods; only its type tells anything.
 */
package com.valrarix.mibai.event;

public class AlipayCouponEnd {
}
