/*
 * Has no fields or methods, so only its type matters.
 */
package com.valrarix.mibai.event;

public class violatonInfoChanged {
}
