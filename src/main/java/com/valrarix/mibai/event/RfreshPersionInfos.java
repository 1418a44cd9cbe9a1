/*
 * An empty class with only the implicit constructor.
 */
package com.valrarix.mibai.event;

public class RfreshPersionInfos {
}
