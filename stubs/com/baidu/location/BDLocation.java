// Stand-in for the outside Baidu location SDK (a device service): a small replacement holding the
// city and district of one fix.
package com.baidu.location;

public class BDLocation {
    private final String city;
    private final String district;

    public BDLocation(String city, String district) {
        this.city = city;
        this.district = district;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
