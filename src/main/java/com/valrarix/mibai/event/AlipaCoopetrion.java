/*
 * A class with no fields or methods, so only its type carries meaning.
 */
package com.valrarix.mibai.event;

public class AlipaCoopetrion {
}
