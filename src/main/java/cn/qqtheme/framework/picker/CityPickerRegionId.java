/*
 * Builds a three-wheel province, city and county picker from a JSON map keyed by parent region
 * code. The parsed asset is cached statically, and children() turns one parent's entry into
 * AreaRegion lists. The provinces, cities and counties lists hold what each wheel shows, so a
 * wheel value indexes its list. The province wheel reloads cities and counties, the city wheel
 * reloads counties, and onSubmit hands the three selections to the listener.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Province / city / county picker whose region ids are the national administrative division
 * codes (GB/T 2260), as the server takes them.
 * Data: assets/china_area_data.json = data.json of the npm package china-area-data 5.0.1,
 * without whitespace: {"86": {provinceCode: name}, provinceCode: {cityCode: name},
 * cityCode: {countyCode: name}}.
 */
public class CityPickerRegionId extends WheelPicker {

    /**
     * Shared by every picker in the process and written only inside the synchronized data(), so
     * concurrent first uses parse the asset once.
     */
    private static JSONObject data;

    private OnCityPickListener onCityPickListener;
    /**
     * Wheel value i selects element i of the matching list; the listeners replace a list whole
     * when its parent changes.
     */
    private List<AreaRegion> provinces;
    private List<AreaRegion> cities;
    private List<AreaRegion> counties;
    private NumberPicker provinceWheel;
    private NumberPicker cityWheel;
    private NumberPicker countyWheel;

    public CityPickerRegionId(Activity activity) {
        super(activity);
        // The first picker built in a process reads the asset here, so a missing or malformed file
        // fails construction with a RuntimeException.
        provinces = children("86");
    }

    public void setOnCityPickListener(OnCityPickListener listener) {
        onCityPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        // Needs at least one province with at least one city, or get(0) throws.
        cities = children(provinces.get(0).getRegionId());
        counties = countiesOf(cities.get(0));
        provinceWheel = newWheel(names(provinces), 0);
        cityWheel = newWheel(names(cities), 0);
        countyWheel = newWheel(names(counties), 0);
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // cities must be replaced before counties is derived from cities.get(0); the city
                // wheel is reset to 0 to match that choice.
                cities = children(provinces.get(newVal).getRegionId());
                setValues(cityWheel, names(cities), 0);
                counties = countiesOf(cities.get(0));
                setValues(countyWheel, names(counties), 0);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                counties = countiesOf(cities.get(newVal));
                setValues(countyWheel, names(counties), 0);
            }
        });
        LinearLayout row = new LinearLayout(activity);
        row.addView(provinceWheel);
        row.addView(cityWheel);
        row.addView(countyWheel);
        return row;
    }

    @Override
    protected void onSubmit() {
        // A listener must be set before submit.
        onCityPickListener.onCityPicked(provinces.get(provinceWheel.getValue()),
                cities.get(cityWheel.getValue()), counties.get(countyWheel.getValue()));
    }

    /**
     * The counties of a city; a city without any (the districts of Hong Kong and Macau) is its
     * own county.
     */
    private List<AreaRegion> countiesOf(AreaRegion city) {
        List<AreaRegion> list = children(city.getRegionId());
        if (list.isEmpty()) {
            // Example: a city code with no entry gives an empty new list, which becomes [city], so
            // onSubmit passes the same AreaRegion as both city and county.
            list.add(city);
        }
        return list;
    }

    private List<AreaRegion> children(String parentId) {
        List<AreaRegion> list = new ArrayList<AreaRegion>();
        // A code with no entry gives null here and so an empty list, not an exception.
        JSONObject map = data(activity).optJSONObject(parentId);
        if (map != null) {
            Iterator<String> ids = map.keys();
            while (ids.hasNext()) {
                String id = ids.next();
                list.add(new AreaRegion(id, map.optString(id)));
            }
        }
        return list;
    }

    private static List<String> names(List<AreaRegion> regions) {
        List<String> names = new ArrayList<String>();
        for (AreaRegion region : regions) {
            names.add(region.getRegionName());
        }
        return names;
    }

    /**
     * Reads the asset once per process.
     */
    private static synchronized JSONObject data(Activity activity) {
        if (data == null) {
            try {
                InputStream in = activity.getAssets().open("china_area_data.json");
                // All bytes are gathered before decoding, so a UTF-8 character split across two
                // reads still decodes correctly.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                in.close();
                data = new JSONObject(out.toString("UTF-8"));
            } catch (IOException | JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return data;
    }

    public static class AreaRegion {
        private String regionId;
        private String regionName;

        public AreaRegion(String regionId, String regionName) {
            this.regionId = regionId;
            this.regionName = regionName;
        }

        public String getRegionId() {
            return regionId;
        }

        public String getRegionName() {
            return regionName;
        }
    }

    public interface OnCityPickListener {
        void onCityPicked(AreaRegion province, AreaRegion city, AreaRegion county);
    }
}
