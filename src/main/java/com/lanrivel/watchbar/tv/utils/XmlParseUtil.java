/*
 * Supplies province, city, county and street lists for a region picker, read with a DOM parser
 * from the asset file "region". Provinces come at once from a built-in name list. Lower levels are
 * looked up by the positions picked so far, so calls must come in order: a province's cities
 * before its counties, and a city's counties before its streets. Each level's NodeList is cached
 * in static maps keyed by those positions and kept for the life of the process.
 */
package com.lanrivel.watchbar.tv.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.lanrivel.m_base.common.logger.LogUtil;
import com.lanrivel.m_base.utils.ThreadPoolUtils;
import com.lanrivel.watchbar.tv.bean.Region;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * xml文件解析
 */
public class XmlParseUtil {
    /**
     * Province elements of the parsed file; assigned once and then reused, and still null if
     * loading failed.
     */
    private static NodeList nodes_provice;
    /**
     * Keys are position strings: cities under "p", counties under "p_c", streets under "p_c_co".
     * For example, "3_12_0" holds the streets of county 0 in city 12 of province 3. Nothing here
     * clears these maps, and they are read and written only inside runOnUiThread callbacks.
     */
    private static HashMap<String,NodeList> nodes_city = new HashMap();
    private static HashMap<String,NodeList> nodes_county = new HashMap();
    private static HashMap<String,NodeList> nodes_street = new HashMap();

    /**
     * Display names sent to provincesData. getCityOfProvices uses a position as an index into the
     * file's province elements, not into this array, so the two line up only when the file lists
     * provinces in this same order.
     */
    private static String[] provices = {"浙江省","上海","江苏省","安徽省","江西省","北京","天津","河北省","山西省","内蒙古自治区"
            ,"山东省","河南省","湖北省","湖南省","海南省","福建省","广东省","广西壮族自治区","辽宁省","吉林省","黑龙江省","新疆维吾尔自治区","陕西省","甘肃省"
            ,"青海省","宁夏回族自治区","重庆","四川省","贵州省","云南省","西藏自治区","台湾省","香港特别行政区","澳门特别行政区"};

