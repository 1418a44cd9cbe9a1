/*
 * Bundles two strings, the coupon ID and its discount, set by the only constructor and publicly
 * writable afterwards.
 */
package com.valrarix.mibai.event;

public class chooseCoupon {
    public String couponId;//优惠券的ID
    public String discount;//优惠券的面值

    public chooseCoupon(String couponId, String discount) {
        this.couponId = couponId;
        this.discount = discount;
    }
}
