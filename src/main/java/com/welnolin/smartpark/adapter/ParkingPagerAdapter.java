/*
 * Builds one swipeable page per parking entry in the list, showing its type icon, name or address,
 * fare text, free and total spaces, and distance. Each page is inflated in instantiateItem, added
 * to the container and returned as its own key, and destroyItem removes it again. Tapping a page
 * or its arrow opens SDK_WebView with a detail URL for that entry. The navigation icon starts
 * Baidu Map navigation from the location held by the application to the parking spot's
 * coordinates, and shows a dialog if the map app cannot navigate.
 */
package com.welnolin.smartpark.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.welnolin.smartpark.R;
import com.welnolin.smartpark.activity.SDK_WebView;
import com.welnolin.smartpark.base.GlobalApplication;
import com.welnolin.smartpark.bean.ParkingInfo;
import com.welnolin.smartpark.util.L;
import com.welnolin.smartpark.util.StringUtils;

import java.math.BigDecimal;
import java.util.List;

public class ParkingPagerAdapter extends PagerAdapter {
    /**
     * The list reference is kept exactly as passed, so the caller's later changes appear after
     * notifyDataSetChanged; getCount, instantiateItem and skipToActivity all read it.
     */
    private List<ParkingInfo.ParkingDetail> mParkingList;
    /**
     * Application object used to inflate pages, to read the current location for the navigation
     * start point, and as the context for opening navigation.
     */
    private GlobalApplication mContext;
    /**
     * Activity used to start SDK_WebView and to build the alert dialog, both of which need an
     * Activity context.
     */
    private Activity mActivity;
    private int mChildCount = 0;

