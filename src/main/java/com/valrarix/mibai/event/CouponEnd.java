/*
 * An empty class; nothing can be read from it beyond its type.
 */
package com.valrarix.mibai.event;

public class CouponEnd {
}
