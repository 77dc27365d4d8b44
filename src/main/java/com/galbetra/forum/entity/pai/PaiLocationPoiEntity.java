/*
 * Holds a parsed geocoding result: one ResultEntity with a formatted address, a LocationEntity
 * pair of doubles and a list of PoisEntity rows. Each row has a name, an addr string and a
 * PointEntity holding the doubles x and y. The class extends nothing, unlike the result wrappers
 * in the other package files, and every accessor stores or returns values without checks.
 */
package com.galbetra.forum.entity.pai;

import java.util.List;

/**
 * 百度逆地理编码结果（含周边POI）
 */
public class PaiLocationPoiEntity {
    /**
     * Null until setResult runs, so getResult().getLocation() needs a check at each level.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity {
        private String formatted_address;
        private LocationEntity location;
        /**
         * The list is returned as stored, so its order is the order it was set with, and both an
         * empty list and null need handling.
         */
        private List<PoisEntity> pois;

        public String getFormatted_address() {
            return formatted_address;
        }

        public void setFormatted_address(String formatted_address) {
            this.formatted_address = formatted_address;
        }

        public LocationEntity getLocation() {
            return location;
        }

        public void setLocation(LocationEntity location) {
            this.location = location;
        }

        public List<PoisEntity> getPois() {
            return pois;
        }

        public void setPois(List<PoisEntity> pois) {
            this.pois = pois;
        }

        public static class LocationEntity {
            /**
             * lat and lng are primitive doubles that default to 0.0, so an unset location reads as
             * 0.0, 0.0 rather than null; only a null LocationEntity marks it as absent.
             */
            private double lat;
            private double lng;

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }
        }

        public static class PoisEntity {
            private String name;
            private String addr;
            /**
             * point is null until setPoint runs, so reading x or y needs a check first.
             */
            private PointEntity point;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddr() {
                return addr;
            }

            public void setAddr(String addr) {
                this.addr = addr;
            }

            public PointEntity getPoint() {
                return point;
            }

            public void setPoint(PointEntity point) {
                this.point = point;
            }

            public static class PointEntity {
                /**
                 * x and y are doubles that default to 0.0 and have no range check.
                 */
                private double x;
                private double y;

                public double getX() {
                    return x;
                }

                public void setX(double x) {
                    this.x = x;
                }

                public double getY() {
                    return y;
                }

                public void setY(double y) {
                    this.y = y;
                }
            }
        }
    }
}
