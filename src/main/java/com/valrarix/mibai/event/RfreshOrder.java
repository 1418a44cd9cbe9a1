/*
 * A class with an empty body and no fields.
 */
package com.valrarix.mibai.event;

public class RfreshOrder {
}
