/*
 * A class with no members and nothing to configure.
 */
package com.valrarix.mibai.event;

public class RechargeSuccess {
}
