/*
 * Builds one watermark view chosen by type 0 to 4, fills in any date text at once, and starts a
 * one-shot AMap location request. The location callback stores city, latitude, longitude and
 * altitude in fields. onLocateFinish then writes the address and, depending on the type, lays the
 * text out vertically, queries live weather, formats coordinates or places the altitude label on a
 * ruler. Each path ends by measuring rootView, rendering it into a bitmap and passing it to
 * OnMakerListener.onSuccess when a listener is set. Without location permission it only asks the
 * hosting Activity for it, and no bitmap is made until startLocate runs again, for example through
 * onLocClick.
 */
package com.garbetix.vision.jinshan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.garbetix.vision.R;
import com.garbetix.vision.model.Location;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LocationPreference;

import java.util.Calendar;
import java.util.Locale;

/**
 * 制作水印
 */
public class WaterMarkManager {
    private TextView yearMonthText;//年月
    private TextView lbsTimeText;//年月日

    private TextView dayText;//天
    private TextView cityTimeText;//月日
    private TextView addressText;
    private TextView latText;
    private TextView lonText;
    TextView weatherText;
    private ImageView weatherIcon;
    TextView tempText;
    private TextView elevationText;
    private ImageView elevationIcon;
    private LinearLayout elevationContainer;
    View rootView;

    private Calendar calendar;
    /**
     * Request code handed to requestPermissions so the Activity's result callback can tell this
     * request apart.
     */
    public static final int APP_PERMISSION_REQUEST_LOCATION=11;
    String city;

    /**
     * Index 0 is a newline, used as the separator that puts each character on its own line;
     * indices 1 to 10 are the Chinese numerals for those values, so a digit can index the array
     * directly.
     */
    private String[] chineseDigits = new String[]{
            "\n", "一", "二", "三", "四", "五", "六",
            "七", "八", "九", "十"
    };
    /**
     * startLocate creates this when needed, and stopLocate destroys it and sets it back to null
     * after each result, so each request after a result builds a new client.
     */
    private AMapLocationClient locationClient = null;
    private LayoutInflater inflater;
    /**
     * Selects both the layout built in init and the finishing branch in onLocateFinish; type 4
     * also changes the location mode and the error toast.
     */
    int markType;
    /**
     * The location callback writes these before onLocateFinish runs; latitude and longitude stay 0
     * until a fix succeeds.
     */
    double latitude=0,longitude=0,altitude;
    /**
     * This is also cast to Activity when permission has to be requested, so in that case it must
     * be an Activity.
     */
    Context context;
    OnMakerListener makerListener;

    public WaterMarkManager(@NonNull Context context, int type, OnMakerListener makerListener){
        this.markType=type;
        this.inflater=LayoutInflater.from(context);
        this.context=context;
        this.makerListener=makerListener;
        init();
    }

    /**
     * 初始化
     */
    private void init(){
        // The types are 0 city, 1 date, 2 weather, 3 coordinates and 4 elevation; each builder
        // inflates its own layout and ends by calling startLocate.
        switch (markType){
            case 0:
                initCityView();
                break;
            case 1:
                initDateView();
                break;
            case 2:
                initWeatherView();
                break;
            case 3:
                initLbsView();
                break;
            case 4:
                initElevationView();
                break;
        }
        // An unknown type leaves rootView null and falls back to the city layout; initCityView
        // inflates its own copy, which replaces the one inflated here.
        if(rootView==null){
            rootView=inflater.inflate(R.layout.item_water_mark_city,null,false);
            initCityView();
        }
    }

    /**
     * 高程
     */
    private void initElevationView() {
        // Only this layout fills elevationText and elevationContainer, which layoutElevation
        // needs.
        rootView=inflater.inflate(R.layout.item_water_mark_elevation,null,false);
        elevationText=(TextView)rootView.findViewById(R.id.tv_mi);//高程
        addressText=(TextView)rootView.findViewById(R.id.tv_addr);//地址
        elevationIcon=(ImageView)rootView.findViewById(R.id.iv_elevation);//高程矩尺图标
        elevationContainer=(LinearLayout)rootView.findViewById(R.id.ll_mi);//高程容器

        startLocate();
    }

