/*
 * An empty class whose instances all carry the same nothing.
 */
package com.valrarix.mibai.event;

public class RfreshMessageUnread {
}
