/*
 * Carries no state; an instance means only its type.
 */
package com.valrarix.mibai.event;

public class RechargeEnd {
}
