/*
 * Pages through a list of image addresses, showing each in a zoomable PhotoView loaded through
 * GlideUtil. Until updata supplies a list, getCount returns 0 and no page is built. Each page is
 * inflated fresh in instantiateItem, added to the container and returned as its own key.
 * isViewFromObject compares that key by identity, and destroyItem removes it. A tap on an image
 * calls the listener set through setOnItemClickLinsenter.
 */
package com.valrarix.mibai.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrarix.mibai.R;
import com.valrarix.mibai.util.GlideUtil;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class BigImagePagerAdapter extends PagerAdapter {

    private Activity context;
    private List<String> list;
    private ImageView iv_pic;
    private OnItemClickLinsenter itemClickLinsenter;
    public BigImagePagerAdapter(Activity context){
        this.context = context;
    }
    public void updata(List<String> list){
        this.list=list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if(list==null){
            return 0;
        }
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.item_big_img,null);
        // The cast requires item_big_img to hold a PhotoView under this id; a plain ImageView
        // there would throw ClassCastException.
        iv_pic = (PhotoView)view.findViewById(R.id.item_big_img_iv_pic);
        GlideUtil.loadImageView(context,list.get(position),iv_pic);

        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickLinsenter.click();
            }
        });
        // The inflated view is added here and also returned as the page key; that keeps
        // isViewFromObject's identity test and the removal in destroyItem consistent.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    public void setOnItemClickLinsenter(OnItemClickLinsenter linsenter){
        this.itemClickLinsenter = linsenter;
    }
    public interface OnItemClickLinsenter{
        public void click();
    }
}
