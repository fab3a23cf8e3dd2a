/*
 * Lets the user pick referral details through spinners for province, city, area, hospital and one
 * more field. initViews first parses a raw XML resource into Province objects, each holding City
 * objects that hold Dist objects. It then fills the province spinner with province names in
 * document order. The city and area adapters start empty and are handed to one
 * ProvinceSelectedListener, which listens on both the province and city spinners. The hospital and
 * extra spinners get empty adapters.
 */
package com.hx.cy.yikeshi.cu.subactivity.item_sub;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.yikeshi.app.R;
import app.model.region.City;
import app.model.region.Dist;
import app.model.region.Province;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import util.IoUtils;

public class Unit_Type extends Activity {
    private TextView titleView;
    Spinner provinceSpinner;//省 下拉框
    private Spinner citySpinner;//市 下拉框
    private Spinner areaSpinner;//县 下拉框
    private Spinner hospitalSpinner;//医院 下拉框
    private Spinner extraSpinner;

    /**
     * Filled only by loadCityData, which appends each province once its closing tag is read.
     */
    List provinces = new ArrayList();//省份
    List cities = new ArrayList();
    List areas = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unit_type);
        initViews();
    }

    //初始化控件
    private void initViews() {
        titleView = (TextView)findViewById(R.id.title_title);
        titleView.setText("选择转诊信息");
        provinceSpinner = (Spinner)findViewById(R.id.sp_province);
        citySpinner = (Spinner)findViewById(R.id.sp_city);
        areaSpinner = (Spinner)findViewById(R.id.sp_area);
        hospitalSpinner = (Spinner)findViewById(R.id.sp_hospital);
        extraSpinner = (Spinner)findViewById(R.id.sp_divisions);
        // Must run before provinceNames is built below, or the province spinner would be empty.
        loadCityData();//初始化城市数据

        ArrayAdapter cityAdapter = new ArrayAdapter(Unit_Type.this,android.R.layout.simple_spinner_item);
        ArrayAdapter areaAdapter = new ArrayAdapter(Unit_Type.this,android.R.layout.simple_spinner_item);
        ArrayAdapter hospitalAdapter = new ArrayAdapter(Unit_Type.this,android.R.layout.simple_spinner_item);
        ArrayAdapter extraAdapter = new ArrayAdapter(Unit_Type.this,android.R.layout.simple_spinner_item);
        citySpinner.setAdapter(cityAdapter);
        areaSpinner.setAdapter(areaAdapter);
        hospitalSpinner.setAdapter(hospitalAdapter);
        extraSpinner.setAdapter(extraAdapter);
        List provinceNames = new ArrayList();
        // The names are copied in the same order, so index i in provinceNames matches
        // provinces.get(i).
        for (Province province : (List<Province>) provinces) {
            provinceNames.add(province.getProvinceName());
        }
        ArrayAdapter provinceAdapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item,provinceNames);
        provinceSpinner.setAdapter(provinceAdapter);
        // A single listener instance serves both spinners and receives the two dependent adapters
        // plus the province names.
        ProvinceSelectedListener listener = new ProvinceSelectedListener(this,cityAdapter,areaAdapter,provinceNames);
        provinceSpinner.setOnItemSelectedListener(listener);
        citySpinner.setOnItemSelectedListener(listener);
    }

    //从raw资源解析省市区数据
    public void loadCityData() {
        // Streams the XML with a pull parser. A p element (id in p_id) contains a pn name, then c
        // elements (id in c_id) whose first child holds the city name, each containing d elements
        // (id in d_id) whose text is the district name. A parse or IO error is printed and ends
        // the loop, keeping the provinces finished before it.
        InputStream xml = getResources().openRawResource(R.raw.citys_weather);
        XmlPullParserFactory pullParserFactory;
        try {
            pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(xml, "utf-8");
            // 开始解析
            int event = parser.getEventType();// 读取一个事件
            Province province = null;//省
            City city = null;//市
            Dist district = null;//区
            List cityList = null;
            List districtList = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                // For text and other non-tag events getName returns null, so none of the tag
                // checks below match.
                String nodeName = parser.getName();//读取标签的名字 若没有读到标签则为null
                switch (event) {
                    case XmlPullParser.START_TAG:
                        // Each p starts a fresh province and city list; p_id is looked for among
                        // all attributes.
                        if ("p".equals(nodeName)) {//读取到省标签 初始化省
                            province = new Province();
                            cityList = new ArrayList<>();
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                String attrName = parser.getAttributeName(i);
                                String attrValue = parser.getAttributeValue(i);
                                if ("p_id".equals(attrName)) {
                                    province.setProvinceId(attrValue);
                                }
                            }
                        } else if ("pn".equals(nodeName)) {
                            // nextText returns the pn text and leaves the parser on the pn end
                            // tag, which the loop then steps past.
                            province.setProvinceName(parser.nextText());
                        } else if ("c".equals(nodeName)) {
                            city = new City();
                            districtList = new ArrayList<>();
                            // 只读取第一个属性
                            String attrName = parser.getAttributeName(0);
                            String attrValue = parser.getAttributeValue(0);
                            if ("c_id".equals(attrName)) {
                                city.setCityId(attrValue);
                            }
                            // next() moves past the c start tag. nextText then needs that next
                            // event to be a start tag, so the name element must follow <c> with no
                            // text event between them. Otherwise the parser throws
                            // XmlPullParserException.
                            parser.next();
                            city.setCityName(parser.nextText());
                        } else if ("d".equals(nodeName)) {
                            district = new Dist();
                            // 只读取第一个属性
                            String attrName = parser.getAttributeName(0);
                            String attrValue = parser.getAttributeValue(0);
                            if ("d_id".equals(attrName)) {
                                district.setDistId(attrValue);
                            }
                            // The text of d itself is the name. nextText stops on the d end tag,
                            // which the loop then steps past.
                            district.setDistName(parser.nextText());
                            districtList.add(district);
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        // Closing c attaches its districts and appends the city. Closing p
                        // attaches its cities and appends the province, so incomplete entries
                        // never reach the lists.
                        if ("c".equals(nodeName)) {
                            city.setDistricts(districtList);
                            cityList.add(city);
                        } else if ("p".equals(nodeName)) {
                            province.setCities(cityList);
                            provinces.add(province);
                        }
                        break;
                    default:
                        break;

                }
                event = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The raw stream is closed whether parsing finished or threw.
            IoUtils.closeAll(xml);
        }
    }


    //点击事件
    public void onClick(View v){
        int id = v.getId();
        switch (id){
            case R.id.rg_back:
                finish();
                break;
            default:
                break;
        }
    }
}
