/*
 * Wraps one status string, set by the constructor and still publicly writable afterwards.
 */
package com.valrarix.mibai.event;

public class EventAgreeStaus {

    public String  status;

    public EventAgreeStaus(String status){
        this.status = status;
    }
}
