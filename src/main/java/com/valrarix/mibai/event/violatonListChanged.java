/*
 * Declares no members and holds no state of any kind.
 */
package com.valrarix.mibai.event;

public class violatonListChanged {
}
