/*
 * Binds CouponModel items to coupon rows through BaseQuickAdapter. convert fills in the price with
 * a yen sign, the type name, the name and the remark, and sets the checkbox from is_check. Taps on
 * the row layout and on the checkbox are registered as child clicks, so the screen using this
 * adapter receives them through the library's child-click callback.
 */
package com.valrarix.mibai.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrarix.mibai.R;
import com.valrarix.mibai.bean.CouponModel;

import java.util.List;

public class CouponListAdapter extends BaseQuickAdapter<CouponModel,BaseViewHolder> {

    public CouponListAdapter(@Nullable List<CouponModel> data) {
        super(R.layout.coupon_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponModel item) {
          // A discount of "5" shows as "￥5".
          helper.setText(R.id.coupon_price,"￥"+item.discount);
          helper.setText(R.id.remark,item.type_name);
          helper.setText(R.id.coupon_name,item.name);
          helper.setText(R.id.coupon_time,item.remark);
        // "1" checks the box and "0" unchecks it.
        if("1".equals(item.is_check)){
              helper.setChecked(R.id.coupon_cb_balance,true);
          }else if("0".equals(item.is_check)){
              helper.setChecked(R.id.coupon_cb_balance,false);
          }else if("2".equals(item.is_check)){

          }


          helper.addOnClickListener(R.id.click_coupen_layout);
          helper.addOnClickListener(R.id.coupon_cb_balance);
    }

}
