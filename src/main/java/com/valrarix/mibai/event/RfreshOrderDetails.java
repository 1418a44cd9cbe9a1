/*
 * Holds nothing; the class name is its only distinguishing trait.
 */
package com.valrarix.mibai.event;

public class RfreshOrderDetails {
}
