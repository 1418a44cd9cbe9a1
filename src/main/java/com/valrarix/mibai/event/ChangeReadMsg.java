/*
 * A class with no members whose only information is its own type.
 */
package com.valrarix.mibai.event;

public class ChangeReadMsg {
}