    public ParkingPagerAdapter(List<ParkingInfo.ParkingDetail> parkingList, GlobalApplication context,
                               Activity mActivity) {
        mParkingList = parkingList;
        mContext = context;
        this.mActivity = mActivity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the inflated view itself, so removing it from the container removes
        // the page.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mParkingList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent; container.addView attaches it further down.
        View itemView = View.inflate(mContext, R.layout.view_parking_view_pager_item, null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipToActivity(position);
            }
        });
        // position is captured for the click listeners, so the detail click re-reads the list at
        // click time, while navigation uses this item as it was when the page was built.
        final ParkingInfo.ParkingDetail itemParking = mParkingList.get(position);
        ImageView ivType = (ImageView) itemView.findViewById(R.id.iv_vp_item_parking_type);
        // "02" selects icon_in_door and "01" selects icon_out_side; any other value leaves the
        // image defined in the layout.
        if (StringUtils.isEquals(itemParking.getType(), "02")) {
            ivType.setImageResource(R.drawable.icon_in_door);
        } else if (StringUtils.isEquals(itemParking.getType(), "01")) {
            ivType.setImageResource(R.drawable.icon_out_side);
        }
        ImageView withholdImageView = (ImageView) itemView.findViewById(R.id.iv_vp_item_parking_withhold);
        // The withhold icon is made visible only for "1"; otherwise its visibility stays as the
        // layout sets it.
        if (StringUtils.isEquals(itemParking.getIfsupporthold(), "1")) {
            withholdImageView.setVisibility(View.VISIBLE);
        }

        TextView tvParkingName = (TextView) itemView.findViewById(R.id.tv_vp_item_parking_address);
        // The same type codes choose the title text: the name for "02", the address for "01", and
        // the layout's text for anything else.
        if (StringUtils.isEquals(itemParking.getType(), "02")) {
            tvParkingName.setText(itemParking.getName());
        } else if (StringUtils.isEquals(itemParking.getType(), "01")) {
            tvParkingName.setText(itemParking.getAdr());
        }
        TextView tvParkingFareruledesc = (TextView) itemView.findViewById(R.id.tv_parking_pay_fareruledescl);
        tvParkingFareruledesc.setText(itemParking.getFareruledesc());
        TextView tvParkingcarseatleft = (TextView) itemView.findViewById(R.id.tv_vp_item_available_park);
        tvParkingcarseatleft.setText(itemParking.getCarseatleft());
        TextView tvParkingCarseatsum = (TextView) itemView.findViewById(R.id.tv_vp_item_total_park);
        tvParkingCarseatsum.setText("共" + itemParking.getCarseatsum() + "车位");
        TextView tvParkingDistance = (TextView) itemView.findViewById(R.id.tv_vp_item_distance);
        // range is read as meters and turned into a short label; an empty range is shown unchanged
        // after the prefix.
        String range = itemParking.getRange();
        if (!StringUtils.isEmpty(range)) {
            double rangeD = Double.parseDouble(range);
            // Exactly 1000 takes the meter branch and shows "1000米".
            if (rangeD > 1000) {
                BigDecimal bd = new BigDecimal(rangeD / 1000);
                // Divides by 1000 and rounds half-up to one decimal, e.g. 1234.5 gives 1.2345,
                // then "1.2公里", and 1250 gives 1.25, then "1.3公里".
                rangeD = bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                range = rangeD + "公里";
            } else {
                // Math.rint rounds halves to the even number, e.g. 856.6 gives "857米" and 856.5
                // gives "856米".
                range = (int) Math.rint(rangeD) + "米";
            }
        }
        tvParkingDistance.setText("距您" + range);

        ImageView ivArrow = (ImageView) itemView.findViewById(R.id.iv_parking_arrow);
        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipToActivity(position);
            }
        });

        ImageView ivNavigation = (ImageView) itemView.findViewById(R.id.iv_vp_item_navigation);
        ivNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                turnUpBaiduNavigation(itemParking);
            }
        });
        // Returning the view itself as the key matches the identity check in isViewFromObject.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the adapter saves no state of its own for the ViewPager.
        return null;
    }

    /**
     * Opens the detail page for the entry now at position; parkelecid goes both into an extra and
     * into the relative URL, and distance carries the raw range, not the formatted label.
     */
    private void skipToActivity(int position) {
        Intent intent = new Intent(mActivity, SDK_WebView.class);
        intent.putExtra("parkelecid", mParkingList.get(position).getParkelecid());
        String parkelecid = mParkingList.get(position).getParkelecid();
        String range = mParkingList.get(position).getRange();
        String url = "page/park/park_info.html?parkId=" + parkelecid + "&distance=" + range;
        intent.putExtra("url", url);
        mActivity.startActivity(intent);
    }

    @Override
    public void notifyDataSetChanged() {
        // Records the item count before the parent class notifies the ViewPager.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-create every page on
        // notifyDataSetChanged, so each page is rebuilt from the current list.
        return PagerAdapter.POSITION_NONE;
    }

    private void turnUpBaiduNavigation(ParkingInfo.ParkingDetail parkingInfo) {
        // 构建 导航参数
        NaviParaOption paraOption = new NaviParaOption();

        // The start point and start name come from the location last stored in the application
        // object.
        paraOption.startPoint(new LatLng(mContext.getLocationLatitude(), mContext.getLocationLongtitude()));
        paraOption.startName(mContext.getLocationAddress());

        // gps is read as "longitude,latitude": the first part is longitude and the second is
        // latitude, and they are swapped below because LatLng takes latitude first.
        String[] gps = parkingInfo.getGps().split(",");

        double longitude = Double.parseDouble(gps[0]);
        double latitude = Double.parseDouble(gps[1]);

        LatLng endLatLng = new LatLng(latitude, longitude);

        paraOption.endPoint(endLatLng);
        paraOption.endName(parkingInfo.getAdr());
        L.e("TAG", "startPoint-lat:" + mContext.getLocationLatitude() + ",long:" + mContext.getLocationLongtitude()
                + ",address:" + mContext.getLocationAddress());
        L.e("TAG", "endPoint-lat:" + latitude + ",long:" + longitude + ",address:" + parkingInfo.getAdr());
        try {
            // Opens navigation in the Baidu Map app; if the app cannot navigate, the SDK throws
            // BaiduMapAppNotSupportNaviException and the dialog below is shown.
            BaiduMapNavigation.openBaiduMapNavi(paraOption, mContext);
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
            builder.setTitle("提示");
            // Both buttons only dismiss the dialog.
            builder.setPositiveButton("确认",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } catch (Exception e) {
            // Any other failure from the navigation call is only printed.
            e.printStackTrace();
        }
    }
}
