/*
 * Declares nothing, so its type is the whole message.
 */
package com.valrarix.mibai.event;

public class OtherLogin {
}