    /**
     * 查询所有省
     * @param callback
     */
    public static void getAllProvices(final Activity context, final QueryCallBack callback){
        //添加本地假数据
        List<Region> list = new ArrayList<>();
        for ( int i = 0, n = provices.length; i < n; i++ ) {
            // These regions carry a name only; no id is set.
            Region region = new Region();
            region.setName(provices[i]);
            list.add(region);
        }
        // Called synchronously on the caller's thread, before any file work starts.
        callback.provincesData(list);

        //加载assets中的区域数据
        ThreadPoolUtils.getNewCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The pool thread only posts back to the UI thread, so the file is parsed on the
                // UI thread; the hop just defers parsing until after this method returns.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //省
                        queryProvince(context);
                    }
                });
            }
        });
    }

    public static final String fileName ="region";
    public static final String PROVICE ="province";
    public static final String CITY ="city";
    public static final String COUNTY ="county";
    public static final String REGION ="region";
    public static final String STREET ="street";

    private static void queryProvince(Context context) {
        InputStream stream = null;
        //获取解析实例对象
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            //通过DocumentBuilderFactory获取DocumentBuilder
            DocumentBuilder builder = factory.newDocumentBuilder();
            //通过DocumentBuilder拿到Document对象，解析器要解析的xml文档就是依赖此Document对象
            stream = context.getResources().getAssets().open(fileName);
            // The file is parsed on every call, but nodes_provice is assigned only while it is
            // still null, so the first successful load is kept.
            Document document = builder.parse(stream);
            //获取所有provice节点列表
            if(nodes_provice == null){
                nodes_provice = document.getDocumentElement().getElementsByTagName(PROVICE);
            }
        } catch (Exception e) {
            // On any failure the error is logged and nodes_provice stays null, which queryCities
            // turns into an empty list.
            LogUtil.e("TAG",e.getMessage()+"异常了...................................");
        }finally {
            if(stream != null){
                try {
                    stream.close();
                } catch (IOException e) {
                    LogUtil.e("TAG",e.getMessage());
                }
            }
        }
    }

    /**
     * 查询该省下的所有市
     * @param callback
     */
    public static void getCityOfProvices(final Activity context, final int position, final QueryCallBack callback){
        ThreadPoolUtils.getNewCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // queryCities runs inside the UI-thread runnable, so cityData receives the
                        // list on that thread.
                        callback.cityData(queryCities(context, position));
                    }
                });
            }
        });
    }

    @NonNull
    private static  List<Region> queryCities(Context context, int position) {
        // Loads the province list here if queryProvince has not set it yet. Both run on the UI
        // thread, so waiting for the other load is not possible.
        if ( nodes_provice == null){
            //如果为null,说明还没加载完，在此加载
            queryProvince(context);
        }
        List<Region> list = new ArrayList<>();
        if ( nodes_provice == null){
            return list;
        }

        //获取该provice节点下面的city列表节点
        if(nodes_city.get(""+position) == null){
            // position must be a valid index: item() returns null when it is out of range, and the
            // next line then throws NullPointerException.
            Element provice =  (Element) nodes_provice.item(position);
            NodeList nodes = provice.getElementsByTagName(CITY);
            // Cache keys are position strings joined with a separator, so each county and street
            // cache entry belongs to one region only.
            nodes_city.put(""+position,nodes);
        }

        //获取city节点列表下面的元素并解析
        for (int j = 0; j < nodes_city.get(""+position).getLength(); j++) {
            Element city = (Element) nodes_city.get(""+position).item(j);

            Region region = new Region();
            String cityId = city.getAttribute("id");
            String cityName = city.getAttribute("name");

            region.setId(cityId);
            region.setName(cityName);

            list.add(region);
        }

        return list;
    }

    /**
     * 查询该市下的所有区县
     * @param callback
     */
    public static void getCountyOfCity(final Activity context,final int provice_pos, final int city_pos, final QueryCallBack callback){
        ThreadPoolUtils.getNewCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.countyData(queryCounties(context ,provice_pos , city_pos));
                    }
                });
            }
        });
    }

    @NonNull
    private static  List<Region> queryCounties(Context context , int provice_pos ,int city_pos) {
        List<Region> list = new ArrayList<>();

        if(nodes_county.get(""+provice_pos+"_"+city_pos) == null){
            // Needs nodes_city to hold this province already, which requires an earlier
            // queryCities call for provice_pos. Otherwise get() returns null and this line throws
            // NullPointerException; the province list is not reloaded here.
            Element city = (Element) nodes_city.get(""+provice_pos).item(city_pos);
            NodeList county = city.getElementsByTagName(COUNTY);
            nodes_county.put(""+provice_pos+"_"+city_pos,county);
        }

        //获取所有county节点列表下面的元素并解析
        for (int j = 0; j < nodes_county.get(""+provice_pos+"_"+city_pos).getLength(); j++) {
            Element county = (Element) nodes_county.get(""+provice_pos+"_"+city_pos).item(j);

            Region region = new Region();
            String id = county.getAttribute("id");
            String name = county.getAttribute("name");

            region.setId(id);
            region.setName(name);

            list.add(region);
        }

        return list;
    }

    /**
     * 查询该区县下的所有街道
     * @param callback
     */
    public static void getStreetOfCounty(final Activity context,final int provice_pos, final int city_pos,final int county_pos, final QueryCallBack callback){
        ThreadPoolUtils.getNewCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.streetData(queryStreets(context,provice_pos,city_pos,county_pos));
                    }
                });
            }
        });
    }

    @NonNull
    private static  List<Region> queryStreets(Context context, int provice_pos, int city_pos, int county_pos) {
        List<Region> list = new ArrayList<>();

        if(nodes_street.get(""+provice_pos+"_"+city_pos+"_"+county_pos) == null){
            // Likewise needs the county list that an earlier queryCounties call stored for
            // provice_pos and city_pos.
            NodeList county = nodes_county.get(""+provice_pos+"_"+city_pos);
            Element streetItem = (Element) county.item(county_pos);

            // getElementsByTagName returns every street element under that county at any depth, in
            // document order.
            NodeList street = streetItem.getElementsByTagName(STREET);
            nodes_street.put(""+provice_pos+"_"+city_pos+"_"+county_pos,street);
        }

        //获取所有street节点列表下面的元素并解析
        for (int j = 0; j < nodes_street.get(""+provice_pos+"_"+city_pos+"_"+county_pos).getLength(); j++) {
            Element street = (Element) nodes_street.get(""+provice_pos+"_"+city_pos+"_"+county_pos).item(j);

            Region region = new Region();
            String id = street.getAttribute("id");
            String name = street.getAttribute("name");

            region.setId(id);
            region.setName(name);

            list.add(region);
        }

        return list;
    }

    /**
     * provincesData is called on the caller's thread from getAllProvices; the other three are
     * called on the UI thread.
     */
    public interface QueryCallBack {
        void provincesData(List<Region> list);

        void cityData(List<Region> list);

        void countyData(List<Region> list);

        void streetData(List<Region> list);
    }
}
