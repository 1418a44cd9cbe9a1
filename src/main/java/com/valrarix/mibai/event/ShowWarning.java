/*
 * Has an empty body; its type is all it offers.
 */
package com.valrarix.mibai.event;

public class ShowWarning {
}
