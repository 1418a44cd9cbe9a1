/*
 * Carries no fields or methods, only its type.
 */
package com.valrarix.mibai.event;

public class RreshMy {
}