    /**
     * LBS
     */
    private void initLbsView() {
        rootView=inflater.inflate(R.layout.item_water_mark_lbs,null,false);
        latText=(TextView)rootView.findViewById(R.id.tv_lat);//纬度
        lonText=(TextView)rootView.findViewById(R.id.tv_lon);//经度
        addressText=(TextView)rootView.findViewById(R.id.tv_addr);//地址
        lbsTimeText=(TextView)rootView.findViewById(R.id.tv_lbs_time);//年月日

        //时间 年月日
        calendar = Calendar.getInstance();
        // Calendar months are 0-based, hence the +1. Nothing is zero-padded, so the fifth of March
        // shows as the year followed by .3.5.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        lbsTimeText.setText(year+"."+month+"."+day);

        startLocate();
    }

    /**
     * 天气
     */
    private void initWeatherView() {
        rootView=inflater.inflate(R.layout.item_water_mark_weather,null,false);
        weatherText=(TextView)rootView.findViewById(R.id.tv_weather);
        weatherIcon=(ImageView)rootView.findViewById(R.id.iv_weather);
        addressText=(TextView)rootView.findViewById(R.id.tv_addr);
        tempText=(TextView)rootView.findViewById(R.id.tv_temp);

        startLocate();
    }

    /**
     * 日期（日，+年/月）
     */
    private void initDateView() {
        rootView=inflater.inflate(R.layout.item_water_mark_date,null,false);
        dayText=(TextView)rootView.findViewById(R.id.tv_day);//天
        yearMonthText=(TextView)rootView.findViewById(R.id.tv_year_month);//年月
        addressText=(TextView)rootView.findViewById(R.id.tv_addr);//地址

        //时间 年月日
        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The day goes alone in its own view, and the year and month are joined with a slash,
        // without padding.
        dayText.setText(day+"");
        yearMonthText.setText(year+"/"+month);

        startLocate();
    }

    /**
     * 城市（城市，+大写月份，+大写天）
     */
    private void initCityView() {
        // formatDate writes the month and day as Chinese numerals, one character per line.
        rootView=inflater.inflate(R.layout.item_water_mark_city,null,false);
        addressText=(TextView)rootView.findViewById(R.id.tv_addr);//地址
        cityTimeText=(TextView)rootView.findViewById(R.id.tv_city_time);//月日

        //时间 月日
        calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String monthStr=formatDate(month,day);

        cityTimeText.setText(monthStr);

        startLocate();
    }

