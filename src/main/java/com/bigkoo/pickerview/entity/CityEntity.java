/*
 * Models the city-data reply as a three-level tree of provinces, cities and areas. Each level has
 * only getters and no setters, so its fields get their values only when the JSON reply is parsed
 * into them.
 */
package com.bigkoo.pickerview.entity;

import java.util.List;

/**
 * The city data reply of WebConfig.GetCityDataUrl, read by Gson:
 * {@code {"code":1,"msg":"…","result":[{"id","name","cityList":[{"id","name","areaList":[{"areaid","area"}]}]}]}}.
 * A city without an areaList is a municipality.
 */
public class CityEntity {

    /**
     * Gson leaves this null when the reply has no result array, so check it before iterating.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String id;
        private String name;
        private List<CityListBean> cityList;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<CityListBean> getCityList() {
            return cityList;
        }

        public static class CityListBean {

            private String id;
            private String name;
            /**
             * Null when the JSON for a city has no areaList, so readers must check it before
             * walking a city's areas.
             */
            private List<AreaListBean> areaList;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<AreaListBean> getAreaList() {
                return areaList;
            }

            public static class AreaListBean {

                /**
                 * Areas use the keys areaid and area, not id and name like the two upper levels,
                 * because the field names must match the reply's JSON keys.
                 */
                private String areaid;
                private String area;

                public String getArea() {
                    return area;
                }

                public String getAreaid() {
                    return areaid;
                }
            }
        }
    }
}
