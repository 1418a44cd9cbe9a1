/*
 * Has no fields, so every instance is interchangeable with any other.
 */
package com.valrarix.mibai.event;

public class CoopertionEnd {
}
