/*
 * Holds one boolean, isOpen, set by its only constructor.
 */
package com.valrarix.mibai.event;

public class OpenOrClose {

    public boolean isOpen;

    public OpenOrClose(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
