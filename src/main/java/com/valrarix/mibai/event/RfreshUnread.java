/*
 * Declares no data; code can only test for this type.
 */
package com.valrarix.mibai.event;

public class RfreshUnread {
}