    public Bitmap convertViewToBitmap(View view) {
        // Dropping the old cache first makes getDrawingCache redraw the view with its current
        // text.
        view.destroyDrawingCache();
        // 确定测量视图的期望值
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));// 调用此方法后，getMeasuredWidth 和 getMeasureHeight 才有值
        // Measuring with UNSPECIFIED lets the view take its natural size, and laying it out at the
        // origin sets the bounds that the cache is drawn with.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache(true);
        return bitmap;
    }

    /**
     * Needs location permission. The client and its listener are built once and reused until
     * stopLocate clears them, while the options are set again on every call.
     */
    public void startLocate() {
        if(AppUtils.hasPermission(context, APPConstant.locationPermissions)){
            if (locationClient == null){
                locationClient = new AMapLocationClient(context);

                locationClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation amapLocation) {
                        if (null != amapLocation) {
                            if (amapLocation.getErrorCode() == 0) {
                                Location location =Location.fromAMap(amapLocation);

                                LocationPreference.saveLocation(context, location);

                                // Every occurrence of 市 is removed from the city name, and an
                                // empty result is treated as a failed fix.
                                city = location.getCity().replace("市", "");
                                latitude=location.getLat();
                                longitude=location.getLng();
                                // Altitude is read from the raw AMap result, not from the
                                // converted Location.
                                altitude=amapLocation.getAltitude();
                                if (TextUtils.isEmpty(city)){
                                    onLocateFinish(false);
                                }else{
                                    onLocateFinish(true);
                                }
                            } else {
                                // Type 4 warns about a weak GPS signal, while the other types
                                // report a plain location failure; both then finish with the
                                // failure text.
                                if(markType==4){
                                    AppUtils.showToast(context,"GPS信号弱，请打开GPS到开阔区域");
                                }else{
                                    AppUtils.showToast(context,"定位失败");
                                }
                                onLocateFinish(false);
                            }
                        } else {
                            onLocateFinish(false);
                        }

                        // Stops and releases the client after its first result, so each
                        // startLocate call yields one result.
                        stopLocate();
                    }
                });
            }

            AMapLocationClientOption locationClientOption = new AMapLocationClientOption();

            locationClientOption.setOnceLocation(true);

            locationClientOption.setSensorEnable(true);

            // 设置是否返回地址信息（默认返回地址信息）
            locationClientOption.setNeedAddress(true);
            // Type 4, which shows altitude, uses device-sensor mode; the other types use
            // high-accuracy mode.
            if(markType==4){
                locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);//使用设备模式
            }else{
                locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            }
            locationClient.setLocationOption(locationClientOption);
            locationClient.startLocation();
        }else{
            //没有权限就去请求权限
            ActivityCompat.requestPermissions((Activity) context, APPConstant.locationPermissions, APP_PERMISSION_REQUEST_LOCATION);
        }
    }

    /**
     * On failure the address shown is the fixed text 定位失败 (location failed) instead of the city;
     * every type sets addressText before its own step.
     */
    public void onLocateFinish(boolean success) {
        String address="定位失败";
        if(success){
            address=city;
        }

        switch (markType){
            case 0:
            case 1:
                // 地址逐字竖排
                StringBuffer stringBuffer = new StringBuffer();
                // Joins the characters with newlines but adds none after the last, so a
                // three-character name becomes three lines.
                int length = address.length();
                for (int i = 0; i < length; i++) {
                    stringBuffer.append(address.charAt(i));
                    if (i < length - 1) {
                        stringBuffer.append("\n");
                    }
                }
                addressText.setText(stringBuffer.toString());

                if(makerListener!=null){
                    makerListener.onSuccess(convertViewToBitmap(rootView));
                }
                break;
            case 2:
                // The weather query runs only after a successful fix, because it looks weather up
                // by the city name.
                addressText.setText(address);

                queryWeather(success);
                break;
            case 3:
                addressText.setText(address);

                // If the coordinate views are missing, the bitmap is still delivered with only the
                // address filled.
                if(latText!=null&&lonText!=null){
                    updateLatLon();
                }else{
                    if(makerListener!=null){
                        makerListener.onSuccess(convertViewToBitmap(rootView));
                    }
                }
                break;
            case 4:
                addressText.setText(address);

                if(elevationText!=null){
                    layoutElevation();
                }else{
                    if(makerListener!=null){
                        makerListener.onSuccess(convertViewToBitmap(rootView));
                    }
                }

                break;
        }
    }

    /**
     * Six anchors pair a height with a position on a 0 to 50 scale: -200→0, 0→5, 200→15, 500→30,
     * 3000→40, 8844.43→50. The altitude is placed by linear interpolation between the two anchors
     * around it, and the label container is moved so that its top margin is the ruler length minus
     * that height.
     */
    private void layoutElevation() {
        //根据海拔高度，计算修饰值

        MyElevation elevation12=new MyElevation(8844.43,50);//珠穆朗玛峰高程
        MyElevation elevation11=new MyElevation(3000,40);//高原极端高程
        MyElevation elevation10=new MyElevation(500,30);//高原高程
        MyElevation elevation9=new MyElevation(200,15);//较高高程
        MyElevation elevation8=new MyElevation(0,5);//平原高程
        MyElevation elevation7=new MyElevation(-200,0);//死海高程

        // unitPx is the pixel length of one scale step, so a value of 50 spans the whole ruler.
        double unit= AppUtils.dip2px(context,510f);//高程计固定长度（像素）
        double unitPx=unit/50.0;//单位修饰值像素
        //初始化每个高程在高程计上的修饰高度
        elevation12.setFixationHeight(unitPx*elevation12.getFixation());
        elevation11.setFixationHeight(unitPx*elevation11.getFixation());
        elevation10.setFixationHeight(unitPx*elevation10.getFixation());
        elevation9.setFixationHeight(unitPx*elevation9.getFixation());
        elevation8.setFixationHeight(unitPx*elevation8.getFixation());
        elevation7.setFixationHeight(unitPx*elevation7.getFixation());

        //判断处于哪两个修饰值之间
        boolean state=false;
        MyElevation top=null;
        MyElevation bottom=null;

        // The lowest band includes both of its ends, and each band above excludes its lower bound,
        // so a boundary height falls into exactly one band.
        if(elevation7.getTrueHeight()<= altitude &&altitude <=elevation8.getTrueHeight()){
            //在死海和平原之间
            top=elevation8;
            bottom=elevation7;
        }
        else if(elevation8.getTrueHeight()< altitude &&altitude <=elevation9.getTrueHeight()){
            //在平原和较高高程之间
            top=elevation9;
            bottom=elevation8;
        }
        else if(elevation9.getTrueHeight()< altitude &&altitude <=elevation10.getTrueHeight()){
            //在较高高程和高原之间
            top=elevation10;
            bottom=elevation9;
        }
        else if(elevation10.getTrueHeight()< altitude &&altitude <=elevation11.getTrueHeight()){
            //在高原和极端高原之间
            top=elevation11;
            bottom=elevation10;
        }
        else if(elevation11.getTrueHeight()< altitude &&altitude <=elevation12.getTrueHeight()){
            //在极端高原和珠穆朗玛峰之间
            top=elevation12;
            bottom=elevation11;
        }
        else if(elevation12.getTrueHeight()< altitude){
            state=true;//超过最大高度
        }
        else{
            //无法找到（低于-200）
        }

        //计算修饰值
        double fixationHeight=0;
        // Example with a 1020-pixel ruler (unitPx 20.4): altitude 350 lies in the 200 to 500 band
        // with scale values 15 and 30, so the result is 15 + 15 × 150/300 = 22.5 steps, or 459
        // pixels. Above 8844.43 gives the full 1020, and below -200 gives 0.
        if(state){
            //表示超过珠穆朗玛峰的高度
            fixationHeight=unit;
        }else{
            //没有超过珠穆朗玛峰
            if(top!=null&&bottom!=null){
                //在两个高程之间，线性插值
                fixationHeight=(top.getFixationHeight()-bottom.getFixationHeight())/(top.getTrueHeight()-bottom.getTrueHeight())*( altitude -bottom.getTrueHeight())+bottom.getFixationHeight();
            }else{
                //不在任何区间内
                fixationHeight=0;
            }
        }

        //根据修饰值定位数字
        RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin is measured from the top, so a higher altitude gives a smaller margin: 459
        // gives 1020 - 459 = 561. These new params replace the container's old ones entirely and
        // keep only the RIGHT_OF rule set here. The label text below is the altitude cut toward
        // zero, so 350.7 shows as 350 and -12.9 as -12.
        params1.topMargin=(int)(unit-fixationHeight);
        params1.addRule(RelativeLayout.RIGHT_OF,R.id.iv_elevation);
        elevationContainer.setLayoutParams(params1);

        //修饰数字内容
        elevationText.setText((int)altitude+"");

        if(makerListener!=null){
            makerListener.onSuccess(convertViewToBitmap(rootView));
        }
    }

    private void updateLatLon() {
        //修饰经纬度格式
        String lat=latitude+"";
        // Degrees come from the text before the dot, so a minus sign survives, while minutes use
        // the absolute value, truncated rather than rounded and zero-padded: -30.25 gives -30°15’
        // and 120.125 gives 120°07’.
        String lon=longitude+"";
        // Takes the whole degrees and the fraction as whole arc-minutes, e.g. 30.2745
        // becomes 30°16’. Values of five characters or fewer keep the layout's text.
        if(lat.length()>5){
            String[] latToDegree=lat.split("\\.");
            latText.setText(latToDegree[0]+"°"+String.format(Locale.US,"%02d",(int)(Math.abs(latitude)%1*60))+"’");
        }
        if(lon.length()>5){
            String[] lonToDegree=lon.split("\\.");
            lonText.setText(lonToDegree[0]+"°"+String.format(Locale.US,"%02d",(int)(Math.abs(longitude)%1*60))+"’");
        }
        if(makerListener!=null){
            makerListener.onSuccess(convertViewToBitmap(rootView));
        }
    }

    /**
     * Only the live-weather callback is handled, and result code 1000 counts as success. Both
     * outcomes, and the no-fix path, still deliver the bitmap; on failure the layout's own weather
     * text is kept.
     */
    private void queryWeather(boolean success) {
        if(success){
            //天气查询
            WeatherSearchQuery mquery = new WeatherSearchQuery(city, 1);
            WeatherSearch mweathersearch=new WeatherSearch(context);
            mweathersearch.setQuery(mquery);
            mweathersearch.setOnWeatherSearchListener(new WeatherSearch.OnWeatherSearchListener() {
                @Override
                public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int i) {
                    if (i == 1000) {
                        // 天气查询成功，设置相关信息
                       String weatherStr = localWeatherLiveResult.getLiveResult().getWeather();//获得"晴"天气状态数据，设置到天气text

                        String tempStr=localWeatherLiveResult.getLiveResult().getTemperature();//获得"25"温度数据，设置到温度text

                        weatherText.setText(weatherStr);

                        // The temperature text gets °c appended.
                        tempText.setText(tempStr+"°c");

                        if(makerListener!=null){
                            makerListener.onSuccess(convertViewToBitmap(rootView));
                        }

                    } else {
                        // 天气查询失败
                        AppUtils.showToast(context,"天气查询失败");
                        if(makerListener!=null){
                            makerListener.onSuccess(convertViewToBitmap(rootView));
                        }
                    }
                }

                @Override
                public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {
                }
            });
            // The search is asynchronous, so in this path the bitmap is delivered from the
            // callback after this method has returned.
            mweathersearch.searchWeatherAsyn();//异步搜索
        }else{
            AppUtils.showToast(context,"天气查询失败");
            if(makerListener!=null){
                makerListener.onSuccess(convertViewToBitmap(rootView));
            }
        }
    }

    /** The location on the watermark was tapped: locate again. */
    public void onLocClick() {
        // Only the location fields and the address are refreshed; date text set at construction
        // stays as it was.
        startLocate();
    }

    /**
     * Does nothing to a missing client but always clears the field, so the next startLocate builds
     * a new client with its listener.
     */
    public void stopLocate(){
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * Puts each character on its own line in the order month, 月, day, 日; month 12 and day 25 give
     * 十 二 月 二 十 五 日 separated by newlines.
     */
    private String formatDate(int month,int day){
        return new StringBuffer()
                .append(toChineseNumber(month))
                .append(chineseDigits[0])
                .append("月")
                .append(chineseDigits[0])
                .append(toChineseNumber(day))
                .append(chineseDigits[0])
                .append("日")
                .toString();
    }

    /**
     * Built for month and day values and worked from their decimal digits. Up to 10 is a direct
     * lookup. Above 10, the tens digit is written only when it is above 1, then 十, then the units
     * digit when it is non-zero, all newline-separated: 11 gives 十,一; 20 gives 二,十; 25 gives
     * 二,十,五.
     */
    private String toChineseNumber(int number) {
        String chineseNumber;

        String strNumber=number+"";

        if (number > 10) {
            chineseNumber="";

            int position1 = strNumber.charAt(0) - '0';
            if (position1 > 1) {
                chineseNumber +=chineseDigits[position1] + chineseDigits[0];
            }
            int position2 = strNumber.charAt(1) - '0';
            if (position2 > 0) {
                chineseNumber += chineseDigits[10] + chineseDigits[0] +
                        chineseDigits[position2];
            } else {
                chineseNumber += chineseDigits[10];
            }
        } else {
            chineseNumber =  chineseDigits[number];
        }

        return chineseNumber;

    }

    /**
     * Anchor for the ruler: a real height, its position on the 0 to 50 scale, and that position in
     * pixels, which layoutElevation fills in.
     */
    private class MyElevation {
        private double trueHeight;//真实高度
        private int fixation;//修饰值
        private double fixationHeight;//绘制在高程计上的修饰高度

        public MyElevation(double trueHeight,int fixation){
            this.trueHeight=trueHeight;
            this.fixation=fixation;
        }

        public double getTrueHeight(){
            return this.trueHeight;
        }

        public void setTrueHeight(double trueHeight){
            this.trueHeight=trueHeight;
        }

        public int getFixation(){
            return this.fixation;
        }

        public void setFixation(int fixation){
            this.fixation=fixation;
        }

        public double getFixationHeight(){
            return this.fixationHeight;
        }

        public void setFixationHeight(double fixationHeight){
            this.fixationHeight=fixationHeight;
        }
    }


    /**
     * Receives the rendered watermark bitmap; onSuccess is also called after a failed location or
     * weather lookup, with fallback text, and this class never calls onError.
     */
    public interface OnMakerListener {
        void onSuccess(Bitmap bitmap);

        void onError();
    }
}
