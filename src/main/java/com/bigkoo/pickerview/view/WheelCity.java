/*
 * Drives three cascading wheels for province, city and area from a CityEntity result list.
 * setPicker must run before setChooseCity or getAddress, since it creates the lists and finds the
 * wheels. It fills the province wheel and installs listeners, so choosing a province reloads the
 * city wheel and choosing a city reloads the area wheel. getAddress maps the selected names back
 * to ids by searching cityList. isMunicipality marks a chosen city that has no areas, which lets
 * getAddress accept an empty area wheel.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.entity.ChooseAddress;
import com.bigkoo.pickerview.entity.CityEntity;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.bralazo.child.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class WheelCity {
    private View view;
    private WheelView wvProvince;
    private WheelView wvCity;
    private WheelView wvArea;
    private ArrayList<String> provinceArr;
    private ArrayList<String> cityArr;
    private ArrayList<String> areaArr;
    /**
     * True when the chosen city has no area list; getAddress then gives a null area instead of
     * requiring an area entry.
     */
    private boolean isMunicipality = false;
    List<CityEntity.ResultBean> cityList;
    /**
     * Index last chosen on the province wheel; the city listener uses it to reach that province's
     * city list.
     */
    private int cityIndex;
    private Context _context;


    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");



    /**
     * Sets only the view; cityList stays null.
     */
    public WheelCity(View view) {
        super();
        this.view = view;
        setView(view);
    }

    public WheelCity(View view,List<CityEntity.ResultBean> cityinfo,Context context) {
        super();
        this.view = view;
        cityList = cityinfo;
        _context = context;
        setView(view);
    }

    public void setPicker() {

        final Context context = view.getContext();
        provinceArr = new ArrayList<>();
        // Null or empty names are skipped, so provinceArr can be shorter than cityList.
        for (int i=0;i<cityList.size();i++){
            if (cityList.get(i).getName()!=null&&cityList.get(i).getName().length()>0)
                provinceArr.add(cityList.get(i).getName());
        }
        wvProvince = (WheelView) view.findViewById(R.id.year);
        wvProvince.setAdapter(new ArrayWheelAdapter<>(provinceArr));
        wvProvince.setLineSpacingMultiplier(2.0f);
        wvProvince.setCyclic(false);

        // The city and area wheels start with one empty entry until a province is chosen. Because
        // getAddress rejects an empty city name, submitting before any choice returns null.
        cityArr = new ArrayList<>();
        cityArr.add("");
        wvCity = (WheelView) view.findViewById(R.id.month);
        wvCity.setAdapter(new ArrayWheelAdapter<>(cityArr));
        wvCity.setLineSpacingMultiplier(2.0f);
        wvCity.setCyclic(false);

        areaArr = new ArrayList<>();
        areaArr.add("");
        wvArea = (WheelView) view.findViewById(R.id.day);
        wvArea.setAdapter(new ArrayWheelAdapter<>(areaArr));
        wvArea.setCyclic(false);
        wvArea.setLineSpacingMultiplier(2.0f);
        wvProvince.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The old lists are cleared and shown first, so both lower wheels are empty while
                // the new cities load; a null province entry leaves the city wheel empty.
                cityArr.clear();
                wvCity.setAdapter(new ArrayWheelAdapter<>(cityArr));
                areaArr.clear();
                wvArea.setAdapter(new ArrayWheelAdapter<>(areaArr));
                isMunicipality = false;
                cityIndex = index;
                // A new list is assigned instead of refilling the cleared one, so the adapter set
                // just above keeps the emptied list.
                cityArr = new ArrayList<>();
                if (cityList.get(index)!=null) {
                    for (int i=0;i<cityList.get(index).getCityList().size();i++){
                        if (cityList.get(index).getCityList().get(i).getName()!=null&&cityList.get(index).getCityList().get(i).getName().length()>0)
                            cityArr.add(cityList.get(index).getCityList().get(i).getName());
                    }
                    wvCity.setAdapter(new ArrayWheelAdapter<>(cityArr));
                    wvCity.setCurrentItem(0);
                }
            }
        });

        wvCity.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                areaArr.clear();
                wvArea.setAdapter(new ArrayWheelAdapter<>(areaArr));
                areaArr = new ArrayList<>();
                // A city with a null or empty area list sets isMunicipality and leaves the area
                // wheel empty.
                if (cityList.get(cityIndex).getCityList().get(index).getAreaList()!=null && cityList.get(cityIndex).getCityList().get(index).getAreaList().size()>0) {
                    isMunicipality = false;
                    for (int i=0;i<cityList.get(cityIndex).getCityList().get(index).getAreaList().size();i++){
                        if (cityList.get(cityIndex).getCityList().get(index).getAreaList().get(i).getArea()!=null&&cityList.get(cityIndex).getCityList().get(index).getAreaList().get(i).getArea().length()>0)
                            areaArr.add(cityList.get(cityIndex).getCityList().get(index).getAreaList().get(i).getArea());
                    }
                    wvArea.setAdapter(new ArrayWheelAdapter<>(areaArr));
                    wvArea.setCurrentItem(0);
                }else{
                    isMunicipality = true;
                }
            }
        });

        // 设置文字大小
        int textSize = 20;
        wvProvince.setTextSize(textSize);
        wvCity.setTextSize(textSize);
        wvArea.setTextSize(textSize);
    }

    /**
     * Matches the province by name, then the city within the selected province, then the area
     * within the selected city, each step using the wheel's current item; a name that matches
     * nothing keeps the previous selection. Any exception, such as a null name argument, is
     * swallowed.
     */
    public void setChooseCity(String p,String c,String a){
        try {
            for (int i=0;i<cityList.size();i++){
                if (p.equals(cityList.get(i).getName())){
                    wvProvince.setCurrentItem(i);
                    break;
                }
            }
            List<CityEntity.ResultBean.CityListBean> city = cityList.get(wvProvince.getCurrentItem()).getCityList();
            for (int i=0;i<city.size();i++){
                if (c.equals(city.get(i).getName())){
                    wvCity.setCurrentItem(i);
                    break;
                }
            }
            List<CityEntity.ResultBean.CityListBean.AreaListBean> area = city.get(wvCity.getCurrentItem()).getAreaList();
            for (int i=0;i<area.size();i++){
                if (a.equals(area.get(i).getArea())){
                    wvArea.setCurrentItem(i);
                    break;
                }
            }
        }catch (Exception e){

        }
    }

    public ChooseAddress getAddress() {
        // Needs non-empty province and city lists, a non-empty area list unless isMunicipality is
        // set, and non-empty selected province and city names; otherwise it returns null. Right
        // after setPicker, cityArr holds only "", so this returns null.
        if (provinceArr.size()>0&&cityArr.size()>0&&(isMunicipality||areaArr.size()>0)&&(provinceArr.get(wvProvince.getCurrentItem()).length()>0)&&(cityArr.get(wvCity.getCurrentItem()).length()>0)){
            String p = provinceArr.get(wvProvince.getCurrentItem());
            String c = cityArr.get(wvCity.getCurrentItem());
            String a = isMunicipality?null:areaArr.get(wvArea.getCurrentItem());
            ChooseAddress messages = new ChooseAddress();
            String _p = null;
            String _c = null;
            String _a = null;
            // Searches every province, city and area for the chosen names; with duplicate names
            // the last match sets each id, and an id stays null when no name matches.
            for (int i=0;i<cityList.size();i++){
                if (p.equals(cityList.get(i).getName())){
                    _p = cityList.get(i).getId();
                    for (int j=0;j<cityList.get(i).getCityList().size();j++){
                        if (c.equals(cityList.get(i).getCityList().get(j).getName())){
                            _c = cityList.get(i).getCityList().get(j).getId();
                            // The a!=null guard skips the area search for a city without areas, so
                            // _a stays null.
                            for (int k=0;a!=null&&k<cityList.get(i).getCityList().get(j).getAreaList().size();k++){
                                if (a.equals(cityList.get(i).getCityList().get(j).getAreaList().get(k).getArea())){
                                    _a = cityList.get(i).getCityList().get(j).getAreaList().get(k).getAreaid();
                                }
                            }
                        }
                    }
                }
            }
            messages.setPid(_p);
            messages.setP(p);
            messages.setCid(_c);
            messages.setC(c);
            messages.setAid(_a);
            messages.setA(a);
            return  messages;
        }
        return  null;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
