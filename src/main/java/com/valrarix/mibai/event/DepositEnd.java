/*
 * Declares no state or behaviour, only the class itself.
 */
package com.valrarix.mibai.event;

public class DepositEnd {
}
