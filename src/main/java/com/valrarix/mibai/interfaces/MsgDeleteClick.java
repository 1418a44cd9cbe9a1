/*
 * Callback that receives the item chosen for deletion as a string.
 */
package com.valrarix.mibai.interfaces;

public interface MsgDeleteClick {
    void MessageDeleteClick(String item);
}
