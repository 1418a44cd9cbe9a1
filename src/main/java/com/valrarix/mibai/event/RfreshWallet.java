/*
 * Has no members, so all instances are equivalent.
 */
package com.valrarix.mibai.event;

public class RfreshWallet {
}
