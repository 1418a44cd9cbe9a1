/*
 * Holds nothing; an instance says only that it is this type.
 */
package com.valrarix.mibai.event;

public class ChangeTip {
}
