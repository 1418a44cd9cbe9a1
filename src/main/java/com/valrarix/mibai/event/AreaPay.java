/*
 * An empty type with no fields, no methods and no explicit constructor.
 */
package com.valrarix.mibai.event;

public class AreaPay {
}
