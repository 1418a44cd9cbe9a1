/*
 * Supplies three FragAgreement pages for a tabbed pager, titled from mTitles and each created with
 * a status string matching its position. getItem builds a page once, keeps it in fragmentMap and
 * hands back that same instance on later calls. The empty destroyItem skips the base class's
 * detaching of pages that scroll out of range.
 */
package com.valrarix.mibai.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.valrarix.mibai.fragment.FragAgreement;

import java.util.HashMap;

public class MyAgreementFragmnetAdapter extends FragmentPagerAdapter {
private Context context;
private String[] mTitles = {"全部","待完成","已完成"};

public HashMap<Integer, FragAgreement> fragmentMap = new HashMap<Integer, FragAgreement>();

public MyAgreementFragmnetAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        }
@Override
public Fragment getItem(int position) {
        String status = null;
        // Positions 0, 1 and 2 map to status "0", "1" and "2". getCount limits positions to those
        // three, so status would stay null only for a position outside that range.
        switch (position) {

                case 0:

                status = "0";
                break;
                case 1:

                status = "1";
                break;
                case 2:

                status = "2";
                break;

                }
        if (fragmentMap.get(position) == null){
                FragAgreement myagreemengments=FragAgreement.newInstance(status,position);
                fragmentMap.put(position,myagreemengments);
        return myagreemengments;
        }
        return fragmentMap.get(position);
        }
        @Override
public int getCount() {
        return mTitles.length;
        }
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
        }
    // Fragments are cached in fragmentMap, so they are never destroyed here.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
