/*
 * A class with an empty body, so it carries nothing but its type.
 */
package com.valrarix.mibai.event;

public class OrderEnd {

}
